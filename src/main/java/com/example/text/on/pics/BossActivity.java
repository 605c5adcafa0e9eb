/*
 * Turns a picked picture into something a screen can decode. openGallery starts the picker, and
 * getPath resolves the returned URI to a file path. checkIfImageIsURL rejects web addresses, and
 * checkRotationAngle and calculateInSampleSize give the turn and the downscale for the decode.
 */
package com.example.text.on.pics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Base of the app's screens: picture picking, reading and scaling helpers they share.
 */
public class BossActivity extends Activity {

    // Application context, set by the screen in onCreate
    protected Context context;

    // The ImageView that shows the picture being edited
    protected ImageView _View;

    /*
    Returns the file path behind a picked image: a file URI's own path, a content URI's MediaStore
    data column, or null when the provider doesn't give one
     **/
    public String getPath(Uri uri) {
        // A file URI already holds the path, so no provider is queried.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every return; a provider that can't answer gives
        // a null cursor, which the check below covers.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            // An empty result fails moveToFirst and falls through to null.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        return null;
    }

    /*
    A web address is not a local file, so it can't be read as a picture
     **/
    public boolean checkIfImageIsURL(String path) {
        return URLUtil.isNetworkUrl(path);
    }

    public boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /*
    Starts the system image picker; the result comes back with request code 1
     **/
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /*
    The picture's EXIF orientation in degrees: 0, 90, 180 or 270
     **/
    public int checkRotationAngle(String path) {
        if (path == null)
            return 0;
        try {
            // A missing tag defaults to NORMAL, and mirrored orientations also fall to 0, so only
            // pure turns are reported.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /*
    The ratio of the picture's size to the requested size, the smaller of height and width, or 1
    when the picture already fits
     **/
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // outWidth and outHeight must already hold the picture size, as a decode with
        // inJustDecodeBounds fills them.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            // Example: 3000 by 2000 into 1000 by 500 gives ratios 3 and 4, so the result is 3, and
            // the decoded picture still covers the area.
            int heightRatio = Math.round((float) options.outHeight / reqHeight);
            int widthRatio = Math.round((float) options.outWidth / reqWidth);
            // A ratio can round to 0, as 100 wide into 500 wide gives 0.2, hence the floor of 1.
            inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
        }
        return inSampleSize;
    }

    public boolean isPowerOfTwo(int n) {
        // n - 1 flips the lowest set bit and the bits below it, so the AND is 0 only when one bit
        // is set: 8 & 7 is 0, while 6 & 5 is 4.
        return n > 0 && (n & (n - 1)) == 0;
    }
}
