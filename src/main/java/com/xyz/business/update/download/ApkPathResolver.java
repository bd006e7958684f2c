/*
 * Maps a file name to an absolute path under the app's private files directory, in the apk
 * subfolder, and creates that folder on demand. UpdateHelper writes its downloads there.
 */
package com.xyz.business.update.download;

import com.xyz.business.AppContext;

import java.io.File;

/**
 * Where a downloaded update APK lives: the app's folder files/apk/ (the folder the FileProvider
 * shares with the installer).
 */
public class ApkPathResolver {
    private static final String APK_DIR = "apk";

    private ApkPathResolver() {
    }

    /**
     * The absolute path of the APK: a bare file name is placed in files/apk/ (the folder is
     * created), an absolute path stays as it is.
     */
    public static String resolvePath(String path) {
        // A path that starts with the separator is returned untouched, while update_42.apk becomes
        // <filesDir>/apk/update_42.apk.
        if (path != null && path.startsWith(File.separator)) {
            return path;
        }
        File dir = new File(AppContext.getContext().getFilesDir(), APK_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, path).getAbsolutePath();
    }
}
