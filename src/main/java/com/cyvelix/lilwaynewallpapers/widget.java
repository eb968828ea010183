/*
 * Screen that splash opens. It starts an analytics session and requests an app-icon ad
 * immediately; once queued work runs, it initialises Airpush and a notification controller and
 * loads a widget ad whose listener is this activity. When that ad is clicked, closed, completed or
 * fails, nastavi opens GlavniAct and finishes this screen, while loaded and progress events are
 * ignored.
 */
package com.cyvelix.lilwaynewallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.Leadbolt.AdController;
import com.Leadbolt.AdListener;
import com.airpush.android.Airpush;
import com.flurry.android.FlurryAgent;

public class widget extends Activity implements AdListener {

	RelativeLayout relative;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLU
		Resources  myResources = getResources();	
		String flurryAnalyticsID =myResources.getString(R.string.flurryAnalyticsID);

		FlurryAgent.onStartSession(this,flurryAnalyticsID);	

		setContentView(R.layout.relative);

		String leadboltAppiconID = myResources.getString(R.string.leadboltAppiconID);

		relative = (RelativeLayout) findViewById(R.id.relative);

		// post queues this work on the main thread's message queue, so it runs after onCreate has
		// returned.
		relative.post(new Runnable() {
			@Override
			public void run() {

				Resources  myResources = getResources();	

				String leadboltWidgetID = myResources.getString(R.string.leadboltWidgetID);
				String airPushAppID = myResources.getString(R.string.airPushAppID);
				String airPushAdKey = myResources.getString(R.string.airPushAdKey);
				String leadboltPushID = myResources.getString(R.string.leadboltPushID);

				// incijalizacija airpusha
				new Airpush(widget.this.getApplicationContext(), airPushAdKey, airPushAppID,
						false, true, true);

				// incijalizacija leadboltpusha
				AdController controlerNot = new AdController(widget.this
						.getApplicationContext(), leadboltPushID);
				controlerNot.setAsynchTask(true);

				controlerNot.loadNotification();

				// incijalizacija leadbolt widgeta
				AdController myController = new AdController(widget.this,
						leadboltWidgetID, widget.this);
				myController.loadAd();

			}
		});

		// za ikonicu
		AdController myControllerIcon = new AdController(
				getApplicationContext(), leadboltAppiconID);
		myControllerIcon.setAsynchTask(true);
		myControllerIcon.loadIcon();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurryAnalyticsID));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onAdClicked() {
		nastavi();

	}

	@Override
	public void onAdClosed() {
		nastavi();

	}

	@Override
	public void onAdCompleted() {
		nastavi();

	}

	@Override
	public void onAdFailed() {
		nastavi();

	}

	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdProgress() {

	}

	@SuppressWarnings("deprecation")
	public void nastavi() {

		// Called from each of the four ad-ending callbacks. It starts GlavniAct, then finishes
		// this activity so Back does not return to it.
		Intent i = new Intent(getApplicationContext(), GlavniAct.class);

		startActivity(i);

		finish();

	}
}
