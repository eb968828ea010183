/*
 * Shows one image at a time from a numbered set of drawables, full screen. The user steps
 * backwards and forwards with the arrow buttons or recognised gestures, and the current image can
 * be handed to a HeavyLifter to become the wallpaper. onCreate builds the list of resource ids
 * from a count and a name prefix in string resources, then takes the starting index from the
 * launching intent. Each arrow or gesture step runs a slide-out animation whose end listener swaps
 * the drawable, refreshes the counter text, fits the image into the content area with a
 * scale-and-centre matrix, and then slides back in. The position field is the index that the
 * buttons, gestures, the wallpaper action and saved state all read and write.
 */
package com.cyvelix.lilwaynewallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class SingleActivity extends Activity implements OnTouchListener,OnGesturePerformedListener {

	// ( Sharing funkcija)
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the options menu is about to show. Instead of filling the menu, it opens
		// a share chooser with the app name and a store link built from the app_id resource, then
		// returns true.
		Resources  myResources = getResources();
		String imeAplikacije = myResources.getString(R.string.app_name);
		String idAplikacije = myResources.getString(R.string.app_id);
		share(imeAplikacije + " android app",
				"https://play.google.com/store/apps/details?id="+idAplikacije);
		return true;
	}

	public void share(String title, String text) {
		// Builds a plain-text ACTION_SEND intent and wraps it in a chooser titled Share, so the
		// user picks the receiving app. The title goes into EXTRA_SUBJECT and the text into
		// EXTRA_TEXT.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, title);
		i.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(i, "Share"));
	}

	// poziva nativnu akciju koja postavlja wallpaper
	private void setAsWallpaper(int pozz) {
		// pozz indexes mIds, so it must lie in 0..mIds.size()-1. A value outside that range throws
		// IndexOutOfBoundsException before HeavyLifter is reached.
		int resourceId = mIds.get(pozz);
		// The result comes back through chuckFinishedHandler as HeavyLifter.SUCCESS or
		// HeavyLifter.FAIL.
		chuckNorris.setResourceAsWallpaper(resourceId);
	}

	/**
	 * Loaded from R.raw.gestures in onCreate; the activity finishes if loading fails.
	 */
	private GestureLibrary mLibrary;

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Only the top-ranked prediction is looked at, and only when its score is above 1.0, so
		// weak matches do nothing.
		ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
		if (predictions.size() > 0) {
			Prediction prediction = predictions.get(0);

			if (prediction.score > 1.0) {
				// A match named desno clicks leftL (previous image) and levo clicks rightL (next
				// image), so gestures reuse the buttons' bounds checks and animations.
				if (prediction.name.equalsIgnoreCase("desno")) {
					leftL.performClick();
				}
				if (prediction.name.equalsIgnoreCase("levo")) {
					rightL.performClick();
				}

			}
		}
	}

	ViewGroup.LayoutParams params;
	boolean menuFlag = true;
	boolean returnImageFlag = false;
	ImageView image;
	ImageView butSetWall;
	/**
	 * Index into mIds of the image on screen. It starts at 0, can be replaced by the intent extra
	 * or saved state, and the arrow handlers keep it within 0..mIds.size()-1.
	 */
	int position = 0;
	LinearLayout content;
	LinearLayout footer;
	LinearLayout header;
	LinearLayout imageContainer;
	LinearLayout leftL;
	LinearLayout rightL;
	LinearLayout midL;
	LinearLayout setAs;
	TextView textBrojac;
	ImageView menuLeft;
	ImageView menuMid;
	ImageView menuRight;
	/**
	 * Drawable resource ids in display order; entry i holds the resource named prefix2 followed by
	 * i+1.
	 */
	ArrayList<Integer> mIds = new ArrayList<Integer>();

	/**
	 * Created in onCreate with chuckFinishedHandler, which is how it reports the outcome of a
	 * wallpaper request.
	 */
	public HeavyLifter chuckNorris;

	/**
	 * Built without a Looper argument, so it binds to the thread constructing the activity, the
	 * main thread, and can show Toasts directly. Unknown message codes fall back to the default
	 * Handler handling.
	 */
	public Handler chuckFinishedHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HeavyLifter.SUCCESS:
				Toast.makeText(SingleActivity.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
				break;
			case HeavyLifter.FAIL:
				Toast.makeText(SingleActivity.this, "Uh oh, can't do that right now", Toast.LENGTH_SHORT).show();
				break;
			default:
				super.handleMessage(msg);
				break;
			}

		}
	};

	//na osnovu zoom nivoa odredjuje matricu translacije
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int TAP = 3;
	int mode = NONE;

	float currentX, currentY;
	/**
	 * Reset to 1 whenever a slide animation ends and a new image is fitted.
	 */
	float currentScale;
	/**
	 * Pixel size of the content area. It is re-read from content before each fit, because the real
	 * size is only known after layout.
	 */
	int heightScrean, widthScrean;
	private float matrixValues[] = new float[9];
	// za zoom
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	private static final String TAG = "Touch";

	

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLU
		Resources  myResources = getResources();
		String flurryAnalyticsID = myResources.getString(R.string.flurryAnalyticsID);

		// The analytics session starts here and again in onRestart, and onStop ends it, so each
		// visible period gets a matching start and end.
		FlurryAgent.onStartSession(this, flurryAnalyticsID);

		// Must exist before the set-as button can be used, since setAsWallpaper calls it.
		chuckNorris = new HeavyLifter(this, chuckFinishedHandler);

		// requestWindowFeature has to come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.single);

		mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
		// finish() does not return early, so the rest of onCreate still runs after a failed load.
		if (!mLibrary.load()) {
			finish();
		}
		//analitika gesta
		GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestures);
		gestures.addOnGesturePerformedListener(this);

		// deklaracija animacionih elemenata
		currentScale = 1f;
		// Each step uses a pair of animations: the outgoing one's end listener replaces the image,
		// then starts the matching back animation on imageContainer.
		Animation aLeft = AnimationUtils.loadAnimation(this,
				R.anim.translate_left);
		Animation aLeftBack = AnimationUtils.loadAnimation(this,
				R.anim.translate_back_left);

		Animation aRight = AnimationUtils.loadAnimation(this,
				R.anim.translate_right);
		Animation aRightBack = AnimationUtils.loadAnimation(this,
				R.anim.translate_back_right);

		// dodaje animaciju na listener i akcije koje ce se desavati
		aLeft.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Runs between the two halves of the slide, so the new image is in place before it
				// slides back in.
				currentScale = 1f;

				image.setImageResource(mIds.get(position));
				//baci tekst
				textBrojac.setText("<" + (position + 1) + " / " + mIds.size()+ ">");
				// Sizes are read here rather than cached, because the content view has been laid
				// out by now and may have changed with rotation.
				heightScrean = content.getHeight();
				widthScrean = content.getWidth();

				matrix = new Matrix();
				//scale it
				float scalingRatio;
				// Fit-inside scaling. With content 480x800 and a 960x1280 image, the X ratio is
				// 0.5 and the Y ratio is 0.625; the smaller one, 0.5, is kept so the whole image
				// fits.
				float scalingRatioDespX = (float) widthScrean / (image.getDrawable().getIntrinsicWidth());
				float scalingRatioDespY = (float) heightScrean / (image.getDrawable().getIntrinsicHeight());
				// odredjivanje koji scale najvise treba da mi baci sliku kako bi se sigurno
				//smestila 
				if (scalingRatioDespX <= scalingRatioDespY)
					scalingRatio = scalingRatioDespX;
				else
					scalingRatio = scalingRatioDespY;
				//post scaling elemenata
				matrix.postScale(scalingRatio, scalingRatio);

				int left = (int) (image.getDrawable().getIntrinsicWidth()* scalingRatio);

				// Centring horizontally: the scaled image is 480 wide in a 480-wide area, so left
				// = 240 - 240 = 0.
				left = (widthScrean / 2) - (left / 2);

				int top = (int) (image.getDrawable().getIntrinsicHeight()* scalingRatio);

				// Centring vertically: the scaled image is 640 high in an 800-high area, so top =
				// 400 - 320 = 80.
				top = (heightScrean / 2) - (top / 2);
				//eventualna promena x i y za dalje transalacije
				currentX = left;
				currentY = top;
				//translation
				matrix.postTranslate(left, top);

				// MATRIX scale type makes the ImageView draw with this matrix instead of applying
				// its own fitting.
				image.setScaleType(ImageView.ScaleType.MATRIX);
				image.setImageMatrix(matrix);

				// The return half starts only after the image and matrix have been replaced.
				imageContainer.startAnimation(aLeftBack);
			}
		});

		aRight.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				// Same fit-and-centre sequence as the left step, ending with the right-side return
				// animation.
				currentScale = 1f;
				image.setImageResource(mIds.get(position));
				textBrojac.setText("<" + (position + 1) + " / " + mIds.size()+ ">");

				heightScrean = content.getHeight();
				widthScrean = content.getWidth();

				matrix = new Matrix();

				float scalingRatio;
				float scalingRatioDespX = (float) widthScrean / (image.getDrawable().getIntrinsicWidth());
				float scalingRatioDespY = (float) heightScrean / (image.getDrawable().getIntrinsicHeight());

				if (scalingRatioDespX <= scalingRatioDespY)
					scalingRatio = scalingRatioDespX;
				else
					scalingRatio = scalingRatioDespY;

				matrix.postScale(scalingRatio, scalingRatio);

				int left = (int) (image.getDrawable().getIntrinsicWidth()* scalingRatio);

				left = (widthScrean / 2) - (left / 2);

				int top = (int) (image.getDrawable().getIntrinsicHeight()* scalingRatio);

				top = (heightScrean / 2) - (top / 2);

				matrix.postTranslate(left, top);

				image.setScaleType(ImageView.ScaleType.MATRIX);
				image.setImageMatrix(matrix);


				imageContainer.startAnimation(aRightBack);
			}
		});

		// brojSlika is parsed as an integer in the loop condition; a non-numeric value throws
		// NumberFormatException in onCreate.
		String brojSlika = myResources.getString(R.string.brojSlika);
		String alPrefix = myResources.getString(R.string.prefix2);

		//uzimams em imena svih slika
		for (int i = 1; i <= Integer.valueOf(brojSlika); i++) {
			// getIdentifier returns 0 when no drawable has the built name, and that 0 is still
			// added to mIds.
			int resID = getResources().getIdentifier(
					alPrefix + String.valueOf(i), "drawable",
					getPackageName());
			mIds.add(resID);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is absent, so the first image is shown.
			position = extras.getInt("position");
		}

		// bitni elementi
		footer = (LinearLayout) findViewById(R.id.footer);
		imageContainer = (LinearLayout) findViewById(R.id.imageContainer);
		params = imageContainer.getLayoutParams();
		menuLeft = (ImageView) findViewById(R.id.menuLeft);
		menuMid = (ImageView) findViewById(R.id.menuMid);
		menuRight = (ImageView) findViewById(R.id.menuRight);
		butSetWall = (ImageView) findViewById(R.id.setAsWall);
		image = (ImageView) findViewById(R.id.image);
		image.setImageResource(mIds.get(position));
		textBrojac = (TextView) findViewById(R.id.textBrojac);
		//push text on brojac
		textBrojac.setText("<" + (position + 1) + " / " + mIds.size()+ ">");
		content = (LinearLayout) findViewById(R.id.content);

		//inicializacija bitnih inforamcija
		leftL = (LinearLayout) findViewById(R.id.leftL);
		midL = (LinearLayout) findViewById(R.id.midL);
		rightL = (LinearLayout) findViewById(R.id.rightL);
		setAs = (LinearLayout) findViewById(R.id.setAs);

		// Layout params hold the declared sizes, not measured pixels. onWindowFocusChanged and the
		// animation listeners later overwrite these with the measured size.
		heightScrean = content.getLayoutParams().height;
		widthScrean = content.getLayoutParams().width;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		image.setOnTouchListener(this);

		//definisanje onclick listenera
		leftL.setOnClickListener(new View.OnClickListener() {
			// Stepping back stops at index 0; the animation's end listener shows the new position.
			public void onClick(View v) {
				//dobivda prethodnu sliku
				if (position > 0) {
					position--;
					// baca animaciju
					imageContainer.startAnimation(aLeft);
				}
				return;
			}
		});

		// Returning true consumes every touch, so finger taps never reach the onClick above; that
		// listener only serves performClick from gestures. ACTION_UP does the stepping itself with
		// the same lower bound.
		leftL.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					leftL.setBackgroundResource(R.drawable.btn_bg_pressed);
					menuLeft.setImageResource(R.drawable.left_button_pressed);
					break;
				case MotionEvent.ACTION_UP:
					leftL.setBackgroundResource(R.drawable.btn_bg_normal);
					menuLeft.setImageResource(R.drawable.left_button_normal);

					if (position > 0) {
						position--;
						// baca animaciju
						imageContainer.startAnimation(aLeft);
					}
					break;

				}
				return true;

			}
		});

		//set ase bg
		setAs.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// ACTION_DOWN shows the pressed look. ACTION_UP restores the normal look, shows a
				// Toast and requests the wallpaper for the current position; the result Toast
				// comes later from chuckFinishedHandler.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setAs.setBackgroundResource(R.drawable.btn_bg_pressed);
					butSetWall.setImageResource(R.drawable.set_as_pressed);

					break;
				case MotionEvent.ACTION_UP:
					/// set it
					setAs.setBackgroundResource(R.drawable.btn_bg_normal);
					butSetWall.setImageResource(R.drawable.set_as_normal);
					Toast.makeText(SingleActivity.this, "Setting up wallpaper", Toast.LENGTH_SHORT).show();
					setAsWallpaper(position);
					break;

				}
				return true;

			}
		});


		rightL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Increment first, then check. With 10 images at position 9, position becomes 10,
				// 10 < 10 fails and it is decremented back to 9, so no animation runs.
				position++;
				if (position < mIds.size()) {
					imageContainer.startAnimation(aRight);

				} else {
					position--;
				}
				return;
			}
		});

		//right arrow listening + bg passing animation
		rightL.setOnTouchListener(new View.OnTouchListener() {
			// Like leftL, this consumes every touch, so the onClick above only serves gesture
			// clicks. ACTION_UP applies the same upper bound.
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					menuRight
					.setImageResource(R.drawable.right_button_pressed);
					rightL.setBackgroundResource(R.drawable.btn_bg_pressed);
					break;
				case MotionEvent.ACTION_UP:
					rightL.setBackgroundResource(R.drawable.btn_bg_normal);
					menuRight
					.setImageResource(R.drawable.right_button_normal);

					position++;
					if (position < mIds.size()) {
						imageContainer.startAnimation(aRight);

					} else {
						position--;
					}
					break;

				}
				return true;

			}
		});

		//table listener + efekat
		menuMid.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// On release, opens SelectorActivity and finishes this activity so it is not
					// left on the back stack.
					midL.setBackgroundResource(R.drawable.btn_bg_normal);
					menuMid.setImageResource(R.drawable.table_normal);

					Intent i = new Intent(SingleActivity.this,
							SelectorActivity.class);
					startActivity(i);
					finish();
					// falls through to the pressed state
				case MotionEvent.ACTION_DOWN:
					menuMid.setImageResource(R.drawable.table_pressed);
					midL.setBackgroundResource(R.drawable.btn_bg_pressed);
					break;

				}
				return true;

			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the analytics session that onStop ended, when the activity returns from the
		// stopped state.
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
	protected void onPause() {


		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	// ON TOUCH DRG
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, so the image consumes all of its touches.
		ImageView view = (ImageView) v;
		int offsetX = 0;
		int offsetY = 0;

		if (offsetX < 0 || offsetY < 0 || mode == ZOOM){

			view.setImageMatrix(matrix);
		}

		// indicate event was handled
		return true;
	}

	//GIT DISTANCE
	private float spacing(MotionEvent event) {
		// Straight-line distance between the first two pointers; the event must carry at least two
		// pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		// Writes the midpoint of the first two pointers into the given point instead of allocating
		// a new PointF.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// END ON TOUCH DRG

	// para manage
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Orientation is left unspecified, so rotation can recreate the activity; position is
		// saved so the same image comes back.
		savedInstanceState.putInt("position", position);
		savedInstanceState.putInt("widthImage",
				image.getDrawable().getIntrinsicWidth());
		savedInstanceState.putInt("heightImage",
				image.getDrawable().getIntrinsicHeight());

		savedInstanceState.putInt("widthContent", content.getWidth());
		savedInstanceState.putInt("heightContent", content.getHeight());

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Runs after onCreate has rebuilt mIds and found the views, so the saved index overrides
		// the intent extra.
		position = savedInstanceState.getInt("position");

		image.setImageResource(mIds.get(position));
		textBrojac.setText("<" + (position + 1) + " / " + mIds.size()+ ">");

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Called on both gaining and losing focus. The first gain comes after layout, when content
		// has its real size, so the initial image can be fitted here, which onCreate could not do.
		heightScrean = content.getHeight();
		widthScrean = content.getWidth();

		int widthImage = image.getDrawable().getIntrinsicWidth();
		int heightImage = image.getDrawable().getIntrinsicHeight();

		matrix = new Matrix();

		
		float scalingRatio;
		// Example: a 1000x1000 image in a 720x1200 area gives ratios 0.72 and 1.2. 0.72 is used,
		// making the image 720x720 with left 0 and top 600 - 360 = 240.
		float scalingRatioDespX = (float)widthScrean / (widthImage);
		float scalingRatioDespY =(float)heightScrean / (heightImage);
		
		if (scalingRatioDespX <= scalingRatioDespY)
			scalingRatio = scalingRatioDespX;
		else
			scalingRatio = scalingRatioDespY;

		matrix.postScale(scalingRatio, scalingRatio);
		//dobivda sirinu
		int left = (int) (widthImage * scalingRatio);

		left = (widthScrean / 2) - (left / 2);
		//dobidva visinu
		int top = (int) (heightImage * scalingRatio);

		top = (heightScrean / 2) - (top / 2);

		currentX = left;
		currentY = top;

		matrix.postTranslate(left, top);
		image.setScaleType(ImageView.ScaleType.MATRIX);
		image.setImageMatrix(matrix);
		image.setOnTouchListener(this);

	}

}
