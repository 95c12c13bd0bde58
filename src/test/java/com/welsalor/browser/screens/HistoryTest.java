/*
 * Robolectric tests that drive the history screen end to end, checking rows against the screen's
 * two fragment tabs or the database. setUp resets the database and stores one row of kind "0" and
 * one of kind "1" through DBManager. The first test follows a bookmark from the main page's menu
 * popup into HistoryActivity and back into MainActivity's web view. The others check that queries
 * release the shared database and that edit mode deletes only chosen or listed rows. The list and
 * tapRow helpers reach a tab's ListView by fragment index and click a row as a user tap would.
 */
package com.welsalor.browser.screens;

import static com.welsalor.browser.BrowserTestSupport.currentWebView;
import static com.welsalor.browser.BrowserTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.welsalor.browser.BrowserTestSupport;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.HistoryActivity;
import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.Bookmarks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** History and bookmarks through HistoryActivity and BookmarkFragment. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() throws Exception {
        // The database singleton outlives each test, so it is reset before the two rows are
        // stored; every test counts on exactly these two rows plus what it adds itself.
        BrowserTestSupport.resetDatabase();
        DBManager.getInstance().updateBookMarks(new Bookmarks("Page H", "http://localhost/h", null, "0"));
        DBManager.getInstance().updateBookMarks(new Bookmarks("Mark A", "http://localhost/a", null, "1"));
    }

    @Test
    public void tappedBookmarkIsReturnedAndOpenedByMainActivity() {
        MainActivity main = launch();
        // The popup's item is found by raw id and clicked. The activity it starts for a result is
        // only recorded, so it is built by hand from the recorded intent.
        main.findViewById(R.id.pageSettings).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(0x7f0801a3).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, started.intent).setup().get();

        // Tab 0 lists the single kind "0" row and tab 1 the single kind "1" row, so a count other
        // than 1 means a tab shows the wrong kind or both.
        ListView historyList = list(history, 0);
        assertEquals(1, historyList.getAdapter().getCount());
        assertEquals("http://localhost/h", DBManager.getInstance().queryAllBookMarks("0").get(0).getUrl());
        ListView bookmarkList = list(history, 1);
        assertEquals(1, bookmarkList.getAdapter().getCount());
        // Outside edit mode a tap finishes the screen with RESULT_OK and the row's URL under the
        // extra key that MainActivity reads.
        tapRow(bookmarkList, 0);

        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        Intent result = shadowOf(history).getResultIntent();
        assertEquals("http://localhost/a", result.getStringExtra("seach_history"));
        // The result goes back with the intent that started the screen, so MainActivity matches it
        // to its request and loads the URL in its current web view.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("http://localhost/a", shadowOf(currentWebView(main)).getLastLoadedUrl());
    }

    /** The bookmark and speed dial queries give the shared database back: the last release closes it. */
    @Test
    public void queriesGiveTheSharedDatabaseBack() {
        DBManager db = DBManager.getInstance();
        assertEquals(1, db.queryAllBookMarks("1").size());
        // queryAllBookMarks and getMaxSort each take and give back the shared handle. If either
        // kept its hold, the single closeDatabase after getReadableDatabase would not be the last
        // release and isOpen would stay true.
        db.getMaxSort();
        SQLiteDatabase handle = db.getReadableDatabase();
        db.closeDatabase();
        assertFalse(handle.isOpen());
    }

    /** Edit mode: tapping selects, "delete selected" removes those; "clear all" removes the whole list. */
    @Test
    public void editModeDeletesSelectedAndClearAllDeletesTheListedRowsOnly() {
        // A second bookmark makes two rows, so deleting the selected one must leave the other.
        DBManager.getInstance().updateBookMarks(new Bookmarks("Mark B", "http://localhost/b", null, "1"));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Fragment index 1 is the bookmark tab; its root view holds the edit buttons and the
        // bottom toolbar.
        View panel = history.getSupportFragmentManager().getFragments().get(1).getView();
        ListView list = list(history, 1);
        View deleteSelected = panel.findViewById(R.id.select_all_btn);

        // The left title button enters edit mode: the toolbar shows, and delete stays disabled
        // until a row is selected.
        panel.findViewById(R.id.title_left_btn).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.bottom_tool_bar).getVisibility());
        assertFalse(deleteSelected.isEnabled());
        // In edit mode a tap selects the row instead of returning a result, so the activity keeps
        // running.
        tapRow(list, 0);
        assertFalse(history.isFinishing());
        String selected = ((Bookmarks) list.getAdapter().getItem(0)).getUrl();
        deleteSelected.performClick();
        // Deletion waits for the confirmation dialog's ensure button. After it only the unselected
        // row remains, and edit mode ends, hiding the toolbar.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ensure).performClick();
        assertEquals(1, DBManager.getInstance().queryAllBookMarks("1").size());
        assertNotEquals(selected, DBManager.getInstance().queryAllBookMarks("1").get(0).getUrl());
        assertEquals(View.GONE, panel.findViewById(R.id.bottom_tool_bar).getVisibility());

        panel.findViewById(R.id.title_left_btn).performClick();
        // Clear all removes every listed row of kind "1" but leaves the kind "0" row, and the
        // empty view then shows.
        panel.findViewById(R.id.clear_all_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ensure).performClick();
        assertEquals(0, DBManager.getInstance().queryAllBookMarks("1").size());
        assertEquals(1, DBManager.getInstance().queryAllBookMarks("0").size());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.content_empty).getVisibility());
    }

    private static ListView list(HistoryActivity activity, int tab) {
        // Lists are found by fragment order, so tab is 0 or 1 and the fragments must already be
        // attached by setup().
        return (ListView) activity.getSupportFragmentManager().getFragments().get(tab).getView()
                .findViewById(R.id.content_listview);
    }

    private static void tapRow(ListView list, int position) {
        // The row view is built from the adapter and passed with position as both position and id,
        // the values the list's click listener receives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
