package com.welsalor.browser.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.welsalor.browser.activities.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class Util {

    /**
     * Asks the launcher to pin a home-screen shortcut that opens the page's URL in the browser
     * (below Android 8.0 ShortcutManagerCompat sends the INSTALL_SHORTCUT broadcast).
     */
    public static void sendCollectionToHome(Context context, String title, Bitmap icon, String url) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        open.setClass(context, MainActivity.class);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, url)
                // a shortcut needs a label: the URL stands in for a missing title
                .setShortLabel(TextUtils.isEmpty(title) ? url : title)
                .setIntent(open)
                .setIcon(icon != null ? IconCompat.createWithBitmap(icon)
                        : IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    /** A send chooser with the page's title and URL. */
    public static void IntentShare(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** 1023 → "1023B", 1536 → "1.50KB", then MB and GB. */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** progress of total in percent, 0 while the total is unknown. */
    public static int computeProgress(long progress, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (progress * 100 / total);
    }

    /** The body of a GET request as UTF-8 text (10 s timeouts); any status but 200 is an IOException. */
    public static String readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
