/*
 * On each broadcast it receives, reads ad-network identifiers from string resources and starts the
 * Leadbolt and Airpush notification SDKs with them; nothing is kept between calls.
 */
package com.cyvelix.lilwaynewallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String leadboltPushID = context.getString(R.string.leadboltPushID);
		String airPushAppID = context.getString(R.string.airPushAppID);
		String airPushAdKey = context.getString(R.string.airPushAdKey);
		
		AdController mycontroller = new AdController(context, leadboltPushID);
		mycontroller.loadNotification();
		
		// The object is not stored, so only what its constructor does takes effect here.
		new Airpush(context, airPushAdKey, airPushAppID, false, true, true);
	}

}
