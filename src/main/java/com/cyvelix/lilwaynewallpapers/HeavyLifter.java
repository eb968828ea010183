package com.cyvelix.lilwaynewallpapers;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;

import java.io.InputStream;

/**
 * Sets a drawable as the device wallpaper off the main thread, then tells the handler how it
 * went: message what 0 on success, 1 on failure (no such resource, or the wallpaper could not be
 * written).
 */
public class HeavyLifter {

	public static final int SUCCESS = 0;
	public static final int FAIL = 1;

	private final Context context;
	private final Handler callback;

	public HeavyLifter(Context context, Handler callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setResourceAsWallpaper(final int resourceId) {
		new Thread() {
			@Override
			public void run() {
				try {
					// An id with no resource throws here, before a stream is open, and ends in
					// FAIL.
					InputStream image = context.getResources().openRawResource(resourceId);
					try {
						WallpaperManager.getInstance(context).setStream(image);
					} finally {
						// This runs even when setStream throws. A failing close sends FAIL even
						// though the wallpaper may already be set.
						image.close();
					}
					callback.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					callback.sendEmptyMessage(FAIL);
				}
			}
		}.start();
	}
}
