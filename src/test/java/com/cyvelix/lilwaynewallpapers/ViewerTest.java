/*
 * Opens the wallpaper viewer the way the app does, by tapping a grid cell and launching the intent
 * the grid starts, then drives it with synthetic touch events and Robolectric's main-looper clock.
 * The helpers build taps and horizontal swipes and wait for animations or toasts. assertShows
 * checks the displayed drawable and the one-based counter text together, for example position 4
 * gives big_image5 and "<5 / 42>". The tests cover image fitting, pressed button art, stepping and
 * its bounds at both ends, swipes, return to the grid, recreation, the share menu, and setting the
 * wallpaper through the viewer's HeavyLifter, with its success and failure toasts.
 */
package com.cyvelix.lilwaynewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper viewer, opened from the grid as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/** Taps a thumbnail on the grid and returns the intent that the grid starts. */
	static Intent tapThumbnail(int position) throws Exception {
		// A fresh grid is launched on every call, so each call yields an independent intent.
		Activity grid = Start.launch(new Intent(RuntimeEnvironment.getApplication(),
				SelectorActivity.class));
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		cells.performItemClick(cells, position, position);
		return Start.nextStarted(grid, 1000);
	}

	static SingleActivity open(int position) throws Exception {
		return (SingleActivity) Start.launch(tapThumbnail(position));
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, and the point (5, 5) lies near the view's top-left
		// corner, inside any view larger than five pixels.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	/** Lets a swipe's recognition and the slide out and back in run to their end. */
	static void settle() {
		// idleFor advances the paused looper clock by one second and runs every message due in
		// that span, so no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Draws a horizontal stroke across the gesture overlay. */
	static void swipe(View overlay, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 150, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten moves, 20 ms apart, with x stepped linearly; from 300 to 20, step 1 lands at
			// 272, step 5 at 160 and step 10 at 20. Meanwhile y drifts from 151 to 160, which
			// keeps the stroke almost level.
			overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step,
					MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, 150 + step, 0));
		}
		// The release comes 220 ms after the press, 20 ms after the last move.
		overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, toX, 160, 0));
		settle();
	}

	static void assertShows(Activity viewer, int drawable, String counter) {
		assertEquals(drawable, AppTest.resId((ImageView) viewer.findViewById(R.id.image)));
		assertEquals(counter, ((TextView) viewer.findViewById(R.id.textBrojac)).getText().toString());
	}

	static void awaitToast(String text) throws InterruptedException {
		// HeavyLifter reports from its own thread, so this polls for up to five seconds of wall
		// time and idles the main looper so the handler's message and its toast can run.
		long end = System.currentTimeMillis() + 5000;
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Asserted again so that a timeout fails with the last toast actually seen.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensAtTheTappedWallpaperFittedAndCentredInContent() throws Exception {
		ActivityController<SingleActivity> controller = Robolectric.buildActivity(
				SingleActivity.class, tapThumbnail(4)).setup();
		SingleActivity viewer = controller.get();
		assertShows(viewer, R.drawable.big_image5, "<5 / 42>");

		// Gives the window focus before the drawn bounds are read.
		controller.windowFocusChanged(true);
		ImageView image = (ImageView) viewer.findViewById(R.id.image);
		View content = viewer.findViewById(R.id.content);
		RectF shown = new RectF(image.getDrawable().getBounds());
		// Maps the drawable's bounds through the image matrix to get the rectangle actually drawn
		// inside the view.
		image.getImageMatrix().mapRect(shown);
		assertTrue(shown.width() <= content.getWidth() && shown.height() <= content.getHeight());
		// Fit-centre scaling: the image stays inside the content area and fills it along at least
		// one axis, within 1 px.
		assertTrue(shown.width() >= content.getWidth() - 1 || shown.height() >= content.getHeight() - 1);
		assertEquals(content.getWidth() / 2f, shown.centerX(), 1);
		assertEquals(content.getHeight() / 2f, shown.centerY(), 1);
	}

	@Test
	public void buttonsShowPressedArtAndStepThroughTheSet() throws Exception {
		SingleActivity viewer = open(4);
		View right = viewer.findViewById(R.id.rightL);
		touch(right, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.right_button_pressed, AppTest.resId(viewer.menuRight));
		assertEquals(R.drawable.btn_bg_pressed, shadowOf(right.getBackground()).getCreatedFromResId());
		touch(right, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.right_button_normal, AppTest.resId(viewer.menuRight));
		// The step runs through the looper, so the new image is checked only after settling.
		settle();
		assertShows(viewer, R.drawable.big_image6, "<6 / 42>");

		View left = viewer.findViewById(R.id.leftL);
		touch(left, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.left_button_pressed, AppTest.resId(viewer.menuLeft));
		touch(left, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.left_button_normal, AppTest.resId(viewer.menuLeft));
		settle();
		assertShows(viewer, R.drawable.big_image5, "<5 / 42>");
	}

	@Test
	public void doesNotStepPastTheFirstOrTheLast() throws Exception {
		SingleActivity first = open(0);
		// At index 0 a left step must leave the first image in place, and at index 41 a right step
		// must leave the last.
		tap(first.findViewById(R.id.leftL));
		settle();
		assertShows(first, R.drawable.big_image1, "<1 / 42>");

		SingleActivity last = open(41);
		tap(last.findViewById(R.id.rightL));
		settle();
		assertShows(last, R.drawable.big_image42, "<42 / 42>");
	}

	@Test
	public void swipeLeftStepsForwardAndSwipeRightBack() throws Exception {
		SingleActivity viewer = open(4);
		View overlay = viewer.findViewById(R.id.gestures);
		// A leftward stroke steps forward and a rightward stroke steps back.
		swipe(overlay, 300, 20);
		assertShows(viewer, R.drawable.big_image6, "<6 / 42>");
		swipe(overlay, 20, 300);
		assertShows(viewer, R.drawable.big_image5, "<5 / 42>");
	}

	@Test
	public void middleButtonGoesBackToTheGrid() throws Exception {
		SingleActivity viewer = open(4);
		tap(viewer.menuMid);
		Intent next = Start.nextStarted(viewer, 1000);
		assertEquals(SelectorActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void keepsItsPlaceWhenRecreated() throws Exception {
		ActivityController<SingleActivity> controller = Robolectric.buildActivity(
				SingleActivity.class, tapThumbnail(4)).setup();
		tap(controller.get().findViewById(R.id.rightL));
		settle();
		// recreate destroys the activity and builds a new one from saved state, so the position
		// reached after the step, 5 shown as "<6 / 42>", has to survive it.
		controller.recreate();
		assertShows(controller.get(), R.drawable.big_image6, "<6 / 42>");
	}

	@Test
	public void optionsMenuSharesTheStoreLinkFromGridAndViewer() throws Exception {
		Activity grid = Start.launch(new Intent(RuntimeEnvironment.getApplication(),
				SelectorActivity.class));
		SingleActivity viewer = open(4);
		for (Activity screen : new Activity[] { grid, viewer }) {
			screen.openOptionsMenu();
			Intent chooser = Start.nextStarted(screen, 1000);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps the real share intent in EXTRA_INTENT.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("Wallpapers android app", send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals("https://play.google.com/store/apps/details?id=com.cyvelix.lilwaynewallpapers",
					send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void setAsMakesTheShownImageTheWallpaper() throws Exception {
		SingleActivity viewer = open(4);
		touch(viewer.setAs, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.set_as_pressed, AppTest.resId(viewer.butSetWall));
		touch(viewer.setAs, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.set_as_normal, AppTest.resId(viewer.butSetWall));
		// The first toast appears synchronously on release; the second arrives only after the
		// background thread reports success.
		assertEquals("Setting up wallpaper", ShadowToast.getTextOfLatestToast());
		awaitToast("Wallpaper set");

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(viewer))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		Bitmap shown = BitmapFactory.decodeResource(viewer.getResources(), R.drawable.big_image5);
		// Only the top-left pixel is compared, as a sample of the decoded resource.
		assertEquals(shown.getPixel(0, 0), wallpaper.getPixel(0, 0));
	}

	@Test
	public void failureToSetTheWallpaperIsReported() throws Exception {
		SingleActivity viewer = open(4);
		// Resource id 0 makes openRawResource throw, so HeavyLifter sends its FAIL message and the
		// viewer reports the failure.
		viewer.chuckNorris.setResourceAsWallpaper(0);
		awaitToast("Uh oh, can't do that right now");
	}
}
