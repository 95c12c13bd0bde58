/*
 * Puts two DownloadFragments in a ViewPager with a TabLayout and polls both between onResume and
 * onPause, so their lists follow downloads that change in the background. The refresh loop runs on
 * a Handler made with the activity, and onPause removes it, so no refresh runs while the activity
 * is paused.
 */
package com.welsalor.browser.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.welsalor.browser.R;

import java.util.Arrays;

import unnamed.DownloadFragment;
import unnamed.FragmentListAdapter;

/**
 * Running (mode 0) and finished (mode 1) downloads in two tabs, re-read every second while shown
 * so progress and state changes of DownloadManager2 appear.
 */
public class DownloadActivity extends AppCompatActivity {

    private static final long REFRESH_MS = 1000;

    private final Handler handler = new Handler();
    private DownloadFragment downloading, downloaded;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            downloading.refreshList();
            downloaded.refreshList();
            // Reposting itself keeps the loop going, one refresh per second, until onPause removes
            // it.
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments keep their mode only in a field, so they are built anew, not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_download);
        downloading = new DownloadFragment();
        downloading.setMode(0);
        downloaded = new DownloadFragment();
        downloaded.setMode(1);
        ViewPager pager = findViewById(R.id.download_pager);
        pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(downloading, downloaded)));
        TabLayout tabs = findViewById(R.id.download_tabs);
        tabs.setupWithViewPager(pager);
        // setupWithViewPager makes the tabs from the adapter, so the texts are set after it; tab 0
        // matches the list's first fragment, the downloading one.
        tabs.getTabAt(0).setText(R.string.downloadingtext);
        tabs.getTabAt(1).setText(R.string.downloadedfiletext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted with a delay rather than run at once, so the first refresh comes one second after
        // resume; onPause removed the previous loop, so only one runs.
        handler.postDelayed(refresh, REFRESH_MS);
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause so no refresh is left pending; without it the loop would
        // keep reposting itself while the activity is not shown.
        handler.removeCallbacks(refresh);
        super.onPause();
    }
}
