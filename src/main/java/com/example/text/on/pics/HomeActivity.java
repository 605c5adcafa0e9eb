/*
 * Lets the user pick a photo from the gallery or take one with the camera, checking storage
 * permissions first, then passes the image path and Uri to EditorActivity. Camera and gallery
 * results return through onActivityResult under request codes 0 and 1. The editor's return, under
 * EDITOR_CODE, drives a Play in-app review prompt gated by a counter kept in SharedPreferences.
 * Banner and native ads are placed through AdsManager callbacks and rebuilt on each onResume
 * unless a no-ads purchase flag is set. A back press shows a confirm dialog and an exit ad; the
 * ad's close callback stores a flag and re-enters onBackPressed, which then finishes.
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
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.example.text.on.pics.helper.HelperFunction;
import com.example.text.on.pics.inapp.InAppManager;
import com.example.text.on.pics.manager.AdsManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

/**
 * Also acts as the AdsManager listener, so ad loads, clicks and interstitial events arrive here
 * and change the views and flags below.
 */
public class HomeActivity extends BossActivity implements View.OnClickListener, AdsManager.AdManagerListener {



    /**
     * The code assumes the holder's only child, at index 0, is an AdView; it casts and destroys
     * that child before removing or replacing it.
     */
    private RelativeLayout BannerHolder;
    private TextView privacyTxt;
    /**
     * Exit confirmation dialog built in onBackPressed; kept as a field so onStop can cancel it
     * while the activity is finishing.
     */
    Dialog dialog;
    /**
     * True once both storage permissions are granted, or always below API 23; while false, camera
     * and gallery taps request permissions instead of opening.
     */
    private boolean appIsUsable;
    /**
     * Image path handed to the editor: set by openCamera before capture and by the gallery result
     * through getPath.
     */
    private String _SelectedImagePath;
    /**
     * Nothing here assigns it, so it keeps Java's default of 0; the request and
     * onRequestPermissionsResult both use this same field.
     */
    private static int PERMISSION_REQUEST;
    /**
     * Values for MODE_SELECTED, which remembers which source to open once permissions are granted.
     */
    private static final int MODE_CAMERA = 0;
    private static final int MODE_GALLERY = 1;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults and permissions by position,
     * read at index 0 and write at index 1.
     */
    private static String[] PERMISSION_LIST = new String[]{

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Uri _ChosenImageUri;
    ImageLoader imageLoader;
    UnifiedNativeAd nativeAd;
    RelativeLayout nativeAdHolder;
    /**
     * Together with isInterstitialShow, decides in restartAd whether a resume requests a fresh
     * native ad.
     */
    private boolean isBannerClicked;
    private boolean isInterstitialShow;
    ConstraintLayout removeAdsHolder;

    /**
     * reviewInfo is fetched asynchronously at creation and stays null until that task succeeds, so
     * an earlier launch attempt does nothing.
     */
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //This condition have to be placed on top of onCreate
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing before any setup means no ad manager, image loader or review manager is
            // created for this instance.
            finish();
            return;
        }
        context = getApplicationContext();

        setContentView(R.layout.activity_home);

        // Below API 23 storage permissions are granted at install, so only newer versions check
        // them at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                appIsUsable = true;
            } else {
                appIsUsable = false;
            }
        } else {
            appIsUsable = true;
        }

        // Later code never keeps this object; every use goes through AdsManager.getInstance() with
        // a null check.
        new AdsManager(getApplicationContext(), false);

        initLayouts();
        initImageLoader();
        nativeAdHolder = findViewById(R.id.main_native_ad_holder);
        BannerHolder = findViewById(R.id.adsdkContent);

        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().setAdManagerListener(this);
            AdsManager.getInstance().loadUnityExitAd(this);
        }

        // Starting with isBannerClicked true makes the first onResume skip initNativeAdFB and
        // reset both flags to false. Later resumes then request a native ad unless a banner click
        // or an interstitial happened in between.
        isBannerClicked = true;
        isInterstitialShow = false;

        privacyTxt = findViewById(R.id.privacyPolicy);
        privacyTxt.setOnClickListener(this);

        // An existing InAppManager is reused. The price label shows the first SKU's price only
        // when the SKU list is non-empty; otherwise it keeps its layout text.
        if (InAppManager.getInstance() == null) {
            new InAppManager(this, this);
        }

        if (InAppManager.getInstance() != null) {
            InAppManager.getInstance().setFinishedLoading(true);

            TextView priceTxt = findViewById(R.id.priceTxt);
            if (InAppManager.getInstance().getSkuDetailsArrayList() != null && InAppManager.getInstance().getSkuDetailsArrayList().size() > 0)
                priceTxt.setText(InAppManager.getInstance().getSkuDetailsArrayList().get(0).getPrice());
        }

        // Its click listener is attached in restartAd, and only when the no-ads purchase flag is
        // unset.
        removeAdsHolder = findViewById(R.id.removeAdsHolder);

        createReviewManager();
    }

    /**
     * Routes the three image buttons to onClick; the privacy link is wired in onCreate and the
     * remove-ads view in restartAd.
     */
    private void initLayouts() {

        ImageView gallery = findViewById(R.id.Gallery);
        gallery.setOnClickListener(this);


        ImageView camera = findViewById(R.id.Camera);
        camera.setOnClickListener(this);

        ImageView apps = findViewById(R.id.Apps);
        apps.setOnClickListener(this);

    }

    /*
    Called when buttons are clicked
     **/
    @Override
    public void onClick(View v) {
        // Without permission, Gallery and Camera store their choice in MODE_SELECTED, so
        // onRequestPermissionsResult can open that source after a grant.
        switch (v.getId()) {
            case R.id.Gallery:
                if (appIsUsable) {
                    try {
                        openGalleryForImage();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Gallery not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MODE_SELECTED = MODE_GALLERY;
                    requestPermissions();
                }
                break;

            case R.id.Camera:
                if (appIsUsable) {
                    openCamera();
                } else {
                    MODE_SELECTED = MODE_CAMERA;
                    requestPermissions();
                }
                break;

            case R.id.Apps:
                // Opens the link stored in a string resource in whatever app handles ACTION_VIEW
                // for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_to_channel))));
                break;

            case R.id.privacyPolicy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;

            case R.id.removeAdsHolder:
                // Does nothing if no InAppManager instance exists.
                if (InAppManager.getInstance() != null)
                    InAppManager.getInstance().beginPurchase(0);
                break;

            default:
                break;
        }
    }

    /**
     * Distinct from the camera (0) and gallery (1) request codes, so onActivityResult can tell the
     * editor's return apart.
     */
    private final int EDITOR_CODE = 65;
    /**
     * Defaults to camera and is read only after a permission grant.
     */
    private int MODE_SELECTED = MODE_CAMERA;

    /*
    Called after an image is gotten from gallery (request code 1) or camera (request code 0),
    and when the editor returns
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results of any request are ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:
                    try {
                        // A null data intent throws here and is caught below, which shows the
                        // failure toast.
                        _ChosenImageUri = data.getData();

                        // When checkIfImageIsURL returns true for the resolved path, the user gets
                        // the failure toast and the editor is not opened.
                        _SelectedImagePath = getPath(_ChosenImageUri);

                        if (!checkIfImageIsURL(_SelectedImagePath)) {
                            Intent intent = new Intent(this, EditorActivity.class);
                            intent.putExtra("selectedImagePath", _SelectedImagePath);
                            intent.putExtra("requestCode", requestCode);
                            intent.putExtra("imageUri", _ChosenImageUri);
                            // The editor is started for a result, so its return lands in the
                            // EDITOR_CODE case below.
                            startActivityForResult(intent, EDITOR_CODE);
                        } else
                            Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
                    }
                    break;

                case 0:

                    // The saved toast appears before the file is checked, so it shows even when
                    // the steps below fail.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.messageSaved), Toast.LENGTH_LONG).show();

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                    try {

                        // _SelectedImagePath was set by openCamera before capture; if it is null,
                        // new File throws and the catch shows the failure toast.
                        File file = new File(_SelectedImagePath);

                        Uri contentUri = Uri.fromFile(file);

                        mediaScanIntent.setData(contentUri);

                        // The media-scan broadcast asks the system to index the new photo so it
                        // appears in gallery apps.
                        this.sendBroadcast(mediaScanIntent);

                        Intent intent = new Intent(this, EditorActivity.class);
                        intent.putExtra("selectedImagePath", _SelectedImagePath);
                        intent.putExtra("imageUri", _ChosenImageUri);
                        intent.putExtra("requestCode", requestCode);
                        startActivityForResult(intent, EDITOR_CODE);

                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to got image, please try again", Toast.LENGTH_LONG).show();
                    }

                    break;

                // Each return from the editor counts toward the review prompt.
                case EDITOR_CODE:
                    checkIftToShowReview();
                    break;

            }
        }
    }

    /**
     * Called once from onCreate, so reviewInfo can be ready before the user first returns from the
     * editor.
     */
    private void createReviewManager() {
        reviewManager = ReviewManagerFactory.create(this);
        requestReviewInfo();
    }

    private void requestReviewInfo() {

        Task<ReviewInfo> managerInfoTask = reviewManager.requestReviewFlow();
        managerInfoTask.addOnCompleteListener(task -> {
            // A failed request leaves reviewInfo null, which turns lunchReviewFlow into a no-op.
            reviewInfo = task.isSuccessful() ? task.getResult() : null;
        });

    }

    private void lunchReviewFlow() {

        // The counter rises only when the flow task succeeds. If reviewInfo is null or the task
        // fails, the count stays on a multiple of the threshold, so the next editor return tries
        // again.
        if (reviewInfo != null && reviewManager != null) {
            reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    incCount();
                }
            });
        }
    }

    private void checkIftToShowReview() {

        SharedPreferences spInAppReview = this.getSharedPreferences(this.getPackageName() + this.getString(R.string.inAppReviewAPISpName), Context.MODE_PRIVATE);
        int count = spInAppReview.getInt(this.getString(R.string.inAppReviewAPICounterKey), 0);

        // Worked example with a threshold of 3: counts 0 and 3 launch the review, while counts 1
        // and 2 only increment. A threshold resource of 0 would throw ArithmeticException here.
        if (count % this.getResources().getInteger(R.integer.inAppReviewAPIThresholdValue) == 0) {
            lunchReviewFlow();
        } else {
            incCount();
        }
    }

    /**
     * Reads, adds one and writes back asynchronously with apply, using the same preference file
     * and key as checkIftToShowReview.
     */
    private void incCount() {
        SharedPreferences spInAppReview = this.getSharedPreferences(this.getPackageName() + this.getString(R.string.inAppReviewAPISpName), Context.MODE_PRIVATE);
        int count = spInAppReview.getInt(this.getString(R.string.inAppReviewAPICounterKey), 0);
        SharedPreferences.Editor editor = spInAppReview.edit();
        count += 1;
        editor.putInt(this.getString(R.string.inAppReviewAPICounterKey), count);
        editor.apply();
    }


    /*
    Finishes once the exit ad has closed, otherwise asks for confirmation and shows the exit ad
     **/
    @Override
    public void onBackPressed() {
        // onInterstitialClose sets ExitAd after the exit ad closes, and onDestroy resets it, so
        // the back press that follows the ad finishes without asking again.
        SharedPreferences prefs = getSharedPreferences(getPackageName() + ".Exit", MODE_PRIVATE);
        if (prefs.getBoolean("ExitAd", false)) {
            finish();
        } else {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            ImageView cancelButton = dialog.findViewById(R.id.CancelButton);
            ImageView okButton = dialog.findViewById(R.id.OkButton);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // If the ad is shown, finishing waits for onInterstitialClose. If no AdsManager
            // instance exists, the dialog just closes and the activity stays.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (AdsManager.getInstance() != null) {
                        boolean isShown = AdsManager.getInstance().showUnityAd();
                        if (!isShown) {
                            finish();
                        }
                    }
                }
            });
            // show can throw BadTokenException when the activity's window is no longer valid; the
            // dialog is then dropped.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        // Resetting ExitAd means the next launch asks for exit confirmation again.
        SharedPreferences prefs = getSharedPreferences(getPackageName() + ".Exit", MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean("ExitAd", false);
        edt.apply();
        // Destroys the banner AdView, the only child ever placed in the holder.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }

        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().exitApp();
        }

        if (InAppManager.getInstance() != null) {
            InAppManager.getInstance().destroy();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only when finishing, so an exit dialog survives a plain stop such as switching apps.
        if (isFinishing()) {
            if (dialog != null)
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Static flag that is cleared while this screen is paused and set again in onResume.
        AdsManager.inApp = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        AdsManager.inApp = true;
        restartAd();
    }

    /**
     * Runs on every resume. The purchase flag read here decides between removing every ad view and
     * (re)loading native and banner ads.
     */
    private void restartAd() {

        SharedPreferences spInApp = this.getSharedPreferences(this.getPackageName() + this.getString(R.string.shared_pref_in_app_name), Context.MODE_PRIVATE);
        // The key is the no_ads_id string, in a preference file named from the package name plus
        // shared_pref_in_app_name.
        boolean isInAppPurchased = spInApp.getBoolean(this.getResources().getString(R.string.no_ads_id), false);
        if (isInAppPurchased) {
            if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
                AdView adView = (AdView) BannerHolder.getChildAt(0);
                adView.destroy();
                BannerHolder.setVisibility(View.GONE);
            }

            // Drops the native ad reference and hides its holder. The remove-ads button loses its
            // listener so it can't start another purchase.
            if (nativeAd != null)
                nativeAd = null;
            if (nativeAdHolder != null)
                nativeAdHolder.setVisibility(View.GONE);

            if (removeAdsHolder != null) {
                removeAdsHolder.setVisibility(View.GONE);
                removeAdsHolder.setOnClickListener(null);
            }
        } else {

            if (removeAdsHolder != null)
                removeAdsHolder.setOnClickListener(this);

            if (AdsManager.getInstance() != null) {
                // Registers this activity again on each resume before asking for a native ad,
                // whose result arrives in onNativeLoaded.
                AdsManager.getInstance().setAdManagerListener(this);
                AdsManager.getInstance().getNativeAd();
            }

            // Example: after onCreate the flags are (true, false), so the first resume takes the
            // else branch and clears them. A later resume with (false, false) asks for another
            // native ad through initNativeAdFB.
            if (!isBannerClicked && !isInterstitialShow) {
                initNativeAdFB();
            } else {
                isInterstitialShow = false;
                isBannerClicked = false;
            }

            if (BannerHolder != null) {
                if (AdsManager.getInstance() != null) {
                    // The banner of an earlier resume is replaced, not stacked.
                    if (BannerHolder.getChildCount() > 0)
                        ((AdView) BannerHolder.getChildAt(0)).destroy();
                    BannerHolder.removeAllViews();
                    // getBanner supplies the AdView; onBannerLoaded or onBannerFailedToLoad later
                    // sets the holder's visibility.
                    BannerHolder.addView(AdsManager.getInstance().getBanner(this));
                } else {
                    BannerHolder = findViewById(R.id.adsdkContent);
                    BannerHolder.removeAllViews();
                    if (AdsManager.getInstance() != null)
                        BannerHolder.addView(AdsManager.getInstance().getBanner(this));
                }
            }

        }
    }

    /**
     * Requests a native ad only when an AdsManager instance exists; the ad itself comes back
     * through onNativeLoaded.
     */
    private void initNativeAdFB() {
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().getNativeAd();
    }


    /**
     * Set once a native ad is shown and never cleared in this class, so onBannerLoaded stops
     * making the banner visible afterwards.
     */
    boolean nativeLoaded = false;

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

        this.nativeAd = nativeAd;

        if (nativeAd != null && nativeAdHolder != null) {
            // A native ad takes the banner's place: the banner is hidden, and nativeLoaded keeps a
            // later banner load from showing it again.
            BannerHolder.setVisibility(View.GONE);
            nativeLoaded = true;
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.advanced_native_ad, null);

            // Registering the asset views tells the ad view which children hold the headline,
            // media, call to action and body.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));

            ((TextView) adView.getHeadlineView()).setText(reformatText(nativeAd.getHeadline(), 30));
            ((TextView) adView.getBodyView()).setText(reformatText(nativeAd.getBody(), 90));
            ((TextView) adView.getCallToActionView()).setText(reformatText(nativeAd.getCallToAction(), 15));

            // The texts set above are cut to 30, 90 and 15 characters. setNativeAd runs after the
            // asset views are registered and filled.
            adView.setNativeAd(nativeAd);

            // Clearing first keeps at most one native ad view in the holder.
            nativeAdHolder.removeAllViews();
            nativeAdHolder.setVisibility(View.VISIBLE);

            nativeAdHolder.addView(adView);
        } else {
            if (nativeAdHolder != null)
                nativeAdHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Cuts text longer than reformatSize to its first reformatSize characters plus "...", so a
     * result can be three characters longer than the limit; null becomes an empty string. Example:
     * "Edit your photos" with size 10 gives "Edit your ...".
     */
    public CharSequence reformatText(CharSequence text, int reformatSize) {
        if (text != null) {
            if (text.length() > reformatSize) {
                text = text.subSequence(0, reformatSize) + "...";
            }
        } else
            text = "";
        return text;
    }

    @Override
    public void onNativeClicked() {

        // A click asks for a replacement native ad and sets isBannerClicked, so the resume after
        // returning from the ad skips a second request. Without an AdsManager both flags are
        // cleared.
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().getNativeAd();
            isBannerClicked = true;
        } else {
            isBannerClicked = false;
            isInterstitialShow = false;
        }

    }

    @Override
    public void onBannerClicked() {
        // Marks the click for restartAd and swaps the clicked banner for a new one; if the holder
        // is empty, nothing is added.
        isBannerClicked = true;

        if (BannerHolder.getChildCount() > 0) {
            AdView oldAdView = (AdView) BannerHolder.getChildAt(0);
            oldAdView.destroy();
            BannerHolder.removeAllViews();

            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }


    }

    @Override
    public void onBannerLoaded() {
        // Shows the banner only while no native ad has been displayed.
        if (BannerHolder != null) {
            if (!nativeLoaded)
                BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.GONE);
    }

    @Override
    public void onInterstitialLoaded(String adName) {

    }

    @Override
    public void onInterstitialClose(String adName) {

        // Only the exit ad, matched case-insensitively against the ExitAd string resource, reaches
        // this; other interstitials closing change nothing.
        if (adName.equalsIgnoreCase(getString(R.string.ExitAd))) {
            SharedPreferences prefs = getSharedPreferences(getPackageName() + ".Exit", MODE_PRIVATE);
            SharedPreferences.Editor edt = prefs.edit();
            edt.putBoolean("ExitAd", true);
            edt.apply();
            // Re-entering onBackPressed with the flag now true finishes the activity instead of
            // showing the dialog again.
            onBackPressed();
        }

    }

    @Override
    public void onInterstitialShow(String adName) {
        // Makes the next restartAd skip its native ad request once.
        isInterstitialShow = true;
    }


    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial that was not permanent.
     * In that case a dialog explains the need and its Ok button makes the request; otherwise the
     * system prompt appears at once.
     */
    private void requestPermissions() {
        boolean write = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean read = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (write || read) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_have_to));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(HomeActivity.this, PERMISSION_LIST, PERMISSION_REQUEST);
                }
            });
            AlertDialog dialog = builder.create();

            dialog.show();

        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_LIST, PERMISSION_REQUEST);
        }
    }

    /*
    When permission dialog appears from Android os. Called when user clicks allow or deny
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are matched by position against PERMISSION_LIST.
        if (requestCode == PERMISSION_REQUEST) {

            // Any denial lands here, so the else-if below is reached only when both permissions
            // are granted. An empty result array, as after an interrupted request, matches neither
            // branch and leaves appIsUsable unchanged.
            if (grantResults.length == PERMISSION_LIST.length && (grantResults[0] == PackageManager.PERMISSION_DENIED ||
                    grantResults[1] == PackageManager.PERMISSION_DENIED)) {

                appIsUsable = false;

                boolean showReadRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]);
                boolean showWriteRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[1]);

                // Permissions were permanently denied, so point the user to the app settings
                if (!showReadRationale && !showWriteRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_have_to));

                    builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Opens this app's system settings page in a new task kept out of
                            // history and recents.
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);

                        }
                    });


                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog dialog = builder.create();

                    dialog.show();

                }


            } else if (grantResults.length == PERMISSION_LIST.length &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                            grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // The source chosen before the request, stored in MODE_SELECTED by onClick, is
                // opened right away.
                appIsUsable = true;

                if (MODE_SELECTED == MODE_CAMERA)
                    openCamera();
                else {
                    try {
                        openGalleryForImage();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Gallery not found", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    /**
     * Configures the ImageLoader singleton with disc caching, exact stretched scaling and a weakly
     * referenced memory cache. RGB_565 bitmaps use two bytes per pixel instead of ARGB_8888's
     * four. This runs on every onCreate that does not finish early.
     */
    private void initImageLoader() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }


    /*
    Called when the user picks the camera for adding an image into the app
     **/
    private void openCamera() {

        try {
            if (hasCamera(this)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The target file is created and its path stored before the camera starts, because
                // the capture result does not carry the path back; case 0 of onActivityResult
                // reads it.
                File imageFile = HelperFunction.createImageFile();

                _SelectedImagePath = imageFile.getAbsolutePath();

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this,
                            getString(R.string.app_id_string), imageFile);
                } else {
                    uri = Uri.fromFile(imageFile);

                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                // Request code 0 is handled by the camera case of onActivityResult; a missing
                // camera app is caught and ignored without a message.
                startActivityForResult(intent, 0);
            } else {
                Toast.makeText(this, getString(R.string.noCamera),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /*
    Called when the user picks the gallery for adding an image into the app
     **/
    private void openGalleryForImage() throws ActivityNotFoundException {
        try {

            String state = Environment.getExternalStorageState();

            // Only mounted external storage opens the gallery; otherwise a cancelable dialog shows
            // the message followed by the raw state string. A SecurityException is swallowed,
            // while ActivityNotFoundException reaches the callers, which show a toast.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                openGallery();
            } else {

                new AlertDialog.Builder(this).setMessage
                        (getString(R.string.external_storage_message)
                                + state).setCancelable(true).create().show();
            }

        } catch (SecurityException e) {
        }
    }

}
