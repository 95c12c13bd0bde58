/*
 * Robolectric tests of MainActivity's screens: the home page and storage prompt, the search page
 * and its history, a web page's title bar and bottom bar, the tab manager, the back key and the
 * bars that hide on drags. Each test resets the database singleton, then starts the activity
 * through BrowserTestSupport, with a VIEW intent when it needs a web page. With no web engine,
 * tests call the web view's client callbacks through ShadowWebView by hand and read its invocation
 * counters and last loaded URL. Views are reached through the flipper's current child, whose tag
 * tells a home page from a web page.
 */
package com.welsalor.browser;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daps.weather.weathercard.DapWeatherView;
import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.Bookmarks;
import com.welsalor.browser.view.RushWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import unnamed.ConfirmDialog;

import static com.welsalor.browser.BrowserTestSupport.currentWebView;
import static com.welsalor.browser.BrowserTestSupport.flipper;
import static com.welsalor.browser.BrowserTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears DBManager's static instance, so rows written by one test never reach the next.
        BrowserTestSupport.resetDatabase();
    }

    /** A fresh install opens on the home page and asks for storage once. */
    @Test
    public void startShowsHomePageAndAsksForStorageOnlyOnFirstOpen() {
        MainActivity activity = launch();
        // On a fresh install the storage prompt is the latest dialog right after launch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
        // A single open page reads as "1" on the tab counter.
        assertEquals("1", ((TextView) activity.findViewById(R.id.lay_pm_pager_count)).getText().toString());

        View home = flipper(activity).getCurrentView();
        // The tag "homePager" marks a home page; a web page carries "webPager".
        assertEquals("homePager", home.getTag());
        LinearLayout header = home.findViewById(R.id.content_home_top_bar);
        // The weather card is the first child of the home page's header.
        assertTrue(header.getChildAt(0) instanceof DapWeatherView);
        RecyclerView speedDial = home.findViewById(R.id.content_home_speed_dial);
        // The speed dial shows 11 entries.
        assertEquals(11, speedDial.getAdapter().getItemCount());

        // Confirming closes the prompt and asks for storage under REQUEST_CODE_STORAGE.
        dialog.findViewById(R.id.confirm_ensure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.REQUEST_CODE_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A second launch shows no new dialog, so the latest dialog is still the first prompt.
        launch();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /** The search page saves the typed text as search history and opens it as a URL. */
    @Test
    public void searchSavesHistoryAndOpensFormattedUrl() {
        MainActivity activity = launch();
        flipper(activity).getCurrentView().findViewById(R.id.content_home_search_box).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search_seach).getVisibility());

        EditText search = activity.findViewById(R.id.et_seach_search);
        // Text of spaces only does nothing: the search page stays open and no history row of type
        // "3" is written.
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search_seach).getVisibility());
        assertTrue(DBManager.getInstance().queryAllBookMarks("3").isEmpty());

        search.setText("example.com");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search_seach).getVisibility());
        assertEquals("http://example.com", shadowOf(currentWebView(activity)).getLastLoadedUrl());
        List<Bookmarks> history = DBManager.getInstance().queryAllBookMarks("3");
        // The history row keeps the text as typed, not the formatted URL.
        assertEquals("example.com", history.get(0).getUrl());

        // a history row opens its text again, in the web view of the page shown
        activity.showSearchPager("");
        ListView list = activity.findViewById(R.id.lv_search_history);
        // Clicking the first row opens the same URL again.
        list.performItemClick(null, 0, 0);
        assertEquals("http://example.com", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }

    /** A page's load drives the title bar, the history and the bottom bar's icons. */
    @Test
    public void webPageLoadUpdatesTitleHistoryAndButtons() {
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/page")));
        RushWebView webView = currentWebView(activity);
        ShadowWebView shadow = shadowOf(webView);
        View page = flipper(activity).getCurrentView();
        ImageView reload = page.findViewById(R.id.iv_title_refresh);

        // While a page loads the reload icon is tagged "close"; at progress 100 it returns to
        // "refresh".
        shadow.getWebViewClient().onPageStarted(webView, "http://localhost/page", null);
        assertEquals("close", reload.getTag());
        shadow.getWebChromeClient().onReceivedTitle(webView, "A page");
        assertEquals("A page", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        // The received title is also written to the history rows of type "0".
        assertEquals("A page", DBManager.getInstance().queryAllBookMarks("0").get(0).getTitle());

        // canGoBack is set before progress reaches 100, because the back icon is chosen from it at
        // that point.
        shadow.setCanGoBack(true);
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals("refresh", reload.getTag());
        ImageView back = activity.findViewById(R.id.pageBack);
        assertEquals(R.drawable.ic_browser_btn_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        // The shadow reports no forward history, so the forward button is left unclickable.
        assertFalse(activity.findViewById(R.id.pageForward).isClickable());

        back.performClick();
        // The shadow counts calls to goBack and reload instead of navigating.
        assertEquals(1, shadow.getGoBackInvocations());
        reload.performClick();
        assertEquals(1, shadow.getReloadInvocations());

        assertFalse("passwords are not saved", webView.getSettings().getSavePassword());
        // an e-mail link that no app on the device takes is dropped, not a crash
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EMAIL_TYPE, "a@localhost"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:a@localhost"));

        // with no history left, back goes to a home page in the same place
        shadow.setCanGoBack(false);
        back.performClick();
        assertEquals("homePager", flipper(activity).getCurrentView().getTag());
    }

    @Test
    public void titleBarSearchAreaOpensSearchWithCurrentUrl() {
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/a")));
        // The search area in a web page's title bar opens the search page filled with that page's
        // URL.
        flipper(activity).getCurrentView().findViewById(R.id.home_search).performClick();
        assertEquals("http://localhost/a",
                ((EditText) activity.findViewById(R.id.et_seach_search)).getText().toString());
    }

    /** A VIEW intent at start opens its URL in a web page. */
    @Test
    public void viewIntentOpensItsUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/x"));
        MainActivity activity = launch(intent);
        assertEquals("webPager", flipper(activity).getCurrentView().getTag());
        assertEquals("https://example.org/x", shadowOf(currentWebView(activity)).getLastLoadedUrl());
        // After launch the same Intent object has no data left, so the activity cleared it once
        // opened.
        assertNull(intent.getData());
    }

    /** Back closes the search page, then the overview, then asks before exiting. */
    @Test
    public void backKeyClosesLayersThenExitsOnSecondPressWithinTwoSeconds() throws Exception {
        MainActivity activity = launch();
        activity.showSearchPager("");
        // Back closes the search page first.
        pressBack(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search_seach).getVisibility());

        activity.findViewById(R.id.pageTabs).performClick();
        // The next back closes the tab overview.
        pressBack(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_pagerManager).getVisibility());

        pressBack(activity);
        // The first back with nothing to close only shows the quit message.
        assertEquals(activity.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting 2.1 s passes the two-second window, so the next press counts as a first one
        // again.
        Thread.sleep(2100);
        pressBack(activity);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        // Two presses within the window finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnWebPageGoesBackThenHome() {
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/a")));
        ShadowWebView shadow = shadowOf(currentWebView(activity));
        shadow.setCanGoBack(true);
        activity.findViewById(R.id.pageTabs).performClick();
        // The open overview is closed first, and the page does not go back.
        pressBack(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_pagerManager).getVisibility());
        assertEquals(0, shadow.getGoBackInvocations());
        pressBack(activity);
        // Back then goes back in the page while it has history.
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        pressBack(activity);
        // Without history back shows a home page and the activity stays open.
        assertEquals("homePager", flipper(activity).getCurrentView().getTag());
        assertFalse(activity.isFinishing());
    }

    /** The tab-count label: counts below 1 read 1, two digits take the smaller right margin. */
    @Test
    public void tabCountLabelFollowsAddAndCloseAll() {
        MainActivity activity = launch();
        TextView count = activity.findViewById(R.id.lay_pm_pager_count);
        // Nine adds plus the page the launch opened give 10 pages.
        for (int i = 0; i < 9; i++) {
            activity.findViewById(R.id.lay_pm_add).performClick();
        }
        assertEquals("10", count.getText().toString());
        assertEquals(10, flipper(activity).getChildCount());
        // A two-digit count takes the width_49 right margin.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.width_49),
                ((FrameLayout.LayoutParams) count.getLayoutParams()).rightMargin);

        // Closing all pages leaves one new page, and the count returns to the DIRECTION_ONE
        // margin.
        activity.findViewById(R.id.lay_pm_close_all).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals(1, flipper(activity).getChildCount());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.DIRECTION_ONE),
                ((FrameLayout.LayoutParams) count.getLayoutParams()).rightMargin);
    }

    /** An upward drag of more than 100 px hides the bars, a downward one shows them. */
    @Test
    public void barsFollowVerticalDrags() {
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/a")));
        RushWebView webView = currentWebView(activity);
        View page = flipper(activity).getCurrentView();
        View content = page.findViewById(R.id.lay_content);

        // A drag from 400 to 280 is 120 px upward, beyond the 100 px limit, so the bars hide.
        drag(webView, 400, 280);
        // Idling for a second lets the hide and show animations end before the checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // With the bars hidden the content's top margin drops to 0.
        assertEquals(0, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);
        assertEquals(View.GONE, activity.findViewById(R.id.exp_bottom_menu_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layoutContainer).getVisibility());

        // The same 120 px downward brings the bars back and restores the width_84 top margin.
        drag(webView, 280, 400);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exp_bottom_menu_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutContainer).getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.width_84),
                ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);
    }

    /**
     * Calls onKeyDown directly, so the activity's back handling runs without dispatching a key
     * event.
     */
    private static void pressBack(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Sends down, a move to the midpoint, a move to the end and up, 50 ms apart at x 100; 400 to
     * 280 moves through 340.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
