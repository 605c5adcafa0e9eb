/*
 * Drives the home screen under Robolectric and checks what each control starts: the gallery and
 * camera flows into the editor, the storage permission dialogs, the links, the ads and the no-ads
 * purchase, the exit dialog and the review counter. Tests launch from the launcher intent, click a
 * view, pop the next intent the shadow recorded and, where needed, feed a result back. The billing
 * stub's static collections and the manager singletons outlive a test, so closeManagers clears
 * them after each one.
 */
package com.example.text.on.pics;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.example.text.on.pics.inapp.InAppManager;
import com.example.text.on.pics.manager.AdsManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Kept in this order because assertArrayEquals compares the requested array element by
     * element, and only STORAGE[0] gets a rationale flag.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Limited to the app's package so resolveActivity finds only this app's launcher activity; the
     * same intent goes to buildActivity, so the activity starts with what Android would send it.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.example.text.on.pics");

    /**
     * Robolectric records a runtime permission request as a started activity with this action, in
     * the same queue as the picker and camera intents.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeManagers() throws ReflectiveOperationException {
        DeviceMedia.forgetFileProviderRoots();
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().exitApp();
        if (InAppManager.getInstance() != null)
            InAppManager.getInstance().destroy();
        BillingClient.PRODUCTS.clear();
        BillingClient.COMPLETED_PURCHASES.clear();
    }

    private ActivityController<HomeActivity> launch() {
        return Robolectric.buildActivity(HomeActivity.class, LAUNCHER).setup();
    }

    /**
     * Mounted storage and the grant are set before the launch, so checks made while the activity
     * starts see them; with granted false, the first click has to ask for permissions.
     */
    private HomeActivity start(boolean granted) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (granted)
            shadowOf(app).grantPermissions(STORAGE);
        return launch().get();
    }

    private IntentForResult next(HomeActivity home) {
        // Each call removes the intent it returns from the shadow's queue, so two calls give two
        // successive starts; null when nothing more was started.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    // Gallery, then the picker returns the picture at this media path: the editor's start, if any
    private IntentForResult pickFromGallery(HomeActivity home, String path) {
        // Registers DeviceMedia as the content provider for the media authority, so the Uri that
        // media.add gives back resolves through the activity's content resolver.
        DeviceMedia media = Robolectric.setupContentProvider(DeviceMedia.class, "media");
        home.findViewById(R.id.Gallery).performClick();
        IntentForResult pick = next(home);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Request code 1 marks the gallery; the camera capture uses 0, and the editor gets this
        // code back in its requestCode extra.
        assertEquals(1, pick.requestCode);
        shadowOf(home).receiveResult(pick.intent, RESULT_OK, new Intent().setData(media.add(path)));
        return next(home);
    }

    private static void click(int button) {
        // Idling the main looper runs whatever the button's handler posted, such as a permission
        // request or a settings start, before the test looks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int reviewCount() {
        // The preferences file is named by the package name followed by the inAppReviewAPISpName
        // string; gives 0 when the counter was never written.
        return app.getSharedPreferences(app.getPackageName() + app.getString(R.string.inAppReviewAPISpName), Context.MODE_PRIVATE)
                .getInt(app.getString(R.string.inAppReviewAPICounterKey), 0);
    }

    private boolean noAdsStored() {
        return app.getSharedPreferences(app.getPackageName() + app.getString(R.string.shared_pref_in_app_name), Context.MODE_PRIVATE)
                .getBoolean(app.getString(R.string.no_ads_id), false);
    }

    @Test
    public void startsFromTheLauncher() {
        assertEquals(HomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(LAUNCHER, 0).activityInfo.name);
        HomeActivity home = start(false);
        for (int id : new int[]{R.id.Gallery, R.id.Camera, R.id.Apps, R.id.privacyPolicy, R.id.removeAdsHolder, R.id.priceTxt})
            assertTrue(home.findViewById(id).isShown());
        // Only the child is checked here, not the holder's visibility, which
        // nativeAdReplacesTheBanner finds gone once a native ad is shown.
        assertTrue(((ViewGroup) home.findViewById(R.id.adsdkContent)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void galleryPictureOpensTheEditor() throws IOException {
        File picture = DeviceMedia.jpeg(new File(app.getCacheDir(), "a.jpg"), 40, 30, 0);
        HomeActivity home = start(true);
        IntentForResult editor = pickFromGallery(home, picture.getAbsolutePath());
        assertEquals(EditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor is started for result with code 65, while its requestCode extra carries the
        // source: 1 for the gallery here, 0 for the camera.
        assertEquals(65, editor.requestCode);
        assertEquals(picture.getAbsolutePath(), editor.intent.getStringExtra("selectedImagePath"));
        assertEquals(1, editor.intent.getIntExtra("requestCode", -1));
        assertEquals(picture.getAbsolutePath(), home.getPath(editor.intent.getParcelableExtra("imageUri")));
    }

    @Test
    public void pictureAtAWebAddressIsNotOpened() {
        HomeActivity home = start(true);
        // A picked path that is a web address starts no editor, so next returns null, and a
        // failure toast is shown instead.
        assertNull(pickFromGallery(home, "https://example.com/a.jpg"));
        assertEquals(home.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPictureOpensTheEditor() throws IOException {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        HomeActivity home = start(true);
        home.findViewById(R.id.Camera).performClick();
        IntentForResult capture = next(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(0, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture is told to write through the content provider whose authority is the
        // app_id_string resource.
        assertEquals(home.getString(R.string.app_id_string), output.getAuthority());
        // Plays the camera app's part by creating the output file through the Uri; without it, the
        // existence check below fails.
        home.getContentResolver().openOutputStream(output).close();

        shadowOf(home).receiveResult(capture.intent, RESULT_OK, null);
        assertEquals(home.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
        IntentForResult editor = next(home);
        String path = editor.intent.getStringExtra("selectedImagePath");
        assertTrue(new File(path).exists());
        assertEquals(0, editor.intent.getIntExtra("requestCode", -1));
        assertEquals(Uri.fromFile(new File(path)), shadowOf(app).getBroadcastIntents().get(0).getData());
    }

    @Test
    public void noCameraShowsAToast() {
        HomeActivity home = start(true);
        home.findViewById(R.id.Camera).performClick();
        assertNull(next(home));
        assertEquals(home.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantingPermissionsResumesTheChosenSource() {
        HomeActivity home = start(false);
        home.findViewById(R.id.Gallery).performClick();
        // next consumes this permission request entry, so the later call sees the picker and not
        // the request again.
        assertEquals(REQUEST_PERMISSIONS, next(home).intent.getAction());
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric never answers the request itself, so the test grants in the shadow and calls
        // the callback by hand with request code 0.
        home.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, next(home).intent.getAction());
    }

    @Test
    public void permissionsAskAgainAfterAnExplanationAndOfferSettingsOnceDenied() {
        // With the rationale flag set, the click first shows an explanation dialog and requests
        // nothing until its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        HomeActivity home = start(false);
        home.findViewById(R.id.Camera).performClick();
        assertNull(shadowOf(home).getLastRequestedPermission());
        click(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        // Once the permissions are denied and no rationale is left, the activity shows a dialog
        // whose negative button opens this package's app details settings.
        home.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        click(AlertDialog.BUTTON_NEGATIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + home.getPackageName()), settings.getData());
    }

    @Test
    public void appsOpensTheChannel() {
        HomeActivity home = start(false);
        home.findViewById(R.id.Apps).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(home.getString(R.string.link_to_channel)), intent.getData());
    }

    @Test
    public void privacyLinkShowsThePolicy() {
        HomeActivity home = start(false);
        home.findViewById(R.id.privacyPolicy).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy),
                ((TextView) policy.findViewById(R.id.privacyPolicyText)).getText().toString());
    }

    @Test
    public void unpaidRemoveAdsKeepsTheAds() {
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        // PRODUCTS is empty, so the billing stub knows no no-ads product and the click completes
        // no purchase.
        home.findViewById(R.id.removeAdsHolder).performClick();
        // Going through pause and resume gives the resume-time ad check its chance; the ads must
        // stay.
        controller.pause().resume();
        assertFalse(noAdsStored());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adsdkContent)).getChildCount());
        assertTrue(home.findViewById(R.id.removeAdsHolder).isShown());
        assertTrue(home.findViewById(R.id.main_native_ad_holder).isShown());
    }

    @Test
    public void boughtNoAdsHidesTheAdsOnResume() {
        String noAds = app.getString(R.string.no_ads_id);
        // Filled before the launch, so the price the activity queries at start is found and shown
        // verbatim in priceTxt.
        BillingClient.PRODUCTS.put(noAds, "1,99 €");
        // With the purchase completed, the stub's launchBillingFlow reports it to the listener
        // before returning, so the flag is already stored when the click returns.
        BillingClient.COMPLETED_PURCHASES.add(noAds);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        assertEquals("1,99 €", ((TextView) home.findViewById(R.id.priceTxt)).getText().toString());

        home.findViewById(R.id.removeAdsHolder).performClick();
        assertTrue(noAdsStored());
        // The ad views are checked only after a pause and resume, since the hiding is expected on
        // resume.
        controller.pause().resume();
        for (int id : new int[]{R.id.adsdkContent, R.id.main_native_ad_holder, R.id.removeAdsHolder})
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
    }

    @Test
    public void nativeAdReplacesTheBanner() {
        HomeActivity home = start(false);
        ViewGroup nativeHolder = home.findViewById(R.id.main_native_ad_holder);
        assertTrue(nativeHolder.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals("Plain ad", ((TextView) nativeHolder.findViewById(R.id.contentad_headline)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.adsdkContent).getVisibility());
        // the ad leaves the buttons their full size and stays on the screen itself
        Rect shown = new Rect();
        for (int id : new int[]{R.id.Gallery, R.id.Camera, R.id.Apps, R.id.main_native_ad_holder}) {
            // getGlobalVisibleRect is false for a view wholly off screen, and a visible height
            // equal to the full height means nothing is clipped.
            assertTrue(home.findViewById(id).getGlobalVisibleRect(shown));
            assertEquals(home.findViewById(id).getHeight(), shown.height());
        }

        // reformatText keeps the first 15 characters and adds three dots only when the text is
        // longer: 20 digits give 15 digits plus dots, exactly 15 stay whole, and null gives an
        // empty string.
        assertEquals("123456789012345...", home.reformatText("12345678901234567890", 15).toString());
        assertEquals("123456789012345", home.reformatText("123456789012345", 15).toString());
        assertEquals("", home.reformatText(null, 15).toString());
    }

    @Test
    public void clickedBannerIsReplaced() {
        HomeActivity home = start(false);
        ViewGroup banner = home.findViewById(R.id.adsdkContent);
        View clicked = banner.getChildAt(0);
        clicked.performClick();
        assertEquals(1, banner.getChildCount());
        assertNotSame(clicked, banner.getChildAt(0));
    }

    @Test
    public void exitAdClosingFinishesTheHomeScreen() {
        HomeActivity home = start(false);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.CancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.OkButton).performClick();
        // OK does not finish at once: the finish is posted to the main looper and happens on idle.
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void editorReturnsLaunchTheReviewAtTheThreshold() throws IOException {
        File picture = DeviceMedia.jpeg(new File(app.getCacheDir(), "a.jpg"), 40, 30, 0);
        HomeActivity home = start(true);
        Intent editor = pickFromGallery(home, picture.getAbsolutePath()).intent;
        shadowOf(home).receiveResult(editor, RESULT_CANCELED, null);
        assertEquals(0, reviewCount());
        // With a threshold of 3 the review is launched at counts 0 and 3, and only a launch moves
        // the counter on from them.
        for (int returns = 1; returns <= 4; returns++) {
            shadowOf(home).receiveResult(editor, RESULT_OK, null);
            assertEquals(returns, reviewCount());
        }
    }
}
