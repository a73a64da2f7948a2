/*
 * Rows live only in memory as id, absolute path and display name; unlike the real provider,
 * queries ignore projection and sort order and understand only one "column=?" selection.
 */
package com.brarovan.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the device's media store provider (authority "media"), which Robolectric does not have.
 * Tests and the start register it with Robolectric.setupContentProvider(MediaProvider.class, "media").
 * Rows live in memory; each one is a real file under external storage at its relative path.
 */
public class MediaProvider extends ContentProvider {

    private final List<Object[]> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        File dir = new File(Environment.getExternalStorageDirectory(), folder == null ? Environment.DIRECTORY_PICTURES : folder);
        dir.mkdirs();
        long id = nextId++;
        File file = new File(dir, name == null ? id + ".jpg" : name);
        rows.add(new Object[]{id, file.getAbsolutePath(), file.getName()});
        // Always an images uri, whatever uri was passed, unlike the real provider.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
        for (Object[] row : rows) {
            if (matches(row, uri, selection, selectionArgs)) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Iterator<Object[]> it = rows.iterator(); it.hasNext(); ) {
            Object[] row = it.next();
            if (matches(row, uri, selection, selectionArgs)) {
                new File((String) row[1]).delete();
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Object[] row : rows) {
            if (matches(row, uri, null, null)) {
                return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets this type here, not each item's own type.
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing here, unlike the real provider.
        return 0;
    }

    /** A uri ending in an id picks that row; a selection "column=?" compares one column. */
    private static boolean matches(Object[] row, Uri uri, String selection, String[] args) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+") && Long.parseLong(last) != (Long) row[0]) {
            return false;
        }
        if (selection == null || args == null || args.length == 0) {
            return true;
        }
        String column = selection.replace("=?", "").trim();
        Object value = MediaStore.MediaColumns.DATA.equals(column) ? row[1]
                : MediaStore.MediaColumns.DISPLAY_NAME.equals(column) ? row[2] : row[0];
        return String.valueOf(value).equals(args[0]);
    }
}
