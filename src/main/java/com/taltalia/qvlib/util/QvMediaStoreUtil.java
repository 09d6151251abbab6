/*
 * SaveFile decides between image and video from the file's MIME type and inserts a MediaStore row.
 * The row's location is set differently depending on the Android version. The file's bytes are
 * then streamed into that row, and a failed copy deletes the row again. folderName is static and
 * is read on every save.
 */
package com.taltalia.qvlib.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's own pictures and videos into the shared gallery, in a folder named by setPath
 * (under Pictures or Movies).
 */
public class QvMediaStoreUtil {
    /**
     * Static, so one setPath call applies to every later save.
     */
    private static String folderName = "";

    public static void setPath(String name) {
        folderName = name == null ? "" : name;
    }

    public static boolean SaveFile(Context context, File file) {
        if (file == null || !file.isFile()) return false;
        // The extension is taken from the file's URI. No extension, or an unknown one, leaves
        // mimeType null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        boolean isVideo = mimeType != null && mimeType.startsWith("video/");
        // isVideo is already false when mimeType is null, so this fallback always sets image/jpeg.
        if (mimeType == null) mimeType = isVideo ? "video/mp4" : "image/jpeg";
        String directory = isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // From Android 10 (Q), the relative path places the file. Older versions need the full
        // path in DATA and a folder made by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator + folderName);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(directory), folderName);
            // A folder that cannot be made ends the save before any row is inserted.
            if (!dir.exists() && !dir.mkdirs()) return false;
            values.put(MediaStore.MediaColumns.DATA, new File(dir, file.getName()).getAbsolutePath());
        }
        Uri uri = resolver.insert(collection, values);
        // A null URI means the insert failed.
        if (uri == null) return false;
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            // openOutputStream can return null; this is turned into an IOException so the row
            // cleanup below runs.
            if (out == null) throw new IOException("no output stream");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            // Removes the row inserted above, so a half-written entry does not stay in the
            // gallery.
            resolver.delete(uri, null, null);
            return false;
        }
    }
}
