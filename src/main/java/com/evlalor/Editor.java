/*
 * Shows a chosen photo fitted to the screen and lets the user place stickers over it, then save or
 * share the composed view. onCreate reads the intent, has readOrientation pick a portrait or
 * landscape layout, and records the screen size. It then has loadImage or loadImageFromPath
 * decode, rotate and scale the photo into currentBitmap before initViews wires the controls.
 * Sticker state, the selection index, the saved flag and most views are static, so the static
 * helpers only work after onCreate has run. Shakes are detected by a second Editor object
 * registered as the accelerometer listener between onResume and onPause.
 */
package com.evlalor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.CustomComponents.AlertDialogBox;
import com.CustomComponents.HorizontalListView;
import com.CustomComponents.MessageDialog;
import com.CustomComponents.StickerView;
import com.CustomComponents.TutorialPagerAdapter;
import com.bling.decostudiophotoeditor.R;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Editor extends Activity implements AdapterView.OnItemClickListener,
		View.OnTouchListener, View.OnClickListener, SensorEventListener {

	/**
	 * Size of currentBitmap after rotation and fitting, set at the end of each load method.
	 */
	public int bitmapWidth, bitmapHeight;

	public static boolean touchEnabled = true;
	/**
	 * True while the category panel is open; onBackPressed closes the panel instead of leaving
	 * while it is set.
	 */
	public static boolean categoryPanelOpen = false;

	/**
	 * 0 for portrait, 1 for landscape; written by readOrientation and read by onCreate to pick the
	 * layout.
	 */
	public int orientationMode;

	/**
	 * Static, so it needs tutorialLayout, which initViews sets.
	 */
	public static void hideTutorial() {
		tutorialLayout.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * Holds a Surface rotation constant: the load methods set ROTATION_90 for a fitted bitmap
	 * wider than tall and ROTATION_0 otherwise.
	 */
	public static void setOrientation(int orientation) {
		Editor.orientation = orientation;
	}

	public static int getOrientation() {
		return orientation;
	}

	/**
	 * Hides whichever effects list the layout has, then shows all three tool buttons as
	 * unselected. It relies on the button fields set by initViews.
	 */
	public static void resetToolbar() {
		if (effectsListView != null)
			effectsListView.setVisibility(ListView.GONE);
		else if (effectsHorizontalList != null)
			effectsHorizontalList.setVisibility(ListView.GONE);

		decoButton.setSelected(false);
		fxButton.setSelected(false);
		txtButton.setSelected(false);
		fxButton.setImageResource(R.drawable.btn_fx);
		decoButton.setImageResource(R.drawable.btn_deco);
		txtButton.setImageResource(R.drawable.btn_txt);
	}

	/**
	 * Set in onCreate and handed to every new StickerView.
	 */
	static Editor instance;

	private static int screenHeight = 0;

	private RelativeLayout touchLayer;

	private ImageView photoView, saveButton, shareButton;

	private Bitmap currentBitmap;

	public static int selectionCount = 0;

	AnimationDrawable deleteAnimation;

	String categoryName;

	/**
	 * Cleared by every edit and set by a successful save; onBackPressed shows AlertDialogBox
	 * instead of leaving while it is false.
	 */
	public static boolean isSaved = true;

	/**
	 * Becomes 3 when the share chooser starts, and is also its request code. onResume sees it on
	 * return, counts the action, shows an interstitial and puts it back to 0.
	 */
	public static int pendingAction = 0;

	/**
	 * Kept equal to stickers.size(): incremented on add, decremented on remove, zeroed on clear.
	 * It is also the number given to each new StickerView.
	 */
	private static int stickerCount = 0;

	/**
	 * Set when showInterstitial starts loading the back interstitial, after which that method does
	 * nothing more.
	 */
	boolean adRequested = false;

	@SuppressWarnings("rawtypes")
	public static ArrayList stickers = new ArrayList();

	boolean inBackground = false;

	private static ImageView animCategoryButton, heartsCategoryButton,
			miscCategoryButton, ribbonCategoryButton, cakeCategoryButton,
			starsCategoryButton, flowersCategoryButton,
			bringToFrontButton;

	com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	InterstitialAd fbInterstitial, fbBackInterstitial;

	/**
	 * Scratch matrix reused for the rotate step and then the scale step; it is reset after each
	 * use.
	 */
	private Matrix transformMatrix = new Matrix();
	private Matrix baseMatrix = new Matrix();

	/**
	 * If the back interstitial has loaded and no load was requested here, it is shown. Otherwise
	 * the first call starts a load and attaches BackInterstitialListener. Showing does not set
	 * adRequested, so the first branch can run again on later calls.
	 */
	void showInterstitial() {
		if (!adRequested && fbBackInterstitial != null
				&& fbBackInterstitial.isAdLoaded()) {
			fbBackInterstitial.show();

		} else if (!adRequested) {
			adRequested = true;
			fbBackInterstitial.loadAd();
			fbBackInterstitial.setAdListener(new BackInterstitialListener(this));

		}
	}

	/**
	 * Halves while even and above 1, then tests for 1: 8 goes 4, 2, 1 and is true; 12 goes 6, 3
	 * and is false; 0 and negatives give false.
	 */
	public boolean isPowerOfTwo(int x) {
		while (x % 2 == 0 && x > 1) {
			x /= 2;
		}
		return (x == 1);
	}

	/**
	 * Reads the EXIF orientation from selectedImagePath, not from the Uri, so that field must be
	 * set first. It reads the bounds through the content resolver, since only the size is needed.
	 * An IOException leaves orientationMode as it was.
	 */
	void readOrientation(Uri selectedImageUri) {
		Options options = new Options();

		options.inJustDecodeBounds = true;

		int orientation = ExifInterface.ORIENTATION_NORMAL;
		try {
			ExifInterface exif = new ExifInterface(selectedImagePath);
			String orientString = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);
			orientation = orientString != null
					? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
			try {
				InputStream in = getContentResolver().openInputStream(selectedImageUri);
				BitmapFactory.decodeStream(in, null, options);
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Stored pixels that are wide but tagged 90 or 270 show upright as tall, so they get
			// portrait. For example, 4000x3000 with ROTATE_90 gives 0, 4000x3000 untagged gives 1,
			// and 3000x4000 gives 0.
			if (options.outHeight <= options.outWidth
					&& (orientation == ExifInterface.ORIENTATION_ROTATE_90
					|| orientation == ExifInterface.ORIENTATION_ROTATE_270)) {

				orientationMode = 0;

			} else if (options.outHeight >= options.outWidth) {
				orientationMode = 0;
			} else {
				orientationMode = 1;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts loading all three interstitials early. onBackPressed shows fbInterstitial or the
	 * AdMob one, and showInterstitial uses only fbBackInterstitial.
	 */
	void initAds() {

		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adMobInterstitial.setAdUnitId(getString(R.string.interestialAdMob));
		adMobInterstitial.loadAd(new AdRequest.Builder().build());
		fbInterstitial = new InterstitialAd(this,
				getString(R.string.fbInterstitial));

		fbInterstitial.loadAd();

		fbBackInterstitial = new InterstitialAd(this,
				getString(R.string.fbInterstitial));
		fbBackInterstitial.loadAd();
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	private static ImageView decoButton;
	private static ImageView txtButton;
	private static ImageView fxButton;

	/**
	 * Returns the larger of ceil(height/reqHeight) and ceil(width/reqWidth), or 1 if the image
	 * already fits. Both branches compute the same thing. For example, width 4000 and height 3000
	 * against 1080x1920 give ceil(1.56)=2 and ceil(3.70)=4, so 4. A zero requested size divides to
	 * infinity and casts to Integer.MAX_VALUE, so the screen size must be recorded before
	 * decoding.
	 */
	public static int computeSampleSize(Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (height > width) {
				inSampleSize = (int) Math.ceil((float) height / reqHeight);
				int widthRatio = (int) Math.ceil((float) width / reqWidth);
				if (inSampleSize <= widthRatio) {
					inSampleSize = widthRatio;
				}
			} else {
				inSampleSize = (int) Math.ceil((float) height / reqHeight);
				int widthRatio = (int) Math.ceil((float) width / reqWidth);
				if (inSampleSize <= widthRatio) {
					inSampleSize = widthRatio;
				}
			}
		}

		return inSampleSize;
	}

	// Decode bitmap from given uri, sampled down to the screen size
	private Bitmap decodeSampledBitmap(Uri uri) {
		// Makes two passes: first the bounds only, then the real decode with the sample size. Any
		// exception is logged and null is returned, and both callers then finish the activity.
		Bitmap bm = null;

		try {
			// Decode bounds
			Options options = new Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			// Calculate sample size
			options.inSampleSize = computeSampleSize(options, getScreenWidth(),
					getScreenHeight());
			// Computed again here so the rounding below starts from the plain ratio.
			int desiredSampleSize = computeSampleSize(options, getScreenWidth(),
					getScreenHeight());

			// Round the sample size up to a power of two for images not smaller than the screen
			if ((options.outHeight >= getScreenHeight() || options.outWidth >= getScreenWidth())
					&& !isPowerOfTwo(desiredSampleSize)) {

				// Rounds up to the next power of two, e.g. 3 gives log2(3)=1.58, ceil 2, so 4; a
				// value of 4 is left alone. A smaller image already yields 1, which passes
				// isPowerOfTwo.
				options.inSampleSize = (int) Math.pow(2d, Math.ceil(Math.log(
						desiredSampleSize) / Math.log(2d)));

			}

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			// Uses a new stream because the bounds pass consumed the first one.
			bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			Log.v("ERROR", e.toString());
		}

		return bm;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	private static int screenWidth = 0;

	/**
	 * Decodes through the content resolver, rotates by the EXIF angle, then scales with
	 * getFitScale according to layoutMode. Both steps go through transformMatrix with
	 * Bitmap.createBitmap. loadImageFromPath follows the same steps after decoding.
	 */
	void loadImage(Uri selectedImageUri) {
		Bitmap bm = decodeSampledBitmap(selectedImageUri);
		if (bm == null) {
			finish();
			return;
		}
		int rotation = getImageRotation(this.selectedImagePath);

		transformMatrix.set(baseMatrix);

		float imageHeight = bm.getHeight();
		float imageWidth = bm.getWidth();

		float displayWidth = getScreenWidth();
		float displayHeight = getScreenHeight();

		// The value is half the image width when the image is narrower than the display: display
		// 1080 and image 1000 give 540-40=500. For a wider image of 1200 it gives 540-60=480.
		float midX = displayWidth / 2 - Math.abs((displayWidth - imageWidth) / 2);
		float midY = displayHeight / 2 - Math.abs((displayHeight - imageHeight) / 2);

		if (rotation != 0)

			transformMatrix.postRotate(rotation, midX, midY);

		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				transformMatrix, true);

		// The checks run in order and a later match overwrites an earlier one. layoutMode is not
		// reset, so if nothing matches, the previous value (initially 0, the default fit) stays.
		if (bm.getWidth() == bm.getHeight()) {
			layoutMode = 1;
		}

		if (bm.getWidth() > getScreenWidth()
				&& bm.getHeight() == getScreenHeight())
			layoutMode = 2;

		if (bm.getWidth() <= getScreenWidth()
				&& bm.getHeight() == getScreenHeight())
			layoutMode = 3;

		if (bm.getWidth() == getScreenWidth()
				&& bm.getHeight() > getScreenHeight())
			layoutMode = 4;

		if (bm.getWidth() == getScreenWidth()
				&& bm.getHeight() <= getScreenHeight())
			layoutMode = 5;

		// With a 1080x1920 screen, a 1000x750 bitmap matches no check and falls to the default:
		// min(1.08, 2.56)=1.08, giving about 1080x810.
		float scale = getFitScale(layoutMode, bm);

		transformMatrix.reset();

		transformMatrix.postScale(scale, scale);
		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				transformMatrix, true);

		currentBitmap = bm;
		bitmapWidth = currentBitmap.getWidth();
		bitmapHeight = currentBitmap.getHeight();

		if (bitmapWidth > bitmapHeight) {
			setOrientation(Surface.ROTATION_90);
			Log.v("ORIENTATION", String.valueOf(getOrientation()));
		} else {
			setOrientation(Surface.ROTATION_0);
		}

		transformMatrix.reset();
	}

	
	/**
	 * Handles requestCode 0: maps the EXIF tag to 90, 180 or 270 degrees, decodes from a file Uri
	 * of selectedImagePath, then rotates, classifies and scales exactly as loadImage does. An
	 * IOException leaves the rotation at 0.
	 */
	public void loadImageFromPath() {
		int rotation = 0;

		int orientation = ExifInterface.ORIENTATION_NORMAL;
		try {
			ExifInterface exif = new ExifInterface(this.selectedImagePath);
			String orientString = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);
			orientation = orientString != null
					? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotation = 90;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotation = 180;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotation = 270;

		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bm = decodeSampledBitmap(Uri.fromFile(new File(this.selectedImagePath)));
		if (bm == null) {
			finish();
			return;
		}

		transformMatrix.set(baseMatrix);
		float displayWidth = getScreenWidth();
		float displayHeight = getScreenHeight();
		float imageHeight = bm.getHeight();
		float imageWidth = bm.getWidth();

		float midX = displayWidth / 2 - Math.abs((displayWidth - imageWidth) / 2);
		float midY = displayHeight / 2 - Math.abs((displayHeight - imageHeight) / 2);

		if (rotation != 0)

			transformMatrix.postRotate(rotation, midX, midY);

		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				transformMatrix, true);

		if (bm.getWidth() == bm.getHeight()) {
			layoutMode = 1;
		}

		if (bm.getWidth() > getScreenWidth()
				&& bm.getHeight() == getScreenHeight())
			layoutMode = 2;

		if (bm.getWidth() <= getScreenWidth()
				&& bm.getHeight() == getScreenHeight())
			layoutMode = 3;

		if (bm.getWidth() == getScreenWidth()
				&& bm.getHeight() > getScreenHeight())
			layoutMode = 4;

		if (bm.getWidth() == getScreenWidth()
				&& bm.getHeight() <= getScreenHeight())
			layoutMode = 5;

		float scale = getFitScale(layoutMode, bm);

		transformMatrix.reset();

		transformMatrix.postScale(scale, scale);
		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				transformMatrix, true);

		currentBitmap = bm;
		bitmapWidth = currentBitmap.getWidth();
		bitmapHeight = currentBitmap.getHeight();

		if (bitmapWidth > bitmapHeight) {
			setOrientation(Surface.ROTATION_90);
			Log.v("ORIENTATION", String.valueOf(getOrientation()));

		} else {
			setOrientation(Surface.ROTATION_0);
		}
		transformMatrix.reset();
	}

	/**
	 * Marks the picture unsaved even when there is nothing to clear. It empties stickerLayer and
	 * the list and resets the count and the selection to -1.
	 */
	public static void clearStickers() {
		isSaved = false;
		if (stickers.size() > 0) {
			stickerLayer.removeAllViews();
			stickers.clear();
			stickerCount = 0;
			selectedIndex = -1;
		} else
			Log.i("DELETE", "You dont have items for delete");
	}

	Point touchStartPoint = new Point();
	/**
	 * 0 when idle, 3 after a press on a view with id 1..100, 4 once such a press has moved right
	 * by over 10 and down by over 5, and 5 for other presses.
	 */
	int touchState = 0;

	/**
	 * Unselects and redraws the stickers before index, walking down to 0; the sticker at index and
	 * later ones are untouched, and index 0 does nothing.
	 */
	public static void deselectStickers(int index) {
		for (int i = index - 1; i >= 0; i--) {
			((StickerView) stickers.get(i)).set_Selected(false);
			((View) (stickers.get(i))).invalidate();
		}

	}

	private static LinearLayout categoriesLayout;

	public boolean actionsShown = false;

	CirclePageIndicator pageIndicator;

	private SensorManager sensorManager;
	private ShakeCallback shakeCallback;
	/**
	 * A separate Editor object used only as the accelerometer listener. Its own shake fields count
	 * the shakes, and it calls the callback set on it in onCreate.
	 */
	private Editor shakeListener;

	private static ListView effectsListView;

	private static HorizontalListView effectsHorizontalList;

	/**
	 * Set by the load methods: 1 square, 2 wider than the screen at full height, 3 no wider at
	 * full height, 4 full width taller than the screen, 5 full width no taller. It stays 0 when
	 * none matches.
	 */
	private int layoutMode;

	private static RelativeLayout tutorialLayout;

	private TutorialPagerAdapter pagerAdapter;

	/**
	 * Index into stickers of the selected sticker, or -1 for none. Touching the background,
	 * removing or clearing sets -1, and setSelectedIndex writes it.
	 */
	private static int selectedIndex = 0;

	/**
	 * Finds every ACTION_SEND image/jpeg handler whose lower-cased package or activity name
	 * contains packageName, so the argument must be lower case, as the "facebook" and "twi"
	 * callers pass. The first match becomes the chooser's main intent and the rest are offered as
	 * initial intents.
	 */
	@SuppressLint("DefaultLocale")
	public void executeShare(String packageName, String path,
			String title) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/jpeg");

		List<Intent> targets = new ArrayList<Intent>();
		List<ResolveInfo> resInfos = getPackageManager()
				.queryIntentActivities(i, 0);
		if (!resInfos.isEmpty()) {
			for (ResolveInfo info : resInfos) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				targeted.setType("image/jpeg");
				if (info.activityInfo.packageName.toLowerCase().contains(
						packageName)
						|| info.activityInfo.name.toLowerCase().contains(
								packageName)) {
					targeted.putExtra(Intent.EXTRA_TEXT, title);

					targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
							path)));
					targeted.setPackage(info.activityInfo.packageName);
					targets.add(targeted);
				}

			}
			String chooserLabel = "Select app to share";

			Intent chooser = Intent.createChooser(targets.remove(0),
					chooserLabel);

			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targets.toArray(new Parcelable[] {}));
			// The chooser is started with request code 3, which onResume checks to show an
			// interstitial after returning.
			pendingAction = 3;
			startActivityForResult(chooser, pendingAction);

		}

	}

	/**
	 * Each button has its own instance because each gets a different start offset.
	 */
	private Animation popFB, popTW, popIG, hideFB, hideTW, hideIG;

	/**
	 * The effects list id is a ListView in one layout and a HorizontalListView in the other. Only
	 * the matching static field is set (a ListView left from an earlier editor is cleared), and
	 * resetToolbar and loadEffects branch on which one it is.
	 */
	private void initViews() {

		popFB = AnimationUtils.loadAnimation(this,
				R.anim.animation_pop_from_zero);
		popTW = AnimationUtils.loadAnimation(this,
				R.anim.animation_pop_from_zero);
		popIG = AnimationUtils.loadAnimation(this,
				R.anim.animation_pop_from_zero);
		hideFB = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);
		hideTW = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);
		hideIG = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);

		tutorialLayout = (RelativeLayout) findViewById(R.id.tutorial_LinearLayout);
		photoView = (ImageView) findViewById(R.id.imageView_photo);

		if (findViewById(R.id.listViewEffects) instanceof ListView) {
			effectsListView = (ListView) findViewById(R.id.listViewEffects);
			effectsListView.setOnItemClickListener(this);
		} else {
			effectsListView = null;
			effectsHorizontalList = (HorizontalListView) findViewById(R.id.listViewEffects);
			effectsHorizontalList.setOnItemClickListener(this);
		}

		saveButton = (ImageView) findViewById(R.id.button_savePicture);
		shareButton = (ImageView) findViewById(R.id.button_sharePicture);
		decoButton = (ImageView) findViewById(R.id.button_deco);
		txtButton = (ImageView) findViewById(R.id.button_txt);
		fxButton = (ImageView) findViewById(R.id.button_fx);
		twitterButton = (ImageView) findViewById(R.id.button_shareTwitter);
		facebookButton = (ImageView) findViewById(R.id.button_shareFacebook);
		instagramButton = (ImageView) findViewById(R.id.button_shareInstagram);
		deleteButton = (ImageView) findViewById(R.id.button_deletePicture);
		animCategoryButton = (ImageView) findViewById(R.id.button_categoryAnim);
		heartsCategoryButton = (ImageView) findViewById(R.id.button_categoryHearts);
		miscCategoryButton = (ImageView) findViewById(R.id.button_categoryMisc);
		cakeCategoryButton = (ImageView) findViewById(R.id.button_categoryCake);
		ribbonCategoryButton = (ImageView) findViewById(R.id.button_categoryRibbon);
		flowersCategoryButton = (ImageView) findViewById(R.id.button_categoryFlowers);
		starsCategoryButton = (ImageView) findViewById(R.id.button_categoryStars);
		bringToFrontButton=(ImageView)findViewById(R.id.button_bringToFront);
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		
		// The tutorial pager is built only while the stored "first-start" is 0. onCreate writes 1
		// right after initViews, so on later launches viewPager stays null.
		if (preferences.getInt("first-start", 0) == 0) {
			
		
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.circle);
		pagerAdapter= new TutorialPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
	
		// Sizes are in dp: a 3dp dot radius and a 1dp stroke. The page colour has zero alpha, so
		// only the outline of unselected dots shows.
		float density = getResources().getDisplayMetrics().density;
		pageIndicator.setRadius(3 * density);
		pageIndicator.setFillColor(Color.WHITE);
		pageIndicator.setPageColor(0x00FFFFFF);
		pageIndicator.setStrokeColor(Color.WHITE);
		pageIndicator.setStrokeWidth(1 * density);
		pageIndicator.setViewPager(viewPager);
		}
		categoriesLayout = (LinearLayout) findViewById(R.id.categories_linearLayout);

		// The delete button's drawable must be an AnimationDrawable for this cast; onClick replays
		// it after each removal.
		deleteAnimation = (AnimationDrawable) deleteButton.getDrawable();

		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		decoButton.setOnClickListener(this);
		txtButton.setOnClickListener(this);
		fxButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		animCategoryButton.setOnClickListener(this);
		cakeCategoryButton.setOnClickListener(this);
		heartsCategoryButton.setOnClickListener(this);
		miscCategoryButton.setOnClickListener(this);
		starsCategoryButton.setOnClickListener(this);
		flowersCategoryButton.setOnClickListener(this);
		ribbonCategoryButton.setOnClickListener(this);
		bringToFrontButton.setOnClickListener(this);

		// This layout holds the photo and the stickers; it is also what ShareHelper.saveImage
		// renders. Touches on it reach onTouch.
		touchLayer = (RelativeLayout) findViewById(R.id.relative_layout_for_stickersAndPhoto);

		touchLayer.setOnTouchListener(this);

	}

	/*
	 * Display and hide social actions
	 */
	private void showActions() {
		facebookButton.setVisibility(ImageView.VISIBLE);
		twitterButton.setVisibility(ImageView.VISIBLE);
		instagramButton.setVisibility(ImageView.VISIBLE);
		// Pops the three buttons in at 0, 150 and 300 ms offsets.
		facebookButton.startAnimation(popFB);
		popTW.setStartOffset(150);
		twitterButton.startAnimation(popTW);
		popIG.setStartOffset(300);
		instagramButton.startAnimation(popIG);
		actionsShown = true;
	}

	private void hideActions() {
		// Hides in the reverse order: Instagram first, Twitter after 150 ms, Facebook after 300
		// ms.
		hideFB.setStartOffset(300);
		facebookButton.startAnimation(hideFB);
		hideTW.setStartOffset(150);
		twitterButton.startAnimation(hideTW);
		instagramButton.startAnimation(hideIG);
		actionsShown = false;
		facebookButton.setVisibility(ImageView.INVISIBLE);
		twitterButton.setVisibility(ImageView.INVISIBLE);
		instagramButton.setVisibility(ImageView.INVISIBLE);
	}

	/* Click listeners */

	@Override
	public void onClick(View v) {
		// Saves under Pictures on API 8 and above, and under DCIM below that.
		File pictures = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				: Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		String path = null;
		switch (v.getId()) {
			case R.id.button_savePicture : {

				// saveImage returns the written path, or null on failure, and then only the
				// failure toast is shown.
				if (ShareHelper.saveImage(pictures.getAbsolutePath() + '/'
						+ getString(R.string.albumName), touchLayer, this) == null) {
					Toast.makeText(Editor.this, getString(R.string.messageNotSaved),
							Toast.LENGTH_SHORT).show();
					break;
				}

				Toast.makeText(Editor.this, getString(R.string.messageSaved),
						Toast.LENGTH_SHORT).show();
				isSaved = true;
				Home.actionCount++;
				showInterstitial();
				break;
			}
			case R.id.button_sharePicture :

				if (!actionsShown) {
					showActions();
				} else {
					hideActions();
				}
				break;
			case R.id.button_deletePicture :
				isSaved = false;
				// Checked in order: with no stickers message 4 is shown, with none selected
				// message 3, and otherwise the selected sticker is removed.
				if (stickerCount == 0) {
					showMessage(4);
				} else if (selectedIndex == -1) {
					showMessage(3);

				} else {
					removeSelectedSticker();
					// Stopping first makes the animation replay from its first frame on each
					// delete.
					deleteAnimation.stop();
					deleteAnimation.start();
				}

				break;
			case R.id.button_categoryAnim :
				categoryPanelOpen = true;
				categoriesLayout.setVisibility(RelativeLayout.GONE);
				categoryName = getString(R.string.categoryThree);

				// Each category button reads its sticker count from a string resource.
				// categoryName, set just before, becomes the prefix that onItemClick uses for
				// sticker names.
				loadEffects(Integer.parseInt(getString(R.string.categoryThreeNumberOfStickers)));
				break;
			case R.id.button_categoryHearts :
				categoryPanelOpen = true;
				categoriesLayout.setVisibility(RelativeLayout.GONE);
				categoryName = getString(R.string.categoryFour);

				loadEffects(Integer.parseInt(getString(R.string.categoryFourNumberOfStickers)));
				break;
			case R.id.button_categoryStars :
				categoryPanelOpen = true;
				categoriesLayout.setVisibility(RelativeLayout.GONE);
				categoryName = getString(R.string.categoryEight);

				loadEffects(Integer.parseInt(getString(R.string.categoryEightNumberOfStickers)));
				break;
			case R.id.button_categoryFlowers :
				categoryPanelOpen = true;
				categoriesLayout.setVisibility(RelativeLayout.GONE);
				categoryName = getString(R.string.categoryFive);

				loadEffects(Integer.parseInt(getString(R.string.categoryFiveNumberOfStickers)));
				break;
			case R.id.button_categoryCake :
				categoryPanelOpen = true;
				categoriesLayout.setVisibility(RelativeLayout.GONE);
				categoryName = getString(R.string.categorySeven);

				loadEffects(Integer.parseInt(getString(R.string.categorySevenNumberOfStickers)));
				break;
			case R.id.button_categoryRibbon :
				categoryPanelOpen = true;
				categoriesLayout.setVisibility(RelativeLayout.GONE);
				categoryName = getString(R.string.categorySix);

				loadEffects(Integer.parseInt(getString(R.string.categorySixNumberOfStickers)));
				break;
			case R.id.button_categoryMisc :
				categoryPanelOpen = true;
				categoriesLayout.setVisibility(RelativeLayout.GONE);
				categoryName = getString(R.string.categoryNine);

				loadEffects(Integer.parseInt(getString(R.string.categoryNineNumberOfStickers)));
				break;
			case R.id.button_deco : {
				// Toggles the category panel; selecting deco also unselects text and fx so only
				// one tool looks active.
				if (!decoButton.isSelected()) {
					categoryPanelOpen = true;
					categoriesLayout.setVisibility(LinearLayout.VISIBLE);
					resetToolbar();
					decoButton.setImageResource(R.drawable.btn_deco_selected);
					decoButton.setSelected(true);
					txtButton.setImageResource(R.drawable.btn_txt);
					txtButton.setSelected(false);
					fxButton.setImageResource(R.drawable.btn_fx);
					fxButton.setSelected(false);
				} else {

					categoryPanelOpen = false;
					decoButton.setSelected(false);

					categoriesLayout.setVisibility(RelativeLayout.GONE);
					resetToolbar();
					decoButton.setImageResource(R.drawable.btn_deco);

				}
				break;
			}
			case R.id.button_fx : {
				// Opens the fx sticker list directly, without the category panel.
				if (!fxButton.isSelected()) {
					categoryName = getString(R.string.categoryTwo);
					loadEffects(Integer.valueOf(getString(R.string.categoryTwoNumberOfStickers)));
					categoriesLayout.setVisibility(RelativeLayout.GONE);
					fxButton.setImageResource(R.drawable.btn_fx_selected);
					fxButton.setSelected(true);
					txtButton.setImageResource(R.drawable.btn_txt);
					txtButton.setSelected(false);
					decoButton.setImageResource(R.drawable.btn_deco);
					decoButton.setSelected(false);

				} else {
					fxButton.setSelected(false);
					resetToolbar();
					categoriesLayout.setVisibility(LinearLayout.GONE);
					fxButton.setImageResource(R.drawable.btn_fx);

				}
				break;
			}
			case R.id.button_txt : {

				// Opens the text sticker list directly, without the category panel.
				if (!txtButton.isSelected()) {
					categoryName = getString(R.string.categoryOne);
					categoriesLayout.setVisibility(RelativeLayout.GONE);
					loadEffects(Integer.valueOf(getString(R.string.categoryOneNumberOfStickers)));
					txtButton.setImageResource(R.drawable.btn_txt_selected);
					txtButton.setSelected(true);
					fxButton.setImageResource(R.drawable.btn_fx);
					fxButton.setSelected(false);
					decoButton.setImageResource(R.drawable.btn_deco);
					decoButton.setSelected(false);
				} else {
					txtButton.setSelected(false);

					resetToolbar();
					categoriesLayout.setVisibility(View.GONE);

					txtButton.setImageResource(R.drawable.btn_txt);

				}
				break;
			}
			case R.id.button_shareFacebook :
				// Saves to ShareHelper's storage directory first, because executeShare needs a
				// file path to attach.
				if (ShareHelper.isFacebookInstalled(getApplicationContext())) {
					String pic = ShareHelper.saveImage(ShareHelper.getStorageDirectory().getAbsolutePath() + '/'
							+ getString(R.string.albumName), touchLayer, getApplicationContext());
					if (pic == null)
						Toast.makeText(Editor.this, getString(R.string.messageNotSaved),
								Toast.LENGTH_SHORT).show();
					else
						executeShare("facebook", pic, " ");

				} else {
					showMessage(5);
				}
				hideActions();

				break;
			case R.id.button_shareTwitter :
				if (ShareHelper.isTwitterInstalled(getApplicationContext())) {
					String picPath = ShareHelper.saveImage(ShareHelper.getStorageDirectory().getAbsolutePath() + '/'
							+ getString(R.string.albumName), touchLayer, getApplicationContext());
					if (picPath == null)
						Toast.makeText(Editor.this, getString(R.string.messageNotSaved),
								Toast.LENGTH_SHORT).show();
					else
						executeShare("twi", picPath, " ");
				} else {
					showMessage(2);
				}
				hideActions();
				break;
			case R.id.button_shareInstagram :
				// Instagram goes through ShareHelper.shareToInstagram rather than the chooser, so
				// it does not set pendingAction.
				if (ShareHelper.isInstagramInstalled(getApplicationContext())) {
					path = ShareHelper.saveImage(ShareHelper.getStorageDirectory().getAbsolutePath() + '/'
							+ getString(R.string.albumName), touchLayer, getApplicationContext());
					if (path == null) {
						Toast.makeText(Editor.this, getString(R.string.messageNotSaved),
								Toast.LENGTH_SHORT).show();
					} else {
						Uri u = Uri.fromFile(new File(path));
						ShareHelper.shareToInstagram(u, getApplicationContext());
					}
				} else {

					showMessage(1);

				}
				hideActions();

				break;
			case R.id.button_bringToFront : {
				isSaved = false;

				// Same checks as delete, but with message 6 for no selection; the selected sticker
				// is moved to the top of stickerLayer.
				if (stickerCount == 0) {
					showMessage(4);
				} 
				else if(selectedIndex == -1){
					showMessage(6);
				}else {
					((View) stickers.get(selectedIndex)).bringToFront();
					((View) stickers.get(selectedIndex)).invalidate();
					
					stickerLayer.invalidate();
				}
				break;
			}

		}
	}

	private static ImageView deleteButton;
	private static ImageView instagramButton;
	private static ImageView twitterButton;
	private static ImageView facebookButton;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A touch on the background layout closes the panel and tools and drops the selection. Any
		// other view with this listener goes through the drag states below. Every event is
		// consumed.
		if (v instanceof RelativeLayout) {
			categoryPanelOpen = false;
			categoriesLayout.setVisibility(View.GONE);

			resetToolbar();
			selectedIndex = -1;

		} else {

			isSaved = false;

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN : {
					int id = v.getId();
					if (id > 0 && id <= 100) {
						Log.d("KLIKNUTI FERJM", String.valueOf(id));

						touchState = 3;
					} else {
						touchState = 5;
					}
					touchStartPoint.set((int) event.getX(), (int) event.getY());

					break;
				}

				case MotionEvent.ACTION_MOVE : {
					if (touchState == 3) {
						// Only a move to the right and downward from the press point counts: right
						// by over 10 px and down by over 5 px.
						if ((event.getX() - touchStartPoint.x) > 10
								&& (event.getY() - touchStartPoint.y) > 5) {
							touchState = 4;

						}

					}
					break;
				}

				case MotionEvent.ACTION_UP : {
					touchState = 0;
					break;
				}
			}
		}

		return true;
	}

	/**
	 * Removes the selected sticker from the layout and the list, then renumbers the rest. For
	 * example, with [A, B, C] and selection 1, B is removed and C becomes number 1. This keeps
	 * stickerCount equal to the list size and the selection at -1.
	 */
	public void removeSelectedSticker() {
		if (stickers.size() > 0) {

			if (selectedIndex != -1) {
				Log.i("DELETE", "Should remove this view");
				stickerLayer.removeView((View) stickers.get(selectedIndex));

				stickers.remove(selectedIndex);

				renumberStickers(selectedIndex);

				stickerCount--;

			}
			selectedIndex = -1;

		}
	}

	/**
	 * Codes: 1 Instagram, 2 Twitter and 5 Facebook not installed; 3 nothing selected to delete; 4
	 * no stickers; 6 nothing selected to bring to front. Callers pass only these six.
	 */
	void showMessage(int status) {

		MessageDialog message = null;

		if (status == 1) {
			message = new MessageDialog(
					this,
					getString(R.string.instagram_not_installed));

		} else if (status == 2) {
			message = new MessageDialog(
					this,
					getString(R.string.twitter_not_installed));

		} else if (status == 3) {
			message = new MessageDialog(
					this,
					getString(R.string.sticker_not_selected));

		}

		else if (status == 4) {
			message = new MessageDialog(this,
					getString(R.string.no_stickers));

		} else if (status == 5) {

			message = new MessageDialog(
					this,
					getString(R.string.fb_not_installed));

		}
		else if(status == 6){
			message = new MessageDialog(
					this,
					getString(R.string.sticker_not_selected_for_bringfront));
		}

		message.show();

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel, then asks to save if there are edits, and leaves only
		// when the picture is saved.
		if (categoryPanelOpen) {
			categoriesLayout.setVisibility(View.GONE);
			resetToolbar();
			categoryPanelOpen = false;
			return;
		} else {
			if (!isSaved) {
				new AlertDialogBox(this).show();
			} else {
				// Only when leaving, so a back that closes the panel or asks first keeps shakes on.
				inBackground = true;
				sensorManager.unregisterListener(shakeListener);

				Home.actionCount++;

				// Shows at most one ad, preferring the Facebook one when it has loaded.
				if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
					fbInterstitial.show();
				} else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
					adMobInterstitial.show();
				}
				// The view is cleared before recycle so it never draws a recycled bitmap.
				photoView.setImageDrawable(null);
				currentBitmap.recycle();
				System.gc();
				finish();

			}
		}

	}

	/**
	 * Shake tracking: time of the first and latest qualifying reading in a burst, how many there
	 * were, and the last accepted axis values.
	 */
	private long lastShake, firstShake;
	private int count;

	private float x, y, z;

	public void setShakeCallback(ShakeCallback callback) {
		this.shakeCallback = callback;

	}

	private static int orientation = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent load = getIntent();
		// A missing extra defaults to 1: the path plus an "imageUri" read through the content
		// resolver. 0 means a file path only.
		int requestCode = load.getIntExtra("requestCode", 1);
		initAds();
		
		
		if (requestCode == 1) {
			selectedImagePath = load.getStringExtra("selectedImagePath");
			Uri selectedImageUri = load.getParcelableExtra("imageUri");
			

			// selectedImagePath must be set before this call, because readOrientation reads EXIF
			// from it.
			readOrientation(Uri.fromFile(new File(selectedImagePath)));
			
			if (orientationMode == 0) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setContentView(R.layout.activity_editor_layout);
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				setScreenHeight(dm.heightPixels);
				setScreenWidth(dm.widthPixels);
				// Swaps so width is the shorter side in portrait, whatever the metrics report at
				// this point. The decode and fit steps read these values.
				if (getScreenWidth() > getScreenHeight()) {
					int a = getScreenWidth();
					setScreenWidth(getScreenHeight());
					setScreenHeight(a);
				}

			} else if (orientationMode == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_editor_layout_landscape);
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				setScreenHeight(dm.heightPixels);
				setScreenWidth(dm.widthPixels);
				// In landscape the swap makes width the longer side.
				if (getScreenWidth() < getScreenHeight()) {
					int a = getScreenWidth();
					setScreenWidth(getScreenHeight());
					setScreenHeight(a);
				}

			}

			loadImage(selectedImageUri);
		} else if (requestCode == 0) {
			selectedImagePath = load.getStringExtra("selectedImagePath");
			readOrientation(Uri.fromFile(new File(selectedImagePath)));
			if (orientationMode == 0) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setContentView(R.layout.activity_editor_layout);
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				setScreenHeight(dm.heightPixels);
				setScreenWidth(dm.widthPixels);
				if (getScreenWidth() > getScreenHeight()) {
					int a = getScreenWidth();
					setScreenWidth(getScreenHeight());
					setScreenHeight(a);
				}

			} else if (orientationMode == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_editor_layout_landscape);
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				setScreenHeight(dm.heightPixels);
				setScreenWidth(dm.widthPixels);
				if (getScreenWidth() < getScreenHeight()) {
					int a = getScreenWidth();
					setScreenWidth(getScreenHeight());
					setScreenHeight(a);
				}

			}

			loadImageFromPath();
		}
		instance = this;
		// Must follow setContentView, and it reads "first-start" before the line below stores 1.
		initViews();
		
		

		SharedPreferences.Editor editor = this.getPreferences(MODE_PRIVATE).edit();
		editor.putInt("first-start",1);
		editor.commit();

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		shakeListener = new Editor();
		// The callback receives this activity while a different Editor object receives the sensor
		// events.
		shakeListener.setShakeCallback(new EditorShakeCallback(this));
		photoView.setImageBitmap(currentBitmap);
		stickerLayer = (RelativeLayout) findViewById(R.id.relative_layout_for_stickers);
		stickerLayer.bringToFront();
	}

	// Rotation in degrees taken from the EXIF orientation of the image at the given path
	protected int getImageRotation(String path) {
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			String orientString = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);
			int orientation = orientString != null
					? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

			rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotation = 180;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotation = 270;

			Log.v("WIDHH", "ImageWidth");
			Log.v("Lenght", "ImageLength");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	public void setScreenHeight(int screenHeight) {
		Editor.screenHeight = screenHeight;
	}

	// Setters and getters
	public void setScreenWidth(int screenWidth) {
		Editor.screenWidth = screenWidth;
	}

	private static RelativeLayout stickerLayer;

	ViewPager viewPager;

	public void setSelectedIndex(int selectedIndex) {
		Editor.selectedIndex = selectedIndex;
	}

	private String selectedImagePath;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Modes 1 and 4 scale to the screen height, mode 2 to the screen width, and modes 3 and 5 keep
	 * the size. The default takes the smaller of the two ratios so a non-square bitmap fits inside
	 * the screen. For example, a 900x900 bitmap in mode 1 on a 1920-high screen scales by 2.13 to
	 * 1920x1920.
	 */
	private float getFitScale(int layout, Bitmap bm) {
		float scale = 1;
		switch (layout) {
			case 1 : {
				scale = (float) getScreenHeight() / (float) bm.getHeight();
				break;
			}

			case 2 : {
				scale = (float) getScreenWidth() / (float) bm.getWidth();
				break;
			}
			case 3 : {

				break;
			}
			case 4 : {
				scale = (float) getScreenHeight() / (float) bm.getHeight();

				break;
			}
			case 5 : {

				break;
			}
			default : {
				if (bm.getWidth() > bm.getHeight()) {
					float scaleX = (float) getScreenWidth()
							/ (float) bm.getWidth();
					float scaleY = (float) getScreenHeight()
							/ (float) bm.getHeight();
					scale = Math.min(scaleX, scaleY);
				} else if (bm.getWidth() < bm.getHeight()) {
					float scaleX = (float) getScreenWidth()
							/ (float) bm.getWidth();
					float scaleY = (float) getScreenHeight()
							/ (float) bm.getHeight();
					scale = Math.min(scaleX, scaleY);
				}

			}
		}
		return scale;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long itemID) {
		isSaved = false;

		// The sticker name is categoryName, an underscore, and the 1-based position, so position 2
		// in category "X" gives "X_3". stickerCount serves as its number, which matches its index
		// in the list.
		StickerView sticker = new StickerView(this, categoryName + "_"
				+ String.valueOf(position + 1), stickerCount, instance);
		stickerLayer.addView(sticker);
		stickers.add(sticker);

		stickerCount++;

		sticker.invalidate();

		resetToolbar();
		// Puts the new sticker above all earlier ones, matching its place at the end of stickers.
		sticker.bringToFront();

	}

	/**
	 * number is the count of stickers the adapter shows; categoryName must be set first because
	 * the adapter uses it.
	 */
	void loadEffects(int number) {
		if (findViewById(R.id.listViewEffects) instanceof ListView) {
			effectsListView.setAdapter(new EffectsAdapter(this, number,
					categoryName));

			effectsListView.setVisibility(ListView.VISIBLE);
		} else {
			effectsHorizontalList.setAdapter(new EffectsAdapter(this, number,
					categoryName));

			effectsHorizontalList.setVisibility(ListView.VISIBLE);
		}
	}

	/**
	 * Gives each sticker from startFrom onward its list index as its number.
	 */
	public void renumberStickers(int startFrom) {
		for (int i = startFrom; i < stickers.size(); i++) {
			((StickerView) stickers.get(i)).set_NumberView(i);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		// Stops shake detection while the activity is not in front; onResume registers it again.
		sensorManager.unregisterListener(shakeListener);
		super.onPause();
		System.gc();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {

		super.onResume();
		inBackground = false;

		// Samples the accelerometer at the UI rate into the separate listener object.
		sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(
				Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

		// A return from the share chooser counts as an action and may show an interstitial.
		if (pendingAction == 3) {
			Home.actionCount++;
			showInterstitial();
			pendingAction = 0;
		}
	}

	/**
	 * Zeroes the burst counters and the baseline; the next reading is then compared against a zero
	 * sum.
	 */
	private void resetShakeState() {
		firstShake = 0;
		count = 0;
		lastShake = 0;
		x = 0;
		y = 0;
		z = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		float a = event.values[0];
		float b = event.values[1];
		float c = event.values[2];

		// A reading qualifies when the sum of the three axes differs from the last accepted sum by
		// more than 10. The first one in a burst sets both timestamps, so it counts at once.
		if (Math.abs(a + b + c - x - y - z) > 10) {
			long thisShake = System.currentTimeMillis();
			if (this.firstShake == 0) {
				this.firstShake = thisShake;
				this.lastShake = thisShake;
			}

			// Qualifying readings must come within 200 ms of each other, and a longer gap clears
			// the burst. Three within 400 ms of the first fire onShake: readings at 0, 150 and 300
			// ms do, but a gap of 250 ms resets the count.
			if (thisShake - this.lastShake < 200) {
				this.lastShake = thisShake;
				this.count++;

				x = a;
				y = b;
				z = c;
				if (this.count >= 3 && thisShake - this.firstShake < 400) {
					shakeCallback.onShake();
					resetShakeState();
				}
			} else {
				resetShakeState();
			}
		}
	}

	/**
	 * Only the superclass work runs here; the sensor listener is removed in onPause.
	 */
	@Override
	protected void onStop() {

		super.onStop();

	}

}
