/*
 * Wraps java.io.File calls. Deleting walks a folder tree depth-first, so each folder is already
 * emptied when its own delete() runs. Rename and copy create the target's parent folders first.
 */
package com.taltalia.qvlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers; failures are logged and reported by the return value.
 */
public class QvFileUtils {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // A path that does not exist counts as a failure (false).
        if (!file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles() gives null when the folder cannot be listed, and the children are then
            // skipped.
            if (children != null) {
                // The children's results are ignored; a child left behind shows up as the folder's
                // own delete() returning false.
                for (File child : children) deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Empties a folder and keeps the folder itself.
     */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        // For a missing path or a plain file, listFiles() is null and nothing is deleted.
        if (children == null) return;
        for (File child : children) deleteFile(child);
    }

    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        // An existing plain file at the path gives false; it is not replaced.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean mkdir(String path) {
        return createOrExistsDir(path);
    }

    public static boolean renameFile(String oldPath, String newPath) {
        File target = new File(newPath);
        File parent = target.getParentFile();
        // The result of mkdirs() is not checked; a missing parent shows up as renameTo() returning
        // false.
        if (parent != null) parent.mkdirs();
        return new File(oldPath).renameTo(target);
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null) parent.mkdirs();
        // try-with-resources closes both streams. An existing destination file is overwritten.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }
}
