package com.cyvelix.lilwaynewallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a device would: the manifest's launcher activity first,
 * then each activity that the app itself starts, printing each screen it reaches.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Ends at the first screen that starts nothing within three seconds. Screens that keep
		// starting one another would loop forever.
		while (next != null) {
			Activity screen = launch(next);
			System.out.println("screen: " + screen.getClass().getSimpleName());
			GridView grid = (GridView) screen.findViewById(R.id.gridview);
			if (grid != null) {
				System.out.println("thumbnails: " + grid.getAdapter().getCount());
			}
			next = nextStarted(screen, 3000);
		}
	}

	/** Builds and shows the activity that the intent names, as the system would. */
	static Activity launch(Intent intent) throws ClassNotFoundException {
		// The intent must name a component, or this gives null and throws.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main thread until the activity starts another, or until the time runs out. */
	static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			// idle() runs only main-thread tasks already due, and the sleep gives other threads
			// real time to post theirs.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Null when the time ran out with nothing started.
		return next;
	}
}
