/*
 * Drives the app's screens under Robolectric through the Start helpers: each test launches an
 * activity from an intent, then runs the main looper until that activity starts the next one. A
 * lifecycle listener, registered before every test, records each activity that reaches onStop, so
 * a test can check that a shown screen was never stopped. The tests cover the splash timing from
 * the launcher, back on the splash, two hand-off screens, the 42-cell thumbnail grid, and the boot
 * receiver's registration and delivery.
 */
package com.cyvelix.lilwaynewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The way in: launcher, ad gate, hand-off, thumbnail grid, and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The activities that the system heard stop, as analytics and other observers hear it. */
	private final List<Activity> stopped = new ArrayList<>();

	/**
	 * JUnit makes a fresh AppTest for each test, so the stopped list starts empty every time this
	 * runs.
	 */
	@Before
	public void listenForStops() {
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			// Only the stop event is recorded; the other callbacks are empty because the interface
			// requires them.
			public void onActivityStopped(Activity activity) {
				stopped.add(activity);
			}

			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	static int resId(ImageView view) {
		// Robolectric's drawable shadow reports the resource id the drawable was inflated from, so
		// tests compare R.drawable ids rather than pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherShowsSplashForAboutTwoSecondsThenTheAdGate() throws Exception {
		// Resolves the manifest's launcher activity, as a device would on an icon tap.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Start.launch(launch);
		assertEquals(splash.class, screen.getClass());
		assertTrue(stopped.isEmpty());
		assertEquals(R.drawable.splash, resId((ImageView) screen.findViewById(R.id.splashImage)));

		// Together these bracket the delay: nothing starts within the first 1000 ms of polling,
		// and the ad gate starts within the following 3000 ms.
		assertNull(Start.nextStarted(screen, 1000));
		Intent next = Start.nextStarted(screen, 3000);
		assertEquals(widget.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backOnTheSplashOpensNothingMore() throws Exception {
		ActivityController<splash> shown = Robolectric.buildActivity(splash.class).setup();
		shown.get().onBackPressed();
		// After back, the splash is torn down, and then three seconds of looper time must start
		// nothing, so no pending hand-off may survive the back press.
		shown.pause().stop().destroy();
		assertNull(Start.nextStarted(shown.get(), 3000));
	}

	/** Opens the screen, finds its layout, and checks what it hands on to as it finishes. */
	private void assertHandsOn(Class<? extends Activity> from, int layout, Class<?> to)
			throws Exception {
		Activity screen = Start.launch(new Intent(app, from));
		assertNotNull(screen.findViewById(layout));
		// Each hand-off has to happen within one second of setup.
		assertEquals(to.getName(), Start.nextStarted(screen, 1000).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void adGateGoesOnWhenTheAdFails() throws Exception {
		assertHandsOn(widget.class, R.id.relative, GlavniAct.class);
	}

	@Test
	public void mainHandsStraightOnToTheGrid() throws Exception {
		assertHandsOn(GlavniAct.class, R.id.main, SelectorActivity.class);
	}

	@Test
	public void gridShowsEachThumbnailAThirdWideAndOpensTheTappedOne() throws Exception {
		Activity grid = Start.launch(new Intent(app, SelectorActivity.class));
		assertTrue(stopped.isEmpty());
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		// Positions 0 to 41 map to image1 to image42.
		assertEquals(42, cells.getAdapter().getCount());
		ImageView first = (ImageView) cells.getAdapter().getView(0, null, cells);
		ImageView last = (ImageView) cells.getAdapter().getView(41, null, cells);
		assertEquals(R.drawable.image1, resId(first));
		assertEquals(R.drawable.image42, resId(last));
		// Integer division, so a 480 px wide screen gives cells 160 px wide.
		assertEquals(grid.getResources().getDisplayMetrics().widthPixels / 3,
				first.getLayoutParams().width);

		// Seven is passed as both position and row id; position 7 is the eighth thumbnail and is
		// sent unchanged as the position extra.
		cells.performItemClick(cells, 7, 7);
		Intent next = Start.nextStarted(grid, 1000);
		assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("position", -1));
		assertTrue(grid.isFinishing());
	}

	@Test
	public void bootReceiverRunsOnBootCompleted() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
		// Exactly one receiver in the manifest handles BOOT_COMPLETED.
		assertEquals(1, receivers.size());
		assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);

		app.sendBroadcast(boot);
		// The broadcast is delivered on the main looper, so it must be idled; the test passes if
		// the receiver runs without throwing.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
