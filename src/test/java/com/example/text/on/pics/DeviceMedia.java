/*
 * A test provider answering for the media store. Image ids are indices into the paths list, so add
 * returns MediaStore URIs whose id locates the path. Queries, reads, writes and deletes on such a
 * URI go to that path. jpeg makes black pictures of a given size, with an optional EXIF
 * orientation.
 */
package com.example.text.on.pics;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The device's media provider, which Robolectric lacks: each image is a file, and a query gives
 * its path in the data column. Also writes the JPEG pictures that the tests open.
 */
public class DeviceMedia extends ContentProvider {

    // Each image's path, at its id; a path may also be a web address, as for a picture in the cloud
    final List<String> paths = new ArrayList<>();

    static File jpeg(File file, int width, int height, int exifOrientation) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // 0 means no tag; 6 and 8 are the EXIF codes for turns of 90 and 270 degrees.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return file;
    }

    // Robolectric gives each test new storage, while FileProvider keeps the roots it found for the run
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map, so it is reached through reflection.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    Uri add(File file) {
        return add(file.getAbsolutePath());
    }

    Uri add(String path) {
        paths.add(path);
        // The id is the new entry's index, so the first path added gets id 0.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size() - 1);
    }

    private File file(Uri uri) {
        return new File(paths.get((int) ContentUris.parseId(uri)));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // Ignores projection and selection and returns one row with the id's path; an unknown id
        // throws IndexOutOfBoundsException.
        cursor.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri))});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The file is named by the current count before it is registered, so the name matches the
        // id the URI gets; nothing is written until the file is opened.
        return add(new File(getContext().getCacheDir(), "media" + paths.size() + ".jpg"));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row changed without storing anything.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Mode strings such as "r" or "w" become ParcelFileDescriptor flags; opening an inserted
        // URI for writing creates its cache file.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }
}
