/*
 * File helpers for checking that a native library is installed, summing directory sizes and
 * deleting trees. Deletion works through deleteRecursively, which empties a directory, and
 * deleteQuietly, which also removes the path itself. The two call each other for nested
 * directories.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

public class FileUtils {

    /**
     * Compares the platform-mapped name against the entries of the app's native library directory,
     * e.g. marsxlog becomes libmarsxlog.so on Android; an unlistable directory yields false.
     */
    public static boolean hasNativeLibrary(Context context, String libName) {
        String libFileName = System.mapLibraryName(libName);
        File[] files = new File(context.getApplicationInfo().nativeLibraryDir).listFiles();
        if (files == null) {
            return false;
        }

        boolean found = false;
        for (File file : files) {
            if (file.getName().equals(libFileName)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Recurses into subdirectories; an unlistable path counts as 0.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;

        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getDirectorySize(files[i]);
            } else {
                size += getFileSize(files[i]);
            }
        }

        return size;
    }

    /**
     * For a directory this removes its contents but leaves the directory itself, since
     * deleteRecursively never deletes its own argument when it is a directory.
     */
    public static void deleteIfExists(String filepath) {
        File f = new File(filepath);
        if (!f.exists()) {
            return;
        }

        deleteRecursively(filepath);
    }

    /**
     * Reads the size through FileInputStream.available, which returns an int; a missing file is
     * created empty as a side effect, and 0 is returned.
     */
    public static long getFileSize(File file) {
        long size = 0;
        FileInputStream fis = null;
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                size = fis.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    public static void deleteQuietly(String file) {
        try {
            deleteRecursively(file);
            File parentFile = new File(file.toString());
            parentFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecursively(String file) {
        File f = new File(file);
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            String[] filenames = f.list();
            for (int i = 0; i < filenames.length; i++) {
                File file2 = null;
                if (file.endsWith(File.separator)) {
                    file2 = new File(file + filenames[i]);
                } else {
                    file2 = new File(file + File.separator + filenames[i]);
                }
                if (file2.isFile()) {
                    file2.delete();
                }
                // Subdirectories are emptied first, then deleteQuietly empties them again and
                // removes them, so the tree is cleared bottom-up.
                if (file2.isDirectory()) {
                    deleteRecursively(file + "/" + filenames[i]);
                    deleteQuietly(file + "/" + filenames[i]);
                }
            }
        }
    }
}
