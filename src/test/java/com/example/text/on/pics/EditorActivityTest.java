/*
 * Robolectric tests that drive EditorActivity as a user would, through clicks, touches, dialogs
 * and returned activity results. They check the decoded picture, the text view's drawing calls,
 * the image matrix, toasts, broadcasts and started intents. Each test opens the editor on a
 * picture written by DeviceMedia.jpeg, and gallery opens go through a fresh DeviceMedia. The
 * helpers idle the main looper so queued work has run before each assert.
 */
package com.example.text.on.pics;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static android.graphics.Matrix.*;
import static android.view.MotionEvent.*;
import static com.example.text.on.pics.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.*;
import android.view.MotionEvent.*;
import android.widget.*;

import com.example.text.on.pics.customComponents.PictureCustomView;
import com.example.text.on.pics.manager.AdsManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;

import java.io.*;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * Both permissions the editor asks for; the tests grant or refuse them together.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();
    DeviceMedia media;
    EditorActivity ed;

    /**
     * Runs before and after each test, so getInstance returns no AdsManager left from another
     * test, and FileProvider looks up the storage roots of the current test.
     */
    @Before
    @After
    public void reset() throws ReflectiveOperationException {
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().exitApp();
        DeviceMedia.forgetFileProviderRoots();
    }

    static void idle() {
        // Runs every task posted to the main looper, dialog dismissals included, so their effects
        // are visible to the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    File jpeg(String name, int w, int h, int exif) throws IOException {
        return DeviceMedia.jpeg(new File(app.getCacheDir(), name), w, h, exif);
    }

    // The editor as HomeActivity starts it: from the gallery (1, a media URI) or the camera (0, a file)
    void open(int requestCode, String path, boolean granted) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (granted)
            shadowOf(app).grantPermissions(STORAGE);
        if (requestCode == 1)
            media = Robolectric.setupContentProvider(DeviceMedia.class, "media");
        Intent intent = new Intent(app, EditorActivity.class).putExtra("selectedImagePath", path)
                .putExtra("requestCode", requestCode).putExtra("imageUri", requestCode == 1 ? media.add(path) : null);
        // setup() takes the activity through create, start and resume, and makes it visible.
        ed = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
    }

    void open(int w, int h) throws IOException {
        // A gallery picture with storage granted and no rotation.
        open(1, jpeg("p.jpg", w, h, 0).getPath(), true);
    }

    void click(int... ids) {
        for (int id : ids)
            ed.findViewById(id).performClick();
        idle();
    }

    static void button(int which) {
        // Clicks a button of the newest alert dialog, then lets the click's work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    IntentForResult started() {
        return shadowOf(ed).getNextStartedActivityForResult();
    }

    // The button starts an activity, which returns this data
    IntentForResult pick(int button, Intent data) {
        click(button);
        IntentForResult started = started();
        // Delivers the result to onActivityResult with the request code the activity was started
        // with.
        shadowOf(ed).receiveResult(started.intent, RESULT_OK, data);
        return started;
    }

    Bitmap picture() {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) ed.findViewById(image)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    int areaWidth() {
        // 85% of the screen width, the width every shown picture is scaled to in these tests.
        return (int) (app.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    // The text view's drawing; there is exactly one text view
    ShadowCanvas drawn() {
        ViewGroup layout = ed.findViewById(WatermarkLayout);
        assertEquals(1, layout.getChildCount());
        // The canvas size does not matter, because ShadowCanvas records each drawText call: event
        // 0 is the fill and event 1 the outline.
        Canvas canvas = new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        ((PictureCustomView) layout.getChildAt(0)).draw(canvas);
        return shadowOf(canvas);
    }

    TextHistoryEvent text(int i) {
        return drawn().getDrawnTextEvent(i);
    }

    static String font(Paint paint) {
        return shadowOf(paint.getTypeface()).getFontDescription().getFamilyName();
    }

    // A touch with one pointer for each x, y pair
    static void touch(View v, int action, float... xy) {
        // Pointer ids run from 0 to n-1 in order; the action may also carry a pointer index in its
        // upper bits, as ACTION_POINTER_DOWN does below.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (props[i] = new PointerProperties()).id = i;
            (coords[i] = new PointerCoords()).x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // dispatchTouchEvent runs the view's touch listeners.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void drag(float x, float y, float toX, float toY) {
        // The container under both the picture and the text takes the touches, so the swap mode
        // decides which one moves.
        View box = ed.findViewById(ImageTextContainer);
        touch(box, ACTION_DOWN, x, y);
        touch(box, ACTION_MOVE, toX, toY);
        touch(box, ACTION_UP, toX, toY);
    }

    float[] imageMatrix() {
        float[] v = new float[9];
        ((ImageView) ed.findViewById(image)).getImageMatrix().getValues(v);
        return v;
    }

    static void colorDialog(int... rgb) {
        int[] bars = {colorPickerSeekBarR, colorPickerSeekBarG, colorPickerSeekBarB};
        // Sets the red, green and blue bars in that order, then confirms.
        for (int i = 0; i < 3; i++)
            ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(bars[i])).setProgress(rgb[i]);
        button(BUTTON_POSITIVE);
    }

    void slide(int id, int value) {
        ((SeekBar) ed.findViewById(id)).setProgress(value);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    EditText textDialog() {
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test
    public void opensGalleryAndCameraPicturesScaledAndTurned() throws IOException {
        // A 600 by 400 picture with orientation 8 is turned to 400 by 600 and scaled to the area
        // width, so its height is 1.5 times that width, within a pixel of rounding.
        open(1, jpeg("g.jpg", 600, 400, 8).getPath(), true);
        assertEquals(areaWidth(), picture().getWidth());
        assertEquals(areaWidth() * 3 / 2, picture().getHeight(), 1);
        TextHistoryEvent t = text(0);
        assertEquals(app.getString(R.string.defoultText), t.text);
        // The text starts as the default string, in font1.
        assertEquals("font1.ttf", font(t.paint));
        // The camera picture, 300 by 200 with orientation 6, must end up taller than it is wide.
        open(0, jpeg("c.jpg", 300, 200, 6).getPath(), true);
        assertTrue(picture().getHeight() > picture().getWidth());
    }

    @Test
    public void samplesByAPowerOfTwoAndReadsNoWebPath() throws IOException {
        // Six times the area in both directions; the decode must report inSampleSize 8, a power of
        // two.
        open(areaWidth() * 6, app.getResources().getDisplayMetrics().heightPixels * 6);
        String decoded = shadowOf(picture()).getDescription();
        assertTrue(decoded, decoded.contains("inSampleSize=8"));
        // A web path gives the read-failed toast and no picture.
        open(1, "https://example.com/p.jpg", true);
        assertEquals(app.getString(R.string.read_from_gallery_failed), toast());
        assertNull(picture());
    }

    @Test
    public void textDialogAndDate() throws IOException {
        open(600, 400);
        click(Editor, EditorEditTextButton, EditTextOptionButton);
        textDialog().setText("Hello");
        // The positive button applies the text; the negative button later discards "Other".
        button(BUTTON_POSITIVE);
        assertEquals("Hello", text(0).text);
        click(EditTextOptionButton);
        assertEquals("Hello", textDialog().getText().toString());
        textDialog().setText("Other");
        button(BUTTON_NEGATIVE);
        assertEquals("Hello", text(0).text);
        click(EditTextOptionDateButton);
        // The date button sets an underscore, six digits, another underscore and eight digits.
        assertTrue(text(0).text.matches("_\\d{6}_\\d{8}"));
    }

    @Test
    public void liftingOnAFontIconSetsItsFont() throws IOException {
        open(600, 400);
        click(Editor, EditorTextFontButton);
        ViewGroup strip = ed.findViewById(traka);
        // Thirty font icons, with view ids 1 to 30.
        assertEquals(30, strip.getChildCount());
        for (int i = 1; i <= 30; i++)
            assertTrue(strip.findViewById(i) instanceof ImageView);
        // The font changes when the finger lifts, so the test sends down and up events rather than
        // a click.
        touch(strip.findViewById(7), ACTION_DOWN, 5, 5);
        touch(strip.findViewById(7), ACTION_UP, 5, 5);
        assertEquals("font7.ttf", font(text(0).paint));
    }

    @Test
    public void outline() throws IOException {
        open(600, 400);
        click(Editor, EditorOutlineButton, EditOutlineOptionsWhiteButton);
        assertEquals(Color.WHITE, text(1).paint.getColor());
        // Each press steps the outline width from its start of 1 through 2, 3 and 4, then back to
        // 1.
        for (int w : new int[]{2, 3, 4, 1, 2}) {
            click(EditOutlineOptionsButton);
            assertEquals(w, text(1).paint.getStrokeWidth(), 0);
        }
        click(EditOutlineOptionsBlackButton);
        assertEquals(Color.BLACK, text(1).paint.getColor());
        click(EditOutlineOptionsNoneButton);
        // None stops the outline draw, leaving only the fill event.
        assertEquals(1, drawn().getTextHistoryCount());
        click(EditOutlineOptionsColorButton);
        colorDialog(10, 20, 30);
        assertEquals(Color.rgb(10, 20, 30), text(1).paint.getColor());
        // The outline colour leaves the default fill, 0xFFFF8C00, untouched.
        assertEquals(0xFFFF8C00, text(0).paint.getColor());
    }

    @Test
    public void fill() throws IOException {
        open(600, 400);
        click(Editor, EditorFillButton, EditFillOptionsWhiteButton);
        assertEquals(Color.WHITE, text(0).paint.getColor());
        click(EditFillOptionsWBlackButton);
        assertEquals(Color.BLACK, text(0).paint.getColor());
        click(EditFillColorPickerButton);
        colorDialog(40, 50, 60);
        assertEquals(Color.rgb(40, 50, 60), text(0).paint.getColor());
        // After fill None only one draw remains, in FILL style with the picked colour, although
        // the outline had just been turned on.
        click(EditOutlineOptionsWhiteButton, EditFillOptionsWhiteButton, EditFillOptionsNoneButton);
        ShadowCanvas c = drawn();
        assertEquals(1, c.getTextHistoryCount());
        assertEquals(Paint.Style.FILL, c.getDrawnTextEvent(0).paint.getStyle());
        assertEquals(Color.rgb(40, 50, 60), c.getDrawnTextEvent(0).paint.getColor());
    }

    @Test
    public void opacitySliderSetsTheTextAlpha() throws IOException {
        open(600, 400);
        click(Editor, EditorOpacityButton);
        // The bar's value becomes the paint's alpha directly: 100 gives alpha 100.
        slide(opacity_bar, 100);
        assertEquals(100, text(0).paint.getAlpha());
    }

    @Test
    public void shadowSliders() throws IOException {
        open(600, 400);
        click(Editor, EditorShadowButton);
        // Each bar sets its own value only: x, y, radius
        int[][] steps = {{set_x_bar, 5, 5, 0, 0}, {set_y_bar, 7, 5, 7, 0}, {set_r_bar, 9, 5, 7, 9}};
        // Each row holds a bar, its value, and the expected dx, dy and radius after the step;
        // earlier values must stay.
        for (int[] step : steps) {
            slide(step[0], step[1]);
            ShadowPaint p = shadowOf(text(0).paint);
            assertArrayEquals(new float[]{step[2], step[3], step[4]}, new float[]{p.getShadowDx(), p.getShadowDy(), p.getShadowRadius()}, 0);
        }
    }

    @Test
    public void dragsTheTextOrAfterTheSwapThePicture() throws IOException {
        open(600, 400);
        TextHistoryEvent start = text(0);
        // In text mode a drag from (20, 20) to (50, 60) moves the text baseline by 30 and 40 and
        // leaves the picture's translation at 0.
        drag(20, 20, 50, 60);
        TextHistoryEvent moved = text(0);
        assertEquals(start.x + 30, moved.x, 0.01);
        assertEquals(start.y + 40, moved.y, 0.01);
        assertEquals(0, imageMatrix()[MTRANS_X], 0);
        // After the swap, the same drag moves the picture by 30 and leaves the text where it was.
        click(swapImageTextButton);
        drag(20, 20, 50, 60);
        assertEquals(30, imageMatrix()[MTRANS_X], 0.01);
        assertEquals(moved.x, text(0).x, 0);
        View box = ed.findViewById(ImageTextContainer);
        touch(box, ACTION_DOWN, 50, 50);
        // A second finger goes down at (150, 50), so the fingers are 100 apart around the midpoint
        // (100, 50), at an angle of 180 degrees.
        touch(box, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 50, 50, 150, 50);
        // Spreading them to 200 apart doubles the scale about x 100, so a translation of 30
        // becomes 2 * 30 + 100 * (1 - 2) = -40.
        touch(box, ACTION_MOVE, 0, 50, 200, 50);
        assertEquals(2, imageMatrix()[MSCALE_X], 0.01);
        assertEquals(2 * 30 - 100, imageMatrix()[MTRANS_X], 0.01);
        // The spacing stays the same, but the angle goes from 180 to -90 degrees, a turn of 90; at
        // scale 2 the skew entry becomes 2 * sin 90 = 2.
        touch(box, ACTION_MOVE, 100, -50, 100, 150);
        assertEquals(2, imageMatrix()[MSKEW_Y], 0.01);
        touch(box, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 100, -50, 100, 150);
        touch(box, ACTION_UP, 100, -50);
        // Back in text mode, a drag moves only the text and leaves the picture matrix exactly as
        // it was.
        click(swapImageTextButton);
        float[] m = imageMatrix();
        drag(20, 20, 30, 20);
        assertEquals(moved.x + 10, text(0).x, 0.01);
        assertArrayEquals(m, imageMatrix(), 0);
    }

    @Test
    public void saveWritesAPictureFile() throws IOException {
        open(600, 400);
        click(OpenSave, EditorSave);
        // The saved file is expected under Pictures/<app name> in public external storage, as a
        // decodable image with a media scan broadcast naming it.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name)).listFiles()[0];
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
    }

    // A media store that refuses the picture: Robolectric fakes success when there is none
    public static class FullMedia extends DeviceMedia {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void shareOpensAChooserThenTheAdAndStays() throws IOException {
        open(600, 400);
        // Replaces the media provider so that storing the picture to share fails.
        Robolectric.setupContentProvider(FullMedia.class, "media");
        click(Share);
        assertEquals("Unable to share image right now", toast());
        // After the failure toast, no activity has been started.
        assertNull(started());
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        IntentForResult chooser = pick(Share, null);
        // A success opens a chooser with request code 3; its wrapped intent streams a content URI
        // that decodes as an image.
        assertEquals(3, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri stream = chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));
        assertNotEquals(app.getString(R.string.messageSaved), toast());
        // showAd must return false, so no Back interstitial is ready at this point; after the
        // looper runs, the editor must still be open.
        assertFalse("the Back ad is showing", AdsManager.getInstance().showAd(app.getString(R.string.Back)));
        idle();
        assertFalse(ed.isFinishing());
    }

    @Test
    public void galleryAndCameraLoadANewPicture() throws IOException {
        open(400, 400);
        // The gallery button starts ACTION_PICK with request code 1; the returned 300 by 500
        // picture replaces the old one and is scaled to the area width.
        IntentForResult pick = pick(EditorGalleryButton, new Intent().setData(media.add(jpeg("q.jpg", 300, 500, 0))));
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        assertTrue(picture().getHeight() > picture().getWidth());
        assertEquals(areaWidth(), picture().getWidth());
        // drawn() also asserts that the layer still holds exactly one text view after the reload.
        drawn();
        click(EditorCameraButton);
        // Without the camera feature, the button only shows the noCamera toast.
        assertEquals(app.getString(R.string.noCamera), toast());
        shadowOf(app.getPackageManager()).setSystemFeature(FEATURE_CAMERA_ANY, true);
        click(EditorCameraButton);
        IntentForResult capture = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(0, capture.requestCode);
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera: writes a 600 by 400 JPEG through the EXTRA_OUTPUT URI, then returns
        // RESULT_OK with no data.
        try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
            o.write(Files.readAllBytes(jpeg("cam.jpg", 600, 400, 0).toPath()));
        }
        shadowOf(ed).receiveResult(capture.intent, RESULT_OK, null);
        assertTrue(picture().getHeight() < picture().getWidth());
        drawn();
    }

    @Test
    public void backAsksThenFinishesWhenTheAdCloses() throws IOException {
        open(600, 400);
        // Back opens a confirm dialog; Cancel closes it and keeps the editor open.
        ed.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(CancelButton).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ed.isFinishing());
        ed.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(OkButton).performClick();
        // OK does not finish the editor at once; it finishes only after the looper runs.
        assertFalse(ed.isFinishing());
        idle();
        assertTrue(ed.isFinishing());
    }

    boolean shown(int id) {
        return ed.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void menusOpenAndClose() throws IOException {
        open(600, 400);
        // Triples of menu button, the options layout it shows, and its back button. Each layout
        // must hide the main edit layout while open and bring it back on back.
        int[] subs = {EditorEditTextButton, EditTextOptionsLayout, BackToEditorButton,
                EditorTextFontButton, EditFontPickerLayout, BackToEditorFromFontPickerButton,
                EditorOutlineButton, EditOutlineOptionsLayout, BackToEditorFromOutlineButton,
                EditorFillButton, EditFillOptionsLayout, BackToEditorFromFillButton,
                EditorOpacityButton, EditOpacityOptionsLayout, BackToEditorFromOpacityButton,
                EditorShadowButton, EditShadowOptionsLayout, BackToEditorFromShadowButton};
        click(Editor);
        for (int i = 0; i < subs.length; i += 3) {
            click(subs[i]);
            assertTrue(shown(subs[i + 1]) && !shown(EditLayout));
            click(subs[i + 2]);
            assertTrue(!shown(subs[i + 1]) && shown(EditLayout));
        }
        click(Editor);
        assertFalse(shown(EditLayout));
        // The Editor and OpenSave buttons toggle their own layouts and close each other's,
        // including an open submenu such as fill.
        click(OpenSave);
        assertTrue(shown(OpenSaveLayout));
        click(Editor);
        assertTrue(shown(EditLayout) && !shown(OpenSaveLayout));
        click(EditorFillButton, OpenSave);
        assertTrue(shown(OpenSaveLayout) && !shown(EditFillOptionsLayout));
        click(OpenSave);
        assertFalse(shown(OpenSaveLayout));
        click(OpenSave, BackFromOpenSaveButton);
        assertFalse(shown(OpenSaveLayout));
    }

    @Test
    public void asksForStorageAndLoadsWhenGranted() throws IOException {
        open(1, jpeg("p.jpg", 600, 400, 0).getPath(), false);
        ShadowActivity.PermissionsRequest asked = shadowOf(ed).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        assertNull(picture());
        // Both permissions are denied, as after "don't ask again". The editor must not ask again;
        // instead it offers a dialog whose negative button opens this app's settings page.
        ed.onRequestPermissionsResult(0, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertSame("asked again after don't ask again", asked, shadowOf(ed).getLastRequestedPermission());
        button(BUTTON_NEGATIVE);
        Intent i;
        // Skips other started activities until the settings intent.
        do i = shadowOf(ed).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        assertEquals("package:" + app.getPackageName(), i.getDataString());
        shadowOf(app).grantPermissions(STORAGE);
        // Granting later loads the picture and the text layer.
        ed.onRequestPermissionsResult(0, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNotNull(picture());
        drawn();
    }

    @Test
    public void aWebPicturePickedInTheEditorIsNotRead() throws IOException {
        open(600, 400);
        // A web address from the picker gives the toast, and the editor stays open with its old
        // 600 by 400 picture.
        pick(EditorGalleryButton, new Intent().setData(media.add("https://example.com/x.jpg")));
        assertEquals(app.getString(R.string.read_from_gallery_failed), toast());
        assertFalse(ed.isFinishing());
        assertEquals(areaWidth(), picture().getWidth());
    }

    @Test
    public void afterSwappingBackTheTextModeKeepsThePictureStill() throws IOException {
        open(600, 400);
        // Two swaps return to text mode, so a drag must not move the picture.
        click(swapImageTextButton, swapImageTextButton);
        drag(20, 300, 50, 330);
        assertEquals(0, imageMatrix()[MTRANS_X], 0);
    }
}
