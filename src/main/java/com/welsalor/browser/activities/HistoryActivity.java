package com.welsalor.browser.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.welsalor.browser.R;

import java.util.Arrays;

import unnamed.BookmarkFragment;
import unnamed.FragmentListAdapter;

/**
 * History ("0") and bookmarks ("1") in two tabs. A tapped row finishes with RESULT_OK and its URL
 * as the "seach_history" extra (written by BookmarkFragment).
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments keep their type only in a field, so they are built anew, not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_history);
        BookmarkFragment history = new BookmarkFragment();
        history.setEditMode("0");
        BookmarkFragment bookmarks = new BookmarkFragment();
        bookmarks.setEditMode("1");
        ViewPager pager = findViewById(R.id.history_pager);
        pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(history, bookmarks)));
        TabLayout tabs = findViewById(R.id.history_tabs);
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText(R.string.history_tab_history);
        tabs.getTabAt(1).setText(R.string.history_tab_bookmarks);
    }
}
