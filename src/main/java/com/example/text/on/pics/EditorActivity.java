/*
 * Shows a photo scaled to the screen inside a container, lays a movable text view
 * (PictureCustomView) over it, and lets the user drag, pinch-zoom and rotate the photo, pick fonts
 * from a strip and change the text's fill, outline, shadow and opacity, then save or share the
 * composed container and show ads through AdsManager. onCreate checks storage permissions and then
 * runs getTheImage, which calls initLayouts (screen size, views, listeners), loads the bitmap
 * through readImageFromGalleryOrCamera or displayPhoto, and finally initCustomDrawView, which
 * sizes the text view from _Width and _Height. The matrix field is shared: loaders use it to
 * rotate and scale bitmaps and then reset it, while onTouch builds the photo's on-screen transform
 * from it. Camera and gallery results come back through onActivityResult, which reloads the
 * picture and replaces the text view.
 */
package com.example.text.on.pics;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.example.text.on.pics.customComponents.PictureCustomView;
import com.example.text.on.pics.helper.HelperFunction;
import com.example.text.on.pics.manager.AdsManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditorActivity extends BossActivity implements View.OnClickListener,View.OnTouchListener,SeekBar.OnSeekBarChangeListener,AdsManager.AdManagerListener{


    	/**
    	 * Gesture modes held in mode; onTouch moves between them on down, pointer-down, move and
    	 * up events, and NONE means no gesture is in progress.
    	 */
    	static final int NONE = 0;
	    // first touch
	    static final int DRAG = 1;
	    // multi touch
	    static final int ZOOM = 2;
	    // picking font
	    static final int FRAME = 3;
	    // scrolling the font strip
	    static final int SCROLL = 4;


	    /**
	     * Both storage permissions are requested together by requestPermissions, and onCreate
	     * loads the image at once only when both are already granted.
	     */
	    private static String[] PERMISSION_LIST = {
	            Manifest.permission.READ_EXTERNAL_STORAGE,
	            Manifest.permission.WRITE_EXTERNAL_STORAGE
	    };

	    /*
	     * Ints for checking and getting permission results.
	     */
	    private static int PERMISSION_REQUEST;


	    // Swap button - picture/text dragging
	    private ImageView _SwapButton;

	    // Menu Layouts
	    private LinearLayout _EditorFillOptionsLayout;
	    private LinearLayout _EditorOutlineOptionsLayout;
	    private LinearLayout _EditorShadowOptionsLayout;
	    private LinearLayout _EditorMenuLayout;
	    private LinearLayout _OpacityBarLayout;
	    private LinearLayout _EditorTextOptionsLayout;
	    /**
	     * Hosts the PictureCustomView: initCustomDrawView adds a fresh one here, and the swap
	     * button turns this layout's touch listener on and off.
	     */
	    private LinearLayout _WatermarkLayout;
	    /**
	     * Holds the font picker strip; it is shown from the edit menu and hidden by its back
	     * button or hideOtherLayouts.
	     */
	    private LinearLayout _FontChoseerLayout;
	    private LinearLayout _OpenSaveLayout;

	    // Animation resources
	    private Animation _SelectionSubmenu;
	    /**
	     * _Ulaz plays when a panel is shown and _Izlaz when it is hidden; _SelectionSubmenu plays
	     * on the main edit menu as a submenu replaces it, and _BackToAnim when it comes back.
	     */
	    private Animation _Izlaz;
	    private Animation _Ulaz;
	    private Animation _BackToAnim;


	    // MyDrawView
	    private PictureCustomView _MDV; 

	    //dialog
	    Dialog dialog;

	    /**
	     * The view captured for both share and save, so whatever it draws, photo and text
	     * together, is what gets exported.
	     */
	    private RelativeLayout _ImageTextContainer;


	/* graphic part */
	// Dragging state: 0 = text, 1 = picture
	private int _State;



	// Custom Drawing
	private boolean _Font_on;

	/**
	 * Layout category set by the two loaders and passed to calculateFactor; 0 means none of the
	 * specific tests matched.
	 */
	int _Case;
	// Font
	private  int _ChosenFontTypefaceStyle;
	/**
	 * Starts as font1.ttf from assets; a tap on strip icon i replaces it with font<i>.ttf.
	 */
	private Typeface _ChosenFont;

	// Shadow
	private  int _ShadowX;
	/**
	 * All three shadow values are kept because each seek bar changes only one of them but
	 * setShadow needs all three.
	 */
	private  int _ShadowY;
	private  int _ShadowRadius;

	// Color
	private int _Color;
	/**
	 * Chooses which color the color dialog edits: true edits _Color (fill), false edits
	 * _OutlineColor.
	 */
	private boolean _FillOn;
	private  int _OutlineColor;

	// Text
	String _CurrentText;

	// Scale
	int _Width;
	/**
	 * Size of the last scaled bitmap, written by the loaders and passed to the PictureCustomView
	 * constructor; both are 0 until an image has loaded.
	 */
	int _Height;
	/**
	 * Screen size in pixels, read in initLayouts; the loaders and calculateFactor treat 85% of
	 * this width and the full height as the area the photo should fit.
	 */
	private  int _Scrheight;
	private  int _Scrwidth;




	// Outline
	private  int _OutlineWidth = 1;

	/**
	 * savedMatrix is the snapshot taken at gesture start, so every move event rebuilds matrix from
	 * it instead of adding to the last result; resetMatrix is a new identity matrix that this
	 * class only copies from.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	Matrix resetMatrix = new Matrix();

	// Remember some things for zooming
	Point start = new Point();
	/**
	 * start is the first finger's position at touch down, mid is the pinch centre and oldDist the
	 * finger spacing when the pinch began; scale during a pinch is the current spacing over
	 * oldDist.
	 */
	PointF mid = new PointF();
	float oldDist = 1f;

	// Rotation
	float oldRot = 0f;
	/**
	 * This class only assigns lastEvent and never sets it back to null, so once a pinch has
	 * started every later pinch also rotates.
	 */
	float[] lastEvent = null;
	float newRot = 0f;

	// TouchEvent indicator, initially by default is set to NONE
	int mode = NONE;

	/**
	 * Application context, used for resources and animation loading.
	 */
	Context _Context;
	Activity _Activity;

	// DialogView for color picker
	View _DialogView;

	// Represents selected path for current picture
	private  String _SelectedImagePath;

	// Uri of the image chosen from the gallery
	Uri _ChosenImageUri;

	// AdsManager banner holder object.
	private RelativeLayout BannerHolder;

	boolean shouldExitAfterInterstitial = false;

	/**
	 * Set when an interstitial is shown after sharing, so onInterstitialClose clears it instead of
	 * finishing the activity.
	 */
	private boolean isShareClicked=false;

	/*
	 * Activity lifecycle
	 */

	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		shouldExitAfterInterstitial=false;
		_Context = getApplicationContext();
		_Activity=this;

		// If inflating the layout fails, including running out of memory, the user gets a toast
		// and the activity is asked to finish.
		try{
			setContentView(R.layout.activity_editor);
		}catch (Exception | OutOfMemoryError ex){
			Toast.makeText(getApplicationContext(), "Error occurred, please try again", Toast.LENGTH_SHORT)
					.show();
			finish();
		}

		if (AdsManager.getInstance() == null) {
			new AdsManager(getApplicationContext(), false);  // Init ad manager
		}

		// Runtime permissions apply only from Marshmallow on; older versions grant them at
		// install, so the image loads straight away. When either is missing, loading waits until
		// onRequestPermissionsResult calls getTheImage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED
					&& ActivityCompat
					.checkSelfPermission(
							this,
							Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				getTheImage();
			} else {
				requestPermissions();
			}
		} else {
			getTheImage();
		}


		// setting adManagerListener
		if (AdsManager.getInstance() != null)
			AdsManager.getInstance().setAdManagerListener(this);
		// BannerHolder is only set inside getTheImage, so while the permission request is still
		// open this call adds nothing and onResume attaches the banner instead.
		initBannerAM();

		// The OK result is set up front, so the caller receives it however the activity later
		// finishes.
		setResult(RESULT_OK);
	}

	// Attaching custom view to weatermark layout as a child

	public void initCustomDrawView() {
		
		// The display metrics are handed to the custom view along with the bitmap size.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		// Both matrices go back to identity so the next gesture starts from an untransformed
		// photo.
		savedMatrix .reset();
		matrix.reset();
		
		// The text view takes its size from _Width and _Height, so a loader must have run first;
		// only the font is reapplied to the new view here, not color, outline, shadow or text.
		_MDV = new PictureCustomView(this,_Width,_Height, dm);	
		/* Default font when starting editorActivity  */
			_MDV.setFont(_ChosenFont, _ChosenFontTypefaceStyle);
		
		// Attach custom view to current layout
		_WatermarkLayout.addView(_MDV);
	}

	// Used to define scalation factor

	
	private float calculateFactor(int _Case, Bitmap phBMP) {
		
	// Returns the scale that turns the bitmap into the displayed one. Cases 1 and 4 fit the screen
	// height, case 2 fits the screen width, and cases 3 and 5 keep size 1. Any other case takes
	// the smaller of the width ratio against 85% of the screen and the height ratio; for a
	// 1080x1920 screen and a 2000x1500 bitmap that is min(918/2000, 1920/1500) = 0.459.
	float factor = 1f;

		switch(_Case){

			case 1:
				factor =  (float)_Scrheight /  phBMP.getHeight(); return factor;
			case 2:
				factor = (float)_Scrwidth /  phBMP.getWidth(); return factor;
			case 3:
				return factor;

			case 4:
				factor=  (float)_Scrheight /  phBMP.getHeight(); return factor;
			case 5:
				return factor;
		}
		// Both branches compute the same value; a square bitmap reaching this point matches
		// neither and keeps factor 1.
		if(phBMP.getWidth() > phBMP.getHeight()){
			factor = Math.min( (float) (_Scrwidth *0.85)/phBMP.getWidth(), (float) _Scrheight /phBMP.getHeight());
		}
		else if(phBMP.getWidth() < phBMP.getHeight()){
			factor = Math.min( (float) (_Scrwidth *0.85)/phBMP.getWidth(), (float) _Scrheight /phBMP.getHeight());
		}
		
		return factor;		
	}
	
	
	private void initLayouts() {
		
		// Initialize text,font,color,outline,shadow etc.
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size must be known before any image is loaded, because sampling, case selection
		// and scaling all use it.
		_Scrheight = dm.heightPixels;
		_Scrwidth = dm.widthPixels;

		_CurrentText = getString(R.string.defoultText);
		_ChosenFontTypefaceStyle=Typeface.NORMAL;
		_ChosenFont = Typeface.createFromAsset(getAssets(), "font1.ttf");
		_ChosenFontTypefaceStyle = Typeface.NORMAL;
		//noinspection deprecation
		_Color = _Context.getResources().getColor(R.color.orange_dark);
		//noinspection deprecation
		_OutlineColor = _Context.getResources().getColor(R.color.outline_def_color);
		_FillOn = true;
		_ShadowX = 0;
		_ShadowY = 0;
		_ShadowRadius = 0;
		// State 0 means touches go to the text view; the swap button switches to 1 to move the
		// photo instead.
		_State = 0; // default _State
		
		savedMatrix .reset();
		matrix.reset();

		_WatermarkLayout = findViewById(R.id.WatermarkLayout);

		// onTouch acts only on ImageViews, so for this layout it simply returns true and consumes
		// the events.
		_WatermarkLayout.setOnTouchListener(this);
		

			/* Animate menu buttons */
			_SelectionSubmenu = AnimationUtils.loadAnimation(_Context, R.anim.selection_submenu);
			_BackToAnim=AnimationUtils.loadAnimation(_Context, R.anim.back_to);
			// Animate layouts on top
			_Ulaz = AnimationUtils.loadAnimation(_Context, R.anim.ulaz);
			_Izlaz = AnimationUtils.loadAnimation(_Context, R.anim.izlaz);
			_Ulaz.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

			});

			// Set onClickListeners - main menu
			findViewById(R.id.Editor).setOnClickListener(this);
			findViewById(R.id.Share).setOnClickListener(this);
			findViewById(R.id.OpenSave).setOnClickListener(this);

			// set onClickListeners - etc. button
			_SwapButton = findViewById(R.id.swapImageTextButton);
			//noinspection deprecation
			_SwapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.picture_swap));
			_SwapButton.setOnClickListener(this);
			_SwapButton.bringToFront();


			// Setting touch listeners on layouts
			_OpenSaveLayout = findViewById(R.id.OpenSaveLayout);
			// Panels and other views whose ids have no case in onClick still get the activity as
			// click listener, which makes them take clicks without acting, so taps on a panel's
			// background don't fall through to the views behind it.
			_OpenSaveLayout.setOnClickListener(this);
			// Panels must start INVISIBLE, not GONE, because onClick decides whether to show or
			// hide a panel by comparing its visibility with INVISIBLE.
			_OpenSaveLayout.setVisibility(View.INVISIBLE);


			_EditorMenuLayout = findViewById(R.id.EditLayout);
			_EditorMenuLayout.setOnClickListener(this);
			_EditorMenuLayout.setVisibility(View.INVISIBLE);

			_EditorTextOptionsLayout = findViewById(R.id.EditTextOptionsLayout);
			_EditorTextOptionsLayout.setOnClickListener(this);
			_EditorTextOptionsLayout.setVisibility(View.INVISIBLE);

			_EditorOutlineOptionsLayout = findViewById(R.id.EditOutlineOptionsLayout);
			_EditorOutlineOptionsLayout.setOnClickListener(this);
			_EditorOutlineOptionsLayout.setVisibility(View.INVISIBLE);

			_EditorFillOptionsLayout = findViewById(R.id.EditFillOptionsLayout);
			_EditorFillOptionsLayout.setOnClickListener(this);
			_EditorFillOptionsLayout.setVisibility(View.INVISIBLE);

			_EditorShadowOptionsLayout = findViewById(R.id.EditShadowOptionsLayout);
			_EditorShadowOptionsLayout.setOnClickListener(this);
			_EditorShadowOptionsLayout.setVisibility(View.INVISIBLE);

			_OpacityBarLayout = findViewById(R.id.EditOpacityOptionsLayout);
			_OpacityBarLayout.setOnClickListener(this);
			_OpacityBarLayout.setVisibility(View.INVISIBLE);

			_FontChoseerLayout = findViewById(R.id.EditFontPickerLayout);
			_FontChoseerLayout.setOnClickListener(this);
			_FontChoseerLayout.setVisibility(View.INVISIBLE);


			// Initialise editing layout
			_ImageTextContainer = findViewById(R.id.ImageTextContainer);


			// Open/Save menu
			findViewById(R.id.EditorSave).setOnClickListener(this);
			findViewById(R.id.EditorCameraButton).setOnClickListener(this);
			findViewById(R.id.EditorGalleryButton).setOnClickListener(this);
			findViewById(R.id.BackFromOpenSaveButton).setOnClickListener(this);

			// Main edit menu
			findViewById(R.id.EditorEditTextButton).setOnClickListener(this);
			findViewById(R.id.EditorTextFontButton).setOnClickListener(this);
			findViewById(R.id.EditorOutlineButton).setOnClickListener(this);
			findViewById(R.id.EditorFillButton).setOnClickListener(this);
			findViewById(R.id.EditorOpacityButton).setOnClickListener(this);
			findViewById(R.id.EditorShadowButton).setOnClickListener(this);
			findViewById(R.id.BackToEditorButton).setOnClickListener(this);

			//Text editing submenu
			findViewById(R.id.EditTextOptionButton).setOnClickListener(this);
			findViewById(R.id.EditTextOptionDateButton).setOnClickListener(this);


			// Outline editing submenu
			findViewById(R.id.BackToEditorFromOutlineButton).setOnClickListener(this);
			findViewById(R.id.EditOutlineOptionsButton).setOnClickListener(this);
			findViewById(R.id.EditOutlineOptionsNoneButton).setOnClickListener(this);
			findViewById(R.id.EditOutlineOptionsWhiteButton).setOnClickListener(this);
			findViewById(R.id.EditOutlineOptionsBlackButton).setOnClickListener(this);
			findViewById(R.id.EditOutlineOptionsColorButton).setOnClickListener(this);

			// Fill editing submenu
			findViewById(R.id.BackToEditorFromFillButton).setOnClickListener(this);
			findViewById(R.id.EditFillOptionsNoneButton).setOnClickListener(this);
			findViewById(R.id.EditFillOptionsWhiteButton).setOnClickListener(this);
			findViewById(R.id.EditFillOptionsWBlackButton).setOnClickListener(this);
			findViewById(R.id.EditFillColorPickerButton).setOnClickListener(this);



			// Opacity editing submenu
			SeekBar seekbar = findViewById(R.id.opacity_bar);
			seekbar.setOnSeekBarChangeListener(this);
			findViewById(R.id.BackToEditorFromOpacityButton).setOnClickListener(this);

			//ShadowEditing
			findViewById(R.id.BackToEditorFromShadowButton).setOnClickListener(this);
			
			// Shadow offset and radius seek bars
			seekbar = findViewById(R.id.set_x_bar);
			seekbar.setOnSeekBarChangeListener(this);
			
			seekbar = findViewById(R.id.set_y_bar);
			seekbar.setOnSeekBarChangeListener(this);
			
			seekbar = findViewById(R.id.set_r_bar);
			seekbar.setOnSeekBarChangeListener(this);
			
			findViewById(R.id.shadow_holder_layout).setOnClickListener(this);

		findViewById(R.id.BackToEditorFromFontPickerButton).setOnClickListener(this);


		// The strip's icons get ids 1 to 30, and onTouch treats any ImageView with an id in that
		// range as a font icon, so the photo view's id must lie outside it.
		LinearLayout traka = findViewById(R.id.traka);
			traka.setVisibility(View.VISIBLE);

			// Touches on the photo drive dragging, zooming and rotation in onTouch.
			_View = findViewById(R.id.image);
			_View.setOnTouchListener(this);


			// Font picker strip
			for (int i = 1; i <= 30; i++) {
				RelativeLayout parentLayout = new RelativeLayout(this);

				// add button
				ImageView iv = new ImageView(this);
				iv.setPadding(5, 5, 5, 5);
				// A failure while loading an icon shows a toast and asks the activity to finish.
				try{
					iv.setImageResource(getResources().getIdentifier(
							"font_icon_" + i, "drawable", getPackageName()));
				}catch(Exception | OutOfMemoryError ex){
					Toast.makeText(getApplicationContext(), "Error occurred, please try again", Toast.LENGTH_SHORT)
							.show();
					finish();
				}
				iv.setOnTouchListener(this);
				iv.setId(i);
				parentLayout.addView(iv);
				traka.addView(parentLayout);
			}
	}


	/**
	 * Writes the bitmap into the media store and returns the content URI it reports. Any
	 * exception, including a null bitmap or a null path that Uri.parse rejects, makes the method
	 * return null, which the share case checks for.
	 */
	public static Uri getImageUri(Context inContext, Bitmap bitmap) {
	try {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), bitmap, "", "");
		return Uri.parse(path);

	} catch (Exception e) {
		return null;
	}
}

	/**
	 * Renders the view through its drawing cache and returns an independent copy, or null when no
	 * cache could be built, for example for a view with no size.
	 */
	private Bitmap getViewBitmap(View view)
	{
		// Focus and pressed states are cleared so their highlights don't appear in the capture.
		view.clearFocus();
		view.setPressed(false);
		// turning internal caches on
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		// caching background color
		int color = view.getDrawingCacheBackgroundColor();
		//getting rid of the cache background
		view.setDrawingCacheBackgroundColor(0);
		// A cache built with a non-zero background color is dropped so the rebuilt one has a
		// transparent background.
		if (color != 0)
			view.destroyDrawingCache();
		// drawing cache
		view.buildDrawingCache();
		//Bitmap of the cache
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap != null) {
			// The cache is copied before destroyDrawingCache, because that call releases the
			// cached bitmap.
			Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
			view.destroyDrawingCache();
			view.setWillNotCacheDrawing(willNotCache);
			view.setDrawingCacheBackgroundColor(color);
			return bitmap;
		}
		return null;
	}

	public void onClick(View view) {
// Main menu
			switch (view.getId()) {

				case R.id.Editor:

					// The main menu toggles here; hideOtherLayouts then closes every other panel
					// but spares this one, since it is passed in.
					if (_EditorMenuLayout.getVisibility() == View.INVISIBLE) {

						_EditorMenuLayout.setVisibility(View.VISIBLE);
						_EditorMenuLayout.startAnimation(_Ulaz);
					} else {
						_EditorMenuLayout.setVisibility(View.INVISIBLE);
						_EditorMenuLayout.startAnimation(_Izlaz);
					}

					hideOtherLayouts(_EditorMenuLayout);
					
				break;


				case R.id.OpenSave:
					if (_OpenSaveLayout.getVisibility() == View.INVISIBLE) {
						_OpenSaveLayout.setVisibility(View.VISIBLE);
						_OpenSaveLayout.startAnimation(_Ulaz);

					} else {
						_OpenSaveLayout.setVisibility(View.INVISIBLE);
						_OpenSaveLayout.startAnimation(_Izlaz);
					}

					hideOtherLayouts(_OpenSaveLayout);

					
					break;
					
				// Request code 3 tells onActivityResult to show an ad instead of loading a picture
				// when the chooser returns.
				case R.id.Share:
					// setting up layouts
					Intent shareIntent = new Intent(
							Intent.ACTION_SEND);

					shareIntent.setType("image/*");

					Bitmap bitmap = getViewBitmap(_ImageTextContainer);
					Uri tempUri = getImageUri(this, bitmap);
					if(tempUri != null) {
						shareIntent.putExtra(Intent.EXTRA_STREAM, tempUri);
						startActivityForResult(
								Intent.createChooser(shareIntent, "Share Image"), 3);
					} else {
						Toast.makeText(this,"Unable to share image right now",Toast.LENGTH_LONG).show();
					}

					break;
				// Swap button
				case R.id.swapImageTextButton:
					// Going to state 1 removes touch handling from the text view and its layout so
					// touches reach the photo; the else branch restores both and the picture_swap
					// icon.
					if(_State == 0){
						_MDV.RemoveTouchListener();
						_WatermarkLayout.setOnTouchListener(null);
						_SwapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_swap));
						_SwapButton.bringToFront();

						_State = 1;
					// State 1 = translate picture
					}else{
						_SwapButton.bringToFront();

						_MDV.EnableTouchListener();
						_WatermarkLayout.setOnTouchListener(this);
						_SwapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.picture_swap));

						_State = 0;
					}
					break;
					
					
//Edit submenu operations

				// Edit Text
				case R.id.EditorEditTextButton:
					// Only the text options toggle; the other submenu buttons always show their
					// panel and hide the main menu.
					if (_EditorTextOptionsLayout.getVisibility() == View.INVISIBLE) {

						_EditorTextOptionsLayout.setVisibility(View.VISIBLE);
						_EditorTextOptionsLayout.startAnimation(_Ulaz);
						_EditorMenuLayout.startAnimation(_SelectionSubmenu);
						_EditorMenuLayout.setVisibility(View.INVISIBLE);
					} else {
						_EditorTextOptionsLayout.setVisibility(View.INVISIBLE);
						_EditorTextOptionsLayout.startAnimation(_Izlaz);

					}
					break;

				// Outline Editing
				case R.id.EditorOutlineButton:

					_EditorOutlineOptionsLayout.setVisibility(View.VISIBLE);
					_EditorOutlineOptionsLayout.startAnimation(_Ulaz);
					_EditorMenuLayout.startAnimation(_SelectionSubmenu);
					_EditorMenuLayout.setVisibility(View.INVISIBLE);

					
					break;
					
				// Fill Editing
				case R.id.EditorFillButton:

					_EditorFillOptionsLayout.setVisibility(View.VISIBLE);
					_EditorFillOptionsLayout.startAnimation(_Ulaz);
					_EditorMenuLayout.startAnimation(_SelectionSubmenu);
					_EditorMenuLayout.setVisibility(View.INVISIBLE);
				
					break;
					
				// Shadow Editing
				case R.id.EditorShadowButton:
					_EditorShadowOptionsLayout.setVisibility(View.VISIBLE);
					_EditorShadowOptionsLayout.startAnimation(_Ulaz);
					_EditorMenuLayout.startAnimation(_SelectionSubmenu);
					_EditorMenuLayout.setVisibility(View.INVISIBLE);
					

					break;
					
				// Opacity Editing
				case R.id.EditorOpacityButton:
					_OpacityBarLayout.setVisibility(View.VISIBLE);
					_OpacityBarLayout.startAnimation(_Ulaz);
					_EditorMenuLayout.startAnimation(_SelectionSubmenu);
					_EditorMenuLayout.setVisibility(View.INVISIBLE);
					

					break;

				// Font Editing
				case R.id.EditorTextFontButton:
					_FontChoseerLayout.setVisibility(View.VISIBLE);
					_FontChoseerLayout.startAnimation(_Ulaz);
					_EditorMenuLayout.startAnimation(_SelectionSubmenu);
					_EditorMenuLayout.setVisibility(View.INVISIBLE);
					break;

					
	
					
				// Text options submenu operations
				case R.id.EditTextOptionButton:
					openEditTextDialog(this);

										break;
				
				case R.id.EditTextOptionDateButton:
					setTextToCurrentDate();
										
					break;
						
				case R.id.BackToEditorButton:
					_EditorTextOptionsLayout.setVisibility(View.INVISIBLE);
					_EditorTextOptionsLayout.startAnimation(_Izlaz);
					_EditorMenuLayout.setVisibility(View.VISIBLE);
					_EditorMenuLayout.startAnimation(_BackToAnim);
					break;	
					
					
				// Outline editing submenu
				case R.id.EditOutlineOptionsButton:
					setOutlineOption();
						
					break;
					
				// Turns the outline off and sets the fill back to _Color.
				case R.id.EditOutlineOptionsNoneButton:
					_MDV.setOutlineOn(false);
					_MDV.setColor(_Color);
					_MDV.invalidate();

					break;
					
				case R.id.EditOutlineOptionsWhiteButton:
					_MDV.setOutlineOn(true);
					_MDV.setOutlineColor(Color.WHITE);
					_MDV.invalidate();
					
					break;
					
				case R.id.EditOutlineOptionsBlackButton:
					_MDV.setOutlineOn(true);
					_MDV.setOutlineColor(Color.BLACK);
					_MDV.invalidate();
						
					break;
					
				// Clearing _FillOn routes the color dialog to _OutlineColor; the view receives the
				// new color only when the dialog's OK is pressed.
				case R.id.EditOutlineOptionsColorButton:
					_MDV.setOutlineOn(true);
					_FillOn = false;
					colorDialog();	
										
					break;
					
				case R.id.BackToEditorFromOutlineButton:
					_EditorOutlineOptionsLayout.setVisibility(View.INVISIBLE);
					_EditorOutlineOptionsLayout.startAnimation(_Izlaz);
					_EditorMenuLayout.setVisibility(View.VISIBLE);
					_EditorMenuLayout.startAnimation(_BackToAnim);
						
					break;	
					
				// Fill editing submenu	
					
				case R.id.EditFillOptionsNoneButton:
					// Besides the style change, this turns the outline off and restores _Color as
					// the fill.
					_MDV.setOutlineOn(false);
					_MDV.setStyle(0);
					_MDV.setColor(_Color);
					_MDV.invalidate();
					
									
					break;
				// White and black are sent straight to the view without changing _Color, so the
				// last picked fill color is kept for the None button and the color dialog.
				case R.id.EditFillOptionsWhiteButton:
					_MDV.setColor(Color.WHITE);
					_MDV.invalidate();
						
					break;

				case R.id.EditFillOptionsWBlackButton:
					_MDV.setColor(Color.BLACK);
					_MDV.invalidate();
						
					break;

				case R.id.EditFillColorPickerButton:
					_FillOn = true;
					colorDialog();	
										
					break;		
					
				case R.id.BackToEditorFromFillButton:
					_EditorFillOptionsLayout.setVisibility(View.INVISIBLE);
					_EditorFillOptionsLayout.startAnimation(_Izlaz);
					_EditorMenuLayout.setVisibility(View.VISIBLE);
					_EditorMenuLayout.startAnimation(_BackToAnim);
						
					break;			
	
				// Shadow editing submenu
				case R.id.BackToEditorFromShadowButton:
					_EditorShadowOptionsLayout.setVisibility(View.INVISIBLE);
					_EditorShadowOptionsLayout.startAnimation(_Izlaz);
					_EditorMenuLayout.setVisibility(View.VISIBLE);
					_EditorMenuLayout.startAnimation(_BackToAnim);
					break;
					
				// Opacity editing submenu	
				case R.id.BackToEditorFromOpacityButton:
					_OpacityBarLayout.setVisibility(View.INVISIBLE);
					_OpacityBarLayout.startAnimation(_Izlaz);
					_EditorMenuLayout.setVisibility(View.VISIBLE);
					_EditorMenuLayout.startAnimation(_BackToAnim);

					break;
				case R.id.BackToEditorFromFontPickerButton:
					_FontChoseerLayout.setVisibility(View.INVISIBLE);
					_FontChoseerLayout.startAnimation(_Izlaz);
					_EditorMenuLayout.setVisibility(View.VISIBLE);
					_EditorMenuLayout.startAnimation(_BackToAnim);

					break;
					
				case R.id.EditorCameraButton: {
					// Camera click
					turnOnCamera();

					break;
				}

				case R.id.EditorGalleryButton: { //Gallery click
					turnOnGallery();

					break;
				}
					
				case R.id.EditorSave:
					_State = 0;

					// Target folder is the app-named subfolder of the public Pictures directory;
					// the toast does not depend on SavePic's outcome.
					String appName = getString(R.string.app_name);
					String dirName = Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES)
									.getAbsolutePath()
									+ "/" + appName;

					HelperFunction.SavePic(dirName, _ImageTextContainer, _Context);
					Toast.makeText(this, "Image saved!", Toast.LENGTH_SHORT).show();
					break;

				case R.id.BackFromOpenSaveButton:
					_OpenSaveLayout.setVisibility(View.INVISIBLE);
					_OpenSaveLayout.startAnimation(_Izlaz);
					
					break;
					
			}
	}
	public void openEditTextDialog(final Context c) {
		// The input starts with _CurrentText, and OK stores the new value there as well, so the
		// next dialog opens with it; an empty string is accepted.
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Edit text");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setText(_CurrentText);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String value = input.getText().toString();
				_MDV.setText(value);
				_CurrentText = value;
				_MDV.invalidate();

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}
	
	
	
	public boolean onTouch(View v, MotionEvent event) {
// Handle touches for picture editing
		if (v instanceof ImageView) {
			ImageView view = (ImageView) v;
			// ACTION_MASK strips the pointer index, so second-finger down and up events are seen
			// as POINTER_DOWN and POINTER_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {


				// A touch on a font icon starts FRAME mode; any other ImageView, the photo, starts
				// a drag from a snapshot of the current matrix.
				if((view.getId()>0) && (view.getId()<=30)){
					mode = FRAME;

				}
				else{
					if (_Font_on){ _Font_on = false;}
					savedMatrix.set(matrix);
					mode = DRAG;

				}
				// The start point serves both as the drag origin and as the reference for telling
				// a strip scroll from a tap.
				start.set((int)event.getX(), (int)event.getY());


			} break;
			case MotionEvent.ACTION_POINTER_DOWN: {
						oldDist = HelperFunction.spacing(event);
						// A pinch starts only when the fingers are more than 10 px apart, which
						// keeps oldDist, the divisor of the scale, away from tiny values.
						if (oldDist > 10f) {
						savedMatrix.set(matrix);
						HelperFunction.midPoint(mid, event);
						mode = ZOOM;
						// A non-null lastEvent enables rotation during ZOOM. oldRot holds the starting
						// finger angle, so the view turns by the change in angle, not the absolute
						// angle.
						lastEvent = new float[4];
						lastEvent[0] = event.getX(0);
						lastEvent[1] = event.getX(1);
						lastEvent[2] = event.getY(0);
						lastEvent[3] = event.getY(1);
						oldRot = HelperFunction.rotation(event);
					}
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:

				// A release still in FRAME means the finger barely moved, so it counts as a tap
				// and loads font<id>.ttf; if the asset can't be loaded, the current font stays.
				if(mode == FRAME){

					try{
						_ChosenFont = Typeface.createFromAsset(getAssets(), "font" + view.getId() + ".ttf");
						_MDV.setFont(_ChosenFont, _ChosenFontTypefaceStyle);
						_MDV.invalidate();
					}catch(RuntimeException e){

					}
				} 

				// Any up event ends the gesture, including one finger lifting from a pinch, so the
				// remaining finger does nothing until a new touch.
				mode = NONE;


				break;
				// In case of scrolling
			case MotionEvent.ACTION_MOVE:
				// Picture dragging
				if(mode == FRAME && (event.getX() - start.x > 10.0) && (event.getY() - start.y > 5.0 ) ) mode = SCROLL;
				else if (mode == DRAG) {

					// The matrix is rebuilt from the snapshot plus the total offset since touch
					// down, so each move replaces the previous one instead of adding to it.
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x,
							event.getY() - start.y); 
				}
				// if zooming
				else if (mode == ZOOM && event.getPointerCount() == 2) {
					float newDist = HelperFunction.spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// The ratio is relative to the pinch start: fingers 200 px apart that
						// spread to 300 px give a scale of 1.5 around mid.
						float scale = (newDist / oldDist);
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
					if (lastEvent != null) {
						newRot = HelperFunction.rotation(event);
						// Rotation is the change in finger angle since the pinch began, applied
						// around the view's centre rather than around mid.
						float r = newRot - oldRot;					
						matrix.postRotate(r ,view.getMeasuredWidth() /2, view.getMeasuredHeight()/2);
						
					}
				}
				break;
				
			}
			// The result is applied to the photo view whichever ImageView got the event.
			_View.setImageMatrix(matrix);
		}
		// Returning true claims the whole gesture, so move and up events keep arriving at this
		// listener.
		return true;
	}
	
	
	/**
	 * Decodes the image in two passes: the first reads only its size, the second decodes with a
	 * sample size so the bitmap is close to the screen area. Any exception leaves bm null, and the
	 * callers' next phBMP.getHeight call then throws, which getTheImage and onActivityResult
	 * report as a lost image.
	 */
	private Bitmap returnScaledResource(Uri phURI){
		// Decode the image scaled down to fit the screen
		  Bitmap bm = null;
		  try{

              BitmapFactory.Options options = new BitmapFactory.Options();
			  options.inJustDecodeBounds = true;
              // Each pass opens its own stream because the first decode consumes the one it reads.
              try (InputStream bounds = getContentResolver().openInputStream(phURI)) { BitmapFactory.decodeStream(bounds, null, options); }

			  options.inSampleSize = calculateInSampleSize(options, (int)(_Scrwidth *0.85), _Scrheight );

			  if((options.outHeight >= _Scrheight
			          					|| options.outWidth>=_Scrwidth ) && !isPowerOfTwo(options.inSampleSize)) {
			        	  // Rounds the sample size up to the next power of two when the image
			        	  // reaches the screen size in either direction: 3 becomes 2 to the power
			        	  // ceil(log2 3), which is 4.
			        	  options.inSampleSize = (int)Math.pow(2.0d, Math.ceil(Math.log(options.inSampleSize)/Math.log(2)));
			          }
			        // Decode bitmap with inSampleSize set
			        options.inJustDecodeBounds = false;
			        try (InputStream in = getContentResolver().openInputStream(phURI)) { bm = BitmapFactory.decodeStream(in, null, options); }

		  }
		  catch(Exception ex){
		  }
		  
	    return bm;     
	 }
	 
	
	
	void readImageFromGalleryOrCamera(Uri contentUri) throws Exception {
		Bitmap phBMP = returnScaledResource(contentUri); // Content URI bitmap
		  
		// Check if image has to be rotated so whole picture is visible
		int rotateImage = checkRotationAngle(_SelectedImagePath);

		matrix.set(resetMatrix);
		// Calculate texture dimensions and rotate accordingly
		float textureWidth = (float) (_Scrwidth * 0.85);
		float textureHeight = _Scrheight;
		float bmpHeight = phBMP.getHeight();
		// For the width: a bitmap narrower than the area gets half its own width (600 -> 300); a
		// wider one gets area minus half its width (918, 1200 -> 318). pivotY follows
		// the same rule for heights.
		float pivotX = ((textureWidth / 2)) - Math.abs((textureWidth - phBMP.getWidth()) / 2);
		float pivotY = ((textureHeight / 2)) - Math.abs((textureHeight - bmpHeight) / 2);
		if (rotateImage != 0)
			matrix.postRotate(rotateImage, pivotX, pivotY);
		// Applies the rotation, if any, by creating a new bitmap through the matrix with filtering
		// on.
		Bitmap tempBitmap = Bitmap.createBitmap(phBMP, 0, 0, phBMP.getWidth(), phBMP.getHeight(), matrix, true);

		// Later tests override earlier ones, so the last match wins. On a 1080x1920 screen a
		// 500x1920 bitmap ends as case 3 and is left at its size, while a 1000x1920 bitmap ends as
		// case 2 and is scaled by 1080/1000.
		_Case = 0;
		if (tempBitmap.getWidth() == tempBitmap.getHeight()){_Case=1;	}

		if ((tempBitmap.getWidth() > (_Scrwidth * 0.85)) && (tempBitmap.getHeight() == _Scrheight)) {
			_Case=2;
		}
		if ((tempBitmap.getWidth() <= (_Scrwidth * 0.85)) && (tempBitmap.getHeight() == _Scrheight)) {
			_Case=3;
		}

		if ((tempBitmap.getWidth() == (_Scrwidth * 0.85)) && (tempBitmap.getHeight() > _Scrheight)) {
			_Case=4;
		}
		if ((tempBitmap.getWidth() == (_Scrwidth * 0.85)) && (tempBitmap.getHeight() <= _Scrheight)) {
			_Case=5;
		}


		// An image matching none of the tests keeps _Case 0 and gets the min-fit branch of
		// calculateFactor.
		float scaling = calculateFactor(_Case, tempBitmap);
		// Create a matrix for the manipulation
		matrix.reset();
		// Resize the bit map
		matrix.postScale(scaling, scaling);


		// Create a new bitmap and convert it to a format understood by the ImageView
		Bitmap resizedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix,
				true);

		// Apply bitmap to imageView
		_View.setImageBitmap(resizedBitmap);
		// These sizes are what initCustomDrawView gives the text view, so they must be set before
		// it runs.
		_Width = resizedBitmap.getWidth();
		_Height = resizedBitmap.getHeight();

		// Left at identity so the next touch gesture starts from an untransformed photo.
		matrix.reset();
	}
	

	public void onProgressChanged(SeekBar seekBar, int value, boolean arg2) {

		switch(seekBar.getId()){

		case R.id.opacity_bar:
				// Opacity is passed as the raw seek bar value.
				_MDV.setOpacity(value);
				_MDV.invalidate();
				break;

		case R.id.set_x_bar:
				// Each shadow bar changes one value and then sends all three, so the others keep
				// their last settings.
				_ShadowX=value;

				_MDV.setShadow(_ShadowRadius,_ShadowX,_ShadowY);
				_MDV.invalidate();
				
			break;

		case R.id.set_y_bar:

				_ShadowY=value;

				_MDV.setShadow(_ShadowRadius,_ShadowX,_ShadowY);
				_MDV.invalidate();
			break;

		case R.id.set_r_bar:
				_ShadowRadius = value;

				_MDV.setShadow(_ShadowRadius,_ShadowX,_ShadowY);
				_MDV.invalidate();
						break;

		}
	}
	
	public void onStopTrackingTouch(SeekBar seekBar){
		
	}
	
	public void onStartTrackingTouch(SeekBar seekBar){
		
	}

	private void initBannerAM() {
		// Only acts once getTheImage has found the holder. With no AdsManager instance the holder
		// is found again and emptied, and no banner is added.
		if (BannerHolder != null) {
			if (AdsManager.getInstance() != null)
				BannerHolder.addView(AdsManager.getInstance().getBanner(this));
			else {
				BannerHolder = findViewById(R.id.adsdkContent);
				BannerHolder.removeAllViews();
				if (AdsManager.getInstance() != null)
					BannerHolder.addView(AdsManager.getInstance().getBanner(this));
			}
		}
	}
	
	public void setTextToCurrentDate(){
		// Locale.US keeps the digits ASCII whatever the device locale; the pattern gives time,
		// then day, month and year, each group led by an underscore.
		DateFormat formatter = new SimpleDateFormat("_HHmmss_ddMMyyyy", Locale.US);
		String format = formatter.format(new Date());
		_MDV.setText(format);
		_CurrentText = format;
		_MDV.invalidate();
		
	}
	
	public void setOutlineOption() {
		
		
		// Width cycles 2, 3, 4, 1, 2 on each press: after 4 is sent the field drops to 0, so the
		// next press sends 1, and 0 itself is never sent.
		if(_OutlineWidth < 4){
				_OutlineWidth++;
		}
				
				_MDV.setOutlineWidth(_OutlineWidth);
				if(_OutlineWidth == 4){
					_OutlineWidth = 0;
				}
				_MDV.invalidate();
		
	}


	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Hides every option panel except myLayout, starting the exit animation only on panels that
	 * were visible, so hidden ones don't animate again.
	 */
	public void hideOtherLayouts(LinearLayout myLayout){
		

		if ((_EditorMenuLayout.getVisibility() == View.VISIBLE) && (myLayout != _EditorMenuLayout)) {

			_EditorMenuLayout.setVisibility(View.INVISIBLE);
			_EditorMenuLayout.startAnimation(_Izlaz);
			
		} 
		
		if ((_EditorTextOptionsLayout.getVisibility() == View.VISIBLE)&& (myLayout != _EditorTextOptionsLayout)) {
			_EditorTextOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorTextOptionsLayout.startAnimation(_Izlaz);
		} 
		
		
			
		
		if ((_EditorShadowOptionsLayout.getVisibility() == View.VISIBLE) && (myLayout != _EditorShadowOptionsLayout)) {
			_EditorShadowOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorShadowOptionsLayout.startAnimation(_Izlaz);
		} 
				
		
		if ((_EditorOutlineOptionsLayout.getVisibility() == View.VISIBLE) && (myLayout != _EditorOutlineOptionsLayout)) {
			_EditorOutlineOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorOutlineOptionsLayout.startAnimation(_Izlaz);
		} 
				
	
		if ((_OpacityBarLayout.getVisibility() == View.VISIBLE) && (myLayout != _OpacityBarLayout)) {
			_OpacityBarLayout.setVisibility(View.INVISIBLE);
			_OpacityBarLayout.startAnimation(_Izlaz);
		} 
		
		
		if ((_OpenSaveLayout.getVisibility() == View.VISIBLE)&& (myLayout != _OpenSaveLayout)) {
			_OpenSaveLayout.setVisibility(View.INVISIBLE);
			_OpenSaveLayout.startAnimation(_Izlaz);
		} 
		
		if ((_EditorFillOptionsLayout.getVisibility() == View.VISIBLE)&& (myLayout != _EditorFillOptionsLayout)) {
			_EditorFillOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorFillOptionsLayout.startAnimation(_Izlaz);
		} 
		
		if ((_FontChoseerLayout.getVisibility() == View.VISIBLE)&& (myLayout != _FontChoseerLayout)) {
			_FontChoseerLayout.setVisibility(View.INVISIBLE);
			_FontChoseerLayout.startAnimation(_Izlaz);
		} 
						
	}

private void getTheImage(){
		// initLayouts must come first: it sets the screen size and the photo view the loaders use.
		initLayouts();

		BannerHolder = findViewById(R.id.adsdkContent);

		Intent cameIntent = getIntent();
		// The caller's requestCode extra picks the source; when it is missing the default is 1,
		// the gallery path.
		int requestCode = cameIntent.getIntExtra("requestCode", 1);


	// Gallery path: the image is read from the passed URI, and the path is used for the URL check
	// and the rotation lookup.
	if (requestCode == 1) {

		   _SelectedImagePath = cameIntent.getStringExtra("selectedImagePath");
		   Uri srcUri = cameIntent.getParcelableExtra("imageUri");

			if (!checkIfImageIsURL(_SelectedImagePath))
				try {

					readImageFromGalleryOrCamera(srcUri);
				} catch (Exception e) {

					Toast.makeText(this, "Image got lost, please try again", Toast.LENGTH_LONG).show();
					finish();
				}
			else
				Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG)
						.show();
		   }
	else if(requestCode == 0){



		 // Camera path: displayPhoto reads both the pixels and the EXIF orientation from this file
		 // path.
		 _SelectedImagePath = cameIntent.getStringExtra("selectedImagePath");
		try{
			displayPhoto();
		} catch(Exception e) {

			Toast.makeText(this, "Image got lost, please try again", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	// Runs for every request code, so the text view is created even when no image was read.
	initCustomDrawView();
}
private void colorDialog() {

		// Builds a dialog with a preview swatch and R, G and B bars, each set from the channels of
		// the color that _FillOn selects. The fields change while sliding, and only OK pushes them
		// to the view.
		_DialogView = LayoutInflater.from(this).inflate(R.layout.dialog_color_picker, null);
		final TextView tv = _DialogView.findViewById(R.id.colorPickerViewer);

		if(_FillOn)
			tv.setBackgroundColor(_Color);
		else
			tv.setBackgroundColor(_OutlineColor);

		tv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(0);

			}
		});

		SeekBar sb = _DialogView.findViewById(R.id.colorPickerSeekBarR);

		if(_FillOn)
			sb.setProgress(( _Color & 0xff0000) >> 16);
		else
			sb.setProgress(( _OutlineColor & 0xff0000) >> 16);

		// All three callbacks run the same update, so the preview follows the thumb from first
		// touch to release.
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			
			public void onStopTrackingTouch(SeekBar seekBar) {
				int level = seekBar.getProgress();
				if(_FillOn){
					// Replaces only the red byte; the mask keeps alpha, green and blue. Example:
					// 0xFF123456 with level = 0xAB gives 0xFFAB3456. Progress must stay within
					// 0..255, or it reaches the alpha byte.
					_Color = (level << 16 )| (_Color & 0xff00ffff);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = (level << 16 )| (_OutlineColor & 0xff00ffff);
					tv.setBackgroundColor(_OutlineColor);
				}
			}

		
			public void onStartTrackingTouch(SeekBar seekBar) {
				int level = seekBar.getProgress();
				if(_FillOn){
					_Color = (level << 16 )| (_Color & 0xff00ffff);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = (level << 16 )| (_OutlineColor & 0xff00ffff);
					tv.setBackgroundColor(_OutlineColor);
				}
			}

			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int level = seekBar.getProgress();
				if(_FillOn){
					_Color = (level << 16 )| (_Color & 0xff00ffff);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = (level << 16 )| (_OutlineColor & 0xff00ffff);
					tv.setBackgroundColor(_OutlineColor);
				}

			}
		});

		sb = _DialogView.findViewById(R.id.colorPickerSeekBarG);
		
		// 0xFF123456 gives green 0x34.
		if(_FillOn)
			sb.setProgress(( _Color & 0xff00) >> 8);
		else
			sb.setProgress(( _OutlineColor & 0xff00) >> 8);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

		
			public void onStopTrackingTouch(SeekBar seekBar) {


				int level = seekBar.getProgress();
				if(_FillOn){
					// Replaces only the green byte: 0xFF123456 with level 0xAB gives 0xFF12AB56.
					_Color = (level << 8 )| (_Color & 0xffff00ff);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = (level << 8 )| (_OutlineColor & 0xffff00ff);
					tv.setBackgroundColor(_OutlineColor);
				}

			}

		
			public void onStartTrackingTouch(SeekBar seekBar) {


				int level = seekBar.getProgress();
				if(_FillOn){
					_Color = (level << 8 )| (_Color & 0xffff00ff);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = (level << 8 )| (_OutlineColor & 0xffff00ff);
					tv.setBackgroundColor(_OutlineColor);
				}
			}

			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int level = seekBar.getProgress();
				if(_FillOn){
					_Color = (level << 8 )| (_Color & 0xffff00ff);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = (level << 8 )| (_OutlineColor & 0xffff00ff);
					tv.setBackgroundColor(_OutlineColor);
				}

			}
		});

		
		sb = _DialogView.findViewById(R.id.colorPickerSeekBarB);
		// 0xFF123456 gives blue 0x56.
		if(_FillOn)
			sb.setProgress( _Color & 0xff);
		else
			sb.setProgress( _OutlineColor & 0xff);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

          
			public void onStopTrackingTouch(SeekBar seekBar) {

				int level = seekBar.getProgress();
				if(_FillOn){
					// Replaces only the blue byte: 0xFF123456 with level 0xAB gives 0xFF1234AB.
					_Color = ((_Color & 0xffffff00) | level);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = ((_OutlineColor & 0xffffff00) | level);
					tv.setBackgroundColor(_OutlineColor);
				}

			}

            
			public void onStartTrackingTouch(SeekBar seekBar) {

				int level = seekBar.getProgress();
				if(_FillOn){
					_Color = ((_Color & 0xffffff00) | level);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = ((_OutlineColor & 0xffffff00) | level);
					tv.setBackgroundColor(_OutlineColor);
				}

			}

          
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int level = seekBar.getProgress();
				if(_FillOn){
					_Color = ((_Color & 0xffffff00) | level);
					tv.setBackgroundColor(_Color);
				}
				else{
					_OutlineColor = ((_OutlineColor & 0xffffff00) | level);
					tv.setBackgroundColor(_OutlineColor);
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(_DialogView);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {

				// The dialog's target is decided by _FillOn at the moment OK is pressed.
				if(_FillOn)
					_MDV.setColor(_Color);
				else
					_MDV.setOutlineColor(_OutlineColor);

				_MDV.invalidate();

			}
		});
		builder.show();

	}
	public void turnOnCamera() {
	
		if(hasCamera(this)){
			
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photo;
			// From Nougat on, a file URI handed to another app throws FileUriExposedException, so
			// a FileProvider content URI is used there; older versions take the plain file URI.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				 photo = HelperFunction.createImageFile();
				// The path is kept so onActivityResult case 0 can scan and display the file the
				// camera wrote.
				_SelectedImagePath = photo.getAbsolutePath();
				Uri uri = FileProvider.getUriForFile(EditorActivity.this,getString(R.string.app_id_string),photo);
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
			}
			else {
				photo = HelperFunction.createImageFile();
				_SelectedImagePath = photo.getAbsolutePath();
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photo));
			}

			try{
				startActivityForResult(imageCaptureIntent, 0);

			} catch(ActivityNotFoundException anfe){
				Toast.makeText(this, "Camera not found", Toast.LENGTH_SHORT).show();
			}
			
		}
		else {
			
			Toast.makeText(this, getString(R.string.noCamera), Toast.LENGTH_SHORT).show();
		}

	}
	
	public void turnOnGallery(){
		
		// The gallery opens only when external storage is mounted; otherwise the press does
		// nothing.
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			
			openGallery();
		}
	
	}
	@Override
	public void onBackPressed() {

        // Back does not call super; it shows a confirm dialog instead, and only the OK button
        // leads to leaving.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_go_back);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        ImageView cancelButton = dialog.findViewById(R.id.CancelButton);
        ImageView okButton = dialog.findViewById(R.id.OkButton);
        
        cancelButton.setOnClickListener(
        new View.OnClickListener() {
        	public void onClick(View view){

        		dialog.dismiss();
        		
        		
        	}
         }
        );  
        
        okButton.setOnClickListener(new View.OnClickListener()
        {

           public void onClick(View arg0)
            {
              
           	try
        		{

        				if (dialog != null) {
        					dialog.dismiss();
        				}

        		} catch (IllegalArgumentException e) {
        		}
        	
        	// When an ad is shown, the activity finishes in onInterstitialClose; when none is
        	// available it finishes here.
        	shouldExitAfterInterstitial = true;
    		// check, and show ad if any ad available
    		if (AdsManager.getInstance() != null) {
    			boolean isAdShown = AdsManager.getInstance().showAd(getString(R.string.Back));
    			if (!isAdShown)
    				finish();
    		}
            
            }

        });  
        
        
        dialog.show();  

	}


	@Override
	public void onResume() {
		super.onResume();

		// The static flag is true only between onResume and onPause, marking this screen as in the
		// foreground.
		AdsManager.inApp = true;
		if (AdsManager.getInstance() != null) {
			AdsManager.getInstance().setAdManagerListener(this);
		}

		// Covers the case where onCreate was still waiting for permissions and getTheImage had not
		// yet found the holder.
		if (BannerHolder == null) {
			BannerHolder = findViewById(R.id.adsdkContent);
			if (BannerHolder != null && AdsManager.getInstance() != null) {
				BannerHolder.removeAllViews();
				BannerHolder.addView(AdsManager.getInstance().getBanner(this));
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		AdsManager.inApp = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// The share chooser's result code is not checked; an ad is tried on every return, and
		// isShareClicked stops onInterstitialClose from finishing the activity.
		if(requestCode == 3){
			if (AdsManager.getInstance() != null) {
				boolean isAdShown = AdsManager.getInstance().showAd(getString(R.string.Back));
				if (isAdShown)
					isShareClicked=true;
			}
			return; // the share result loads no picture
		}
		if(resultCode == Activity.RESULT_OK){
			 switch(requestCode){
			 
				
			 // Camera result: the saved file is sent to the media scanner so it shows up in
			 // galleries, then displayed, and the text view is rebuilt to match the new bitmap
			 // size.
			 case 0:
	
				 
				 try{
					 
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.messageSaved), Toast.LENGTH_LONG).show();
				 Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				 
					File mediaFile = new File(_SelectedImagePath); // file + name
					Uri contentUri = Uri.fromFile(mediaFile);
					intent.setData(contentUri);
					this.sendBroadcast(intent);
					displayPhoto();
					 
				 } catch(Exception e){
					 Log.e("Display", "Photo");
					 Toast.makeText(this, "Image got lost, please try again", Toast.LENGTH_LONG).show();
						finish();
				 }
				 
				 _MDV =null;
				 _WatermarkLayout.removeAllViews();
				 initCustomDrawView(); break;
				 
				// Read from gallery
			 case 1: 
				
				 
				 try{

				 _ChosenImageUri = data.getData();
				 // The path from getPath feeds both the URL check and the rotation lookup inside
				 // the loader.
				 _SelectedImagePath = getPath(_ChosenImageUri);
					if (!checkIfImageIsURL(_SelectedImagePath))
						try {

							readImageFromGalleryOrCamera(_ChosenImageUri);
						} catch (Exception e) {

							Toast.makeText(this, "Image got lost, please try again", Toast.LENGTH_LONG).show();
							finish();
						}
					else
						Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG)
								.show();
					 
						
					// The old text view is removed before a new one sized to the new bitmap is
					// added.
					_WatermarkLayout.removeAllViews(); // obrisi staru sliku
					
						
			
					initCustomDrawView();
				 
				 }catch(Exception ex){
					ex.printStackTrace();
					Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
				 }
			 }
		}
	}

	@Override
	public void onInterstitialLoaded(String placement) {

	}

	@Override
	public void onInterstitialClose(String placement) {
		// A close after a back-press ad ends the activity; a close after a share ad only clears
		// the flag.
		if(!isShareClicked)
			finish();
		else
			isShareClicked = false;
	}

	@Override
	public void onInterstitialShow(String placement) {

	}
	public void displayPhoto() throws Exception{

		int rotateImage = 0;
		ExifInterface ei;
		try {

			// EXIF orientation is turned into degrees; a missing tag counts as normal, and an
			// IOException leaves the angle at 0. A non-numeric tag makes parseInt throw, which
			// reaches the caller.
			ei = new ExifInterface(_SelectedImagePath);
			String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
			int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
			rotateImage = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotateImage = 90;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotateImage = 180;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotateImage = 270;

		} catch (IOException e1) {

			e1.printStackTrace();
		}

		// From here on the steps match readImageFromGalleryOrCamera: rotate, classify into _Case,
		// scale, show, and record _Width and _Height.
		Bitmap phBMP = returnScaledResource(Uri.fromFile(new File(_SelectedImagePath)));


	matrix.set(resetMatrix);

	// Calculate texture dimensions and rotate accordingly
	float textureWidth = (float) (_Scrwidth * 0.85);
	float textureHeight = _Scrheight;
	float bmpHeight = phBMP.getHeight();
	float pivotX = ((textureWidth / 2)) - Math.abs((textureWidth - phBMP.getWidth()) / 2);
	float pivotY = ((textureHeight / 2)) - Math.abs((textureHeight - bmpHeight) / 2);
	if (rotateImage != 0)
		matrix.postRotate(rotateImage, pivotX, pivotY);
	Bitmap tempBitmap = Bitmap.createBitmap(phBMP, 0, 0, phBMP.getWidth(), phBMP.getHeight(), matrix, true);


	_Case = 0;
	if ((tempBitmap.getWidth() == tempBitmap.getHeight()))
		_Case = 1;

	if ((tempBitmap.getWidth() > (_Scrwidth * 0.85)) && (tempBitmap.getHeight() == _Scrheight)) {
		_Case = 2;
	}
	if ((tempBitmap.getWidth() <= (_Scrwidth * 0.85)) && (tempBitmap.getHeight() == _Scrheight)) {
		_Case = 3;
	}

	if ((tempBitmap.getWidth() == (_Scrwidth * 0.85)) && (tempBitmap.getHeight() > _Scrheight)) {

		_Case = 4;
	}

	if ((tempBitmap.getWidth() == (_Scrwidth * 0.85)) && (tempBitmap.getHeight() <= _Scrheight)) {

		_Case = 5;
	}




	float scaling = calculateFactor(_Case, tempBitmap);





	// Create a matrix for the manipulation
	matrix.reset();
	// Resize the bit map
	matrix.postScale(scaling, scaling);


	// Create a new bitmap and convert it to a format understood by the
	// ImageView
	Bitmap resizedBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true); // resizing
	_View.setImageBitmap(resizedBitmap);
	_Width = resizedBitmap.getWidth();
	_Height = resizedBitmap.getHeight();
	matrix.reset();
}

	/**
	 * Replaces the clicked banner with a new one.
	 */
	@Override
	public void onBannerClicked() {

		// The cast expects the holder's first child to be an AdView; it is destroyed before a
		// fresh banner takes its place.
		if (BannerHolder.getChildCount() > 0) {
			AdView ad = (AdView) BannerHolder.getChildAt(0);
			ad.destroy();
			BannerHolder.removeAllViews();
			if (AdsManager.getInstance() != null)
				BannerHolder.addView(AdsManager.getInstance().getBanner(this));
		}

	}

	/**
	 * Handle what this activity want to do after banner loaded.
	 */
	@Override
	public void onBannerLoaded() {
		if (BannerHolder != null)
			BannerHolder.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBannerFailedToLoad() {
		// GONE also frees the holder's space in the layout.
		if (BannerHolder != null)
			BannerHolder.setVisibility(View.GONE);
	}

	@Override
	public void onNativeLoaded(UnifiedNativeAd ad) {

	}

	@Override
	public void onNativeClicked() {

	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == PERMISSION_REQUEST) {
			// PERMISSION_LIST order fixes the indexes: grantResults[0] is READ and grantResults[1]
			// is WRITE. If either is denied, the request is made again while the system still shows
			// a rationale. An empty result, as when the request is interrupted, matches neither
			// branch, and nothing happens.
			if (grantResults.length == PERMISSION_LIST.length && (grantResults[0] == PackageManager.PERMISSION_DENIED ||
					grantResults[1] == PackageManager.PERMISSION_DENIED)) {

				// The system no longer shows a rationale once the user has chosen not to be asked
				// again, so the dialog offers the app settings screen instead of asking again.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
						permissions[0])
						&& !ActivityCompat.shouldShowRequestPermissionRationale(this,
							permissions[1])) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setTitle(getString(R.string.permission_have_to));
					builder.setNegativeButton("Settings",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Open App Settings page
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.setData(Uri.parse("package:" + getPackageName()));
									// The flags keep the settings screen in its own task, out of
									// this activity's back stack and recents.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									startActivity(intent);
								}
							});
					builder.setPositiveButton(
							"Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					requestPermissions();
				}
			} else if (grantResults.length == PERMISSION_LIST.length && (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
					grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

				getTheImage();
			}
		}
	}

	private void requestPermissions() {
		// Should we show an explanation?
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle(getString(R.string.permission_have_to));
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							_Activity.finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();

		} else {

			// PERMISSION_REQUEST is never assigned in this class, so the request code is 0, and
			// onRequestPermissionsResult compares against that same field.
			ActivityCompat.requestPermissions(this,
					PERMISSION_LIST,
					PERMISSION_REQUEST);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The banner's AdView is destroyed along with the activity.
		if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
			AdView ad = (AdView) BannerHolder.getChildAt(0);
			ad.destroy();
		}
	}
}
