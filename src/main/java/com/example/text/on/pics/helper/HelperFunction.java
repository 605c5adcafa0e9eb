/*
 * Static helpers for the editor. They give file names and folders for camera and saved pictures,
 * write a snapshot of a view as JPEG, and compute the distance, midpoint and angle of two fingers
 * for pinch zoom and rotation.
 */
package com.example.text.on.pics.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture files, saving and the touch geometry of pinch zoom and rotation.
 */
public class HelperFunction {

    private static String newImageName() {
        // Names carry the time to the millisecond, so two made in the same millisecond are equal;
        // Locale.US keeps the digits ASCII.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /*
    A new, uniquely named file in the Pictures folder of external storage, which res/xml/file_paths
    shares, for the camera to write into
     **/
    public static File createImageFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Only the path is made; creating the file itself is left to the camera.
        return new File(dir, newImageName());
    }

    /*
    Saves what the view shows as a JPEG file in dirName and tells the media scanner about it
     **/
    public static void SavePic(String dirName, View view, Context context) {
        File dir = new File(dirName);
        dir.mkdirs();
        File file = new File(dir, newImageName());

        // A view not yet laid out has width 0, and createBitmap throws for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG drops the alpha channel; quality 100 is the least lossy setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("SavePic", "Picture not saved", e);
            // On failure no scan is requested.
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    // Distance between the first two fingers
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Needs at least two pointers; fingers at (0, 50) and (200, 50) are 200 apart.
        return (float) Math.sqrt(x * x + y * y);
    }

    // Midpoint between the first two fingers
    public static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    // Angle in degrees of the line through the first two fingers
    public static float rotation(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        // atan2 gives -180 to 180 degrees: (50, 50) and (150, 50) give 180, and (100, -50) and
        // (100, 150) give -90.
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }
}
