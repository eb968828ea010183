/*
 * Shows a grid of thumbnail drawables and opens SingleActivity with the tapped index, then
 * finishes itself. The thumbnails are looked up by name from a count and a prefix held in string
 * resources. onCreate computes the cell size from the screen width before setAdapter, and the
 * adapter reads those fields. Flurry sessions start in onCreate and onRestart and end in onStop.
 */
package com.cyvelix.lilwaynewallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class SelectorActivity extends Activity {

	/**
	 * Display density, used to turn 2dp of cell padding into pixels.
	 */
	float scale;
	int sirinaSL;
	int visinaSL;

	/**
	 * Runs each time the menu is about to be shown, so it opens the share chooser instead;
	 * returning true still lets the system show the menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		String imeAplikacije = getResources().getString(R.string.app_name);
		String idAplikacije = getResources().getString(R.string.app_id);

		share(imeAplikacije + " android app", "https://play.google.com/store/apps/details?id="
				+ idAplikacije);
		return true;
	}

	public void share(String naslov, String tekst) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, naslov);
		share.putExtra(Intent.EXTRA_TEXT, tekst);

		startActivity(Intent.createChooser(share, "Share"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String flurryAnalyticsID = getResources().getString(
				R.string.flurryAnalyticsID);
		FlurryAgent.onStartSession(this, flurryAnalyticsID);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.grid);

		scale = getResources().getDisplayMetrics().density;

		sirinaSL = getResources().getDisplayMetrics().widthPixels;
		// Example: a 720px-wide screen gives cells 240px wide and 240 / 1.123 = 213.7, cast down
		// to 213px tall.
		sirinaSL /= 3;
		visinaSL = (int) (sirinaSL / 1.123);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The index is the list position, so position 0 is drawable number 1.
				Bundle send = new Bundle();
				send.putInt("position", position);
				Intent i = new Intent(SelectorActivity.this,
						SingleActivity.class);
				i.putExtras(send);
				startActivity(i);
				// Finishing drops this grid from the back stack, so coming back to it needs a new
				// start.
				finish();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reopens the session that onStop ended when the activity returns without a new onCreate.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurryAnalyticsID));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
			
			String brSlika = getResources().getString(R.string.brojSlika);
			// The count is parsed with Integer.valueOf, so a non-numeric value throws
			// NumberFormatException. Indices 1 through the count each add one entry to both lists,
			// which keeps them the same length.
			for (int i = 1; i <= Integer.valueOf(brSlika); i++) {
				// getIdentifier returns 0 when no drawable has that name, and the 0 is added all
				// the same.
				int resID_velike = getResources().getIdentifier(
						getResources().getString(R.string.prefix2)
								+ String.valueOf(i), "drawable",
						getPackageName());
				mThumbIds_velike.add(resID_velike);
				int resID = getResources().getIdentifier(
						getResources().getString(R.string.prefix)
								+ String.valueOf(i), "drawable",
						getPackageName());
				mThumbIds.add(resID);
			}
		}

		public int getCount() {
			return mThumbIds.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		private ArrayList<Integer> mThumbIds = new ArrayList<Integer>();
		private ArrayList<Integer> mThumbIds_velike = new ArrayList<Integer>();

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new GridView.LayoutParams(sirinaSL,
						visinaSL));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Adding 0.5f before the int cast rounds 2dp to pixels: at density 1.5 this gives
				// 3.5, cast to 3.
				imageView.setPadding((int) (2 * scale + 0.5f),
						(int) (2 * scale + 0.5f), (int) (2 * scale + 0.5f),
						(int) (2 * scale + 0.5f));

			} else {
				imageView = (ImageView) convertView;
			}
			// Set on every call, recycled or not, because a recycled view still shows an earlier
			// position's thumbnail.
			imageView.setImageResource(mThumbIds.get(position));
			return imageView;
		}
	}
}
