/*
 * Robolectric tests drive the main screen's bottom menu and the collection popup it opens.
 * openMenu taps the page-settings button and returns the newest popup, and topIcon reads which
 * drawable resource a menu item's top icon was built from. Each test clicks items by the id
 * constants and checks the result in the activity, the database or the stored flags. Every test
 * starts from a reset database, so rows and flags seen in a test come only from that test's own
 * clicks. Tests that need a loaded page either launch with a VIEW intent or call the web view
 * client's onPageFinished directly.
 */
package com.welsalor.browser;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsalor.browser.activities.DownloadActivity;
import com.welsalor.browser.activities.HistoryActivity;
import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.activities.SettingActivity;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.SpeedLabel;
import com.welsalor.browser.utils.SPUtil;
import com.welsalor.browser.view.RushWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.welsalor.browser.BrowserTestSupport.currentWebView;
import static com.welsalor.browser.BrowserTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom menu and the add-to-collection popup. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * View ids of the menu items, looked up in the popup's content view. A wrong value makes
     * findViewById return null and the test fail with a NullPointerException.
     */
    private static final int HISTORY = 0x7f0801a3;
    private static final int DOWNLOADS = 0x7f0801a2;
    private static final int ADD_COLLECTION = 0x7f0801a1;
    private static final int SETTINGS = 0x7f0801a8;
    private static final int SHARE = 0x7f0801a9;
    private static final int NO_PICTURE = 0x7f0801a4;
    private static final int REFRESH = 0x7f0801a6;
    private static final int QUIT = 0x7f0801a5;

    @Before
    public void setUp() throws Exception {
        // Clears stored rows before each test, so reads such as get(0) on the bookmark list see
        // only what this test wrote.
        BrowserTestSupport.resetDatabase();
    }

    private static PopupWindow openMenu(MainActivity activity) {
        activity.findViewById(R.id.pageSettings).performClick();
        // The menu is a PopupWindow, not a view of the activity, so it is fetched from the
        // application shadow as the most recently shown popup. A later popup, such as the
        // collection panel, replaces it as the latest.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    private static int topIcon(PopupWindow menu, int id) {
        TextView item = menu.getContentView().findViewById(id);
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above
        // the label. The shadow reports the resource id the drawable was created from, which lets
        // the test tell one icon variant from another.
        return shadowOf(item.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void pageItemsAreDisabledOnHomeAndEnabledOnceAPageHasLoaded() {
        // Launched with no intent, the activity shows its home page, where refresh is not
        // clickable and the page items show their home-state icons.
        MainActivity activity = launch();
        PopupWindow menu = openMenu(activity);
        assertFalse(menu.getContentView().findViewById(REFRESH).isClickable());
        assertEquals(0x7f0700de, topIcon(menu, REFRESH));
        assertEquals(0x7f07007a, topIcon(menu, ADD_COLLECTION));
        assertEquals(0x7f0700fa, topIcon(menu, SHARE));
        // Dismissed so the next openMenu call finds the popup opened for the second activity.
        menu.dismiss();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/a"));
        activity = launch(intent);
        RushWebView webView = currentWebView(activity);
        // The shadow web view runs no real page load, so onPageFinished is called by hand to put
        // the activity into its loaded-page state before the menu opens again.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost/a");
        menu = openMenu(activity);
        assertTrue(menu.getContentView().findViewById(SHARE).isClickable());
        assertEquals(0x7f0700f3, topIcon(menu, REFRESH));
        assertEquals(0x7f0700e7, topIcon(menu, ADD_COLLECTION));
        assertEquals(0x7f0700f5, topIcon(menu, SHARE));
        // Clicking refresh must reload the current web view exactly once and also close the menu.
        menu.getContentView().findViewById(REFRESH).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(menu.isShowing());
    }

    @Test
    public void itemsOpenTheirScreensAndQuitFinishes() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // A fresh menu is opened for each item, so every click lands on a popup that is showing.
        openMenu(activity).getContentView().findViewById(HISTORY).performClick();
        // History is started for a result with request code 2001, while downloads and settings are
        // plain starts. Taking this entry from the started-activity queue means the following
        // getNextStartedActivity calls see the later starts.
        ShadowActivity.IntentForResult history = shadow.getNextStartedActivityForResult();
        assertEquals(HistoryActivity.class.getName(), history.intent.getComponent().getClassName());
        assertEquals(2001, history.requestCode);
        openMenu(activity).getContentView().findViewById(DOWNLOADS).performClick();
        assertEquals(DownloadActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        openMenu(activity).getContentView().findViewById(SETTINGS).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        openMenu(activity).getContentView().findViewById(QUIT).performClick();
        // Quit finishes the activity instead of starting another screen.
        assertTrue(activity.isFinishing());
    }

    /** On a home page "no pictures" flips the stored flag, and the icon shows it. */
    @Test
    public void noPictureFlipsTheStoredFlagOnHome() {
        MainActivity activity = launch();
        PopupWindow menu = openMenu(activity);
        // The icon id before the click reflects the stored flag on home. After the click a newly
        // opened menu must show the other icon.
        assertEquals(0x7f0700c4, topIcon(menu, NO_PICTURE));
        menu.getContentView().findViewById(NO_PICTURE).performClick();
        // The default passed to get is true, so reading false can only come from a value the click
        // stored.
        assertFalse((Boolean) SPUtil.getInstance(activity).get("is_browser_no_pic", true));
        assertEquals(0x7f0700c5, topIcon(openMenu(activity), NO_PICTURE));
    }

    /** Bookmark, speed dial, home-screen shortcut and share for the page shown. */
    @Test
    public void addToCollectionAndShareUseThePageShown() {
        // The page URL comes from the VIEW intent, and every later check compares against it.
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/page")));
        PopupWindow menu = openMenu(activity);
        menu.getContentView().findViewById(ADD_COLLECTION).performClick();
        // The collection panel is a second popup, so it is now the latest one.
        PopupWindow collection = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(collection.isShowing());

        collection.getContentView().findViewById(R.id.book_mark_panel_icon).performClick();
        // Type "1" rows are bookmarks, and the reset database makes the new bookmark the first
        // row.
        assertEquals("http://localhost/page", DBManager.getInstance().queryAllBookMarks("1").get(0).getUrl());

        // The maximum sort value is read before the add, so the new speed dial label is expected
        // to raise it by exactly one.
        int lastSort = DBManager.getInstance().getMaxSort();
        collection.getContentView().findViewById(R.id.speed_panel_icon).performClick();
        List<SpeedLabel> labels = DBManager.getInstance().querySpeedDatas();
        // The new label is expected last in querySpeedDatas order.
        SpeedLabel added = labels.get(labels.size() - 1);
        assertEquals("http://localhost/page", added.getUrl());
        assertEquals(lastSort + 1, DBManager.getInstance().getMaxSort());

        collection.getContentView().findViewById(R.id.home_panel_icon).performClick();
        // The requested home-screen shortcut appears in the pinned list, and its intent carries
        // the page URL as its data.
        ShortcutInfo shortcut = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("http://localhost/page", shortcut.getIntent().getDataString());

        openMenu(activity).getContentView().findViewById(SHARE).performClick();
        // Share starts a chooser that wraps a send intent, and the page URL only has to appear
        // somewhere within the shared text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://localhost/page"));
    }
}
