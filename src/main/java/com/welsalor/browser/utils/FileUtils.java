package com.welsalor.browser.utils;

import android.os.Environment;

import com.welsalor.browser.APP;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "webm", "m4v", "rmvb");
    private static final List<String> MUSIC = Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr", "wma", "mid");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /** The kind of file by its extension: 1 video, 2 APK, 3 music, 4 image, 0 anything else. */
    public static int getFileType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (ext.equals("apk")) {
            return 2;
        } else if (VIDEO.contains(ext)) {
            return 1;
        } else if (MUSIC.contains(ext)) {
            return 3;
        } else if (IMAGE.contains(ext)) {
            return 4;
        }
        return 0;
    }

    /** Deletes the named file from the app's download folder (where DownloadInfo puts downloads). */
    public static void delDownloadFile(String fileName) {
        new File(APP.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).delete();
    }
}
