package com.cyvelix.lilwaynewallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

public class splash extends Activity {

	private Thread welcomeThread;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	Resources  myResources = getResources();	
	//flu
	String flurryAnalyticsID =myResources.getString(R.string.flurryAnalyticsID);

	FlurryAgent.onStartSession(this,flurryAnalyticsID);	
		setContentView(R.layout.prvi);


	// Shows the splash layout for about 2000 ms, counted in 100 ms steps.
	welcomeThread=new Thread(){
	int wait=0;

	@Override
	public void run(){

	try{
		super.run();
		//things to be done first

		while (wait<2000){
			sleep(100);
			wait+=100;
		}
	}
	catch(Exception e){
		// An interruption (the splash was destroyed) is only printed, and the next screen stays
		// unopened.
		System.out.println("EXc="+e);
	}
	finally{

		//Things to be done after 2 sec

		if (wait>=2000) {
		Intent i=new Intent(splash.this,widget.class);
		// This runs on the worker thread. startActivity and finish are called from it directly.
		startActivity(i);
		finish();
		}
	}
	}
	};

	welcomeThread.start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurryAnalyticsID));
	}

	@Override
	protected void onStop() {
	// FLURRY STOP
			super.onStop();
			FlurryAgent.onEndSession(this);
			// / END FLURRY
	}

	@Override
	protected void onDestroy() {
		welcomeThread.interrupt();
		super.onDestroy();
	}
}
