/*
 * Acts as a launch step: it sets a fixed-orientation, title-less full-screen window, shows the
 * main layout and opens a Flurry session. It then starts SelectorActivity and finishes itself, so
 * Back from the grid does not return here. The session opened in onCreate is closed in onStop.
 */
package com.cyvelix.lilwaynewallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

public class GlavniAct extends Activity {

	RelativeLayout main;
	LinearLayout content, header, footer;
	ImageView readnowI, tableofcontentI, morecomicsI;
	LinearLayout readnowL, tableofcontentL, morecomicsL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// requestWindowFeature has to run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		String flurryAnalyticsID = getResources().getString(
				R.string.flurryAnalyticsID);

		// SEND DATA TO FLURRY
		FlurryAgent.onStartSession(this, flurryAnalyticsID);
		
		Intent i = new Intent(this, SelectorActivity.class);
		startActivity(i);
		
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
