/*
 * Robolectric tests for the tabs overview. setUp launches the main activity on its home page,
 * opens two more pages by typing into the search pager and submitting, and then taps the tabs
 * button, so three cards exist. Gestures are built from raw MotionEvents dispatched straight to
 * the overview. After each step the main looper is advanced by a fixed time, because page switches
 * and card animations run as posted, timed work. Results are read back from the page counter text,
 * the overview's children and the activity's ViewFlipper of pages.
 */
package com.welsalor.browser;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.view.RushWebView;
import com.welsalor.browser.view.overview.views.Overview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static com.welsalor.browser.BrowserTestSupport.flipper;
import static com.welsalor.browser.BrowserTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabs overview with a home page and two web pages open. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    private MainActivity activity;
    private Overview overview;

    @Before
    public void setUp() throws Exception {
        BrowserTestSupport.resetDatabase();
        activity = launch();
        openInNewPage("example.com");
        openInNewPage("example.org");
        activity.findViewById(R.id.pageTabs).performClick();
        // Lets the overview's opening work run before the overview is looked up.
        idle(100);
        overview = activity.findViewById(R.id.overview);
    }

    private void openInNewPage(String text) {
        // Adds a new page first, and then showSearchPager is called directly to bring up the
        // search field for it.
        activity.findViewById(R.id.lay_pm_add).performClick();
        activity.showSearchPager("");
        EditText search = activity.findViewById(R.id.et_seach_search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
    }

    private void idle(long millis) {
        // Runs the paused main looper forward by the given time, executing every task posted with
        // a delay up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.lay_pm_pager_count)).getText().toString();
    }

    private void touch(int action, float x, float y, long time) {
        // Down time and event time are both set to the given time, with meta state 0. recycle
        // returns the event to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        overview.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A quick drag to the right across 70% of the screen, on the card's uncovered top strip. */
    private void swipeAway(View card) {
        float y = card.getTop() + 20;
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 40, y, time);
        // A small first move of 50 pixels starts the drag before the long jump. With 10 ms per
        // step, the gesture is both fast and long.
        touch(MotionEvent.ACTION_MOVE, 90, y, time + 10);
        touch(MotionEvent.ACTION_MOVE, 40 + 0.7f * width, y, time + 20);
        touch(MotionEvent.ACTION_UP, 40 + 0.7f * width, y, time + 30);
        // 300 ms lets the dismiss animation finish and the page close before the caller checks.
        idle(300);
    }

    private boolean shows(View card, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view under the card whose text contains the string,
        // ignoring case.
        card.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void tabsButtonShowsOneCardPerPage() {
        // One home page plus the two opened pages gives a count of 3.
        assertEquals("3", count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_pagerManager).getVisibility());
        assertEquals(3, overview.getChildCount());
        assertTrue(shows(overview.getChildAt(0), activity.getString(R.string.home)));
        // Robolectric's WebView reports the loaded URL as the page title
        assertTrue(shows(overview.getChildAt(1), "http://example.com"));
        assertTrue(shows(overview.getChildAt(2), "http://example.org"));
        // the page on screen when the overview opened was drawn, so its card carries its snapshot
        assertNotNull(snapshotOf(overview.getChildAt(2)));
        // The last opened page was the one showing, so its card is the selected one.
        assertTrue(overview.getChildAt(2).isSelected());
    }

    /**
     * Depth-first search that returns the drawable of the first ImageView found, continuing the
     * search when that drawable is null. The loop re-checks instanceof ViewGroup, so a plain view
     * that is not an image returns null without a cast.
     */
    private static Object snapshotOf(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Object snapshot = snapshotOf(((ViewGroup) view).getChildAt(i));
            if (snapshot != null) {
                return snapshot;
            }
        }
        return null;
    }

    @Test
    public void tappingTheSecondCardShowsThatPage() {
        View second = overview.getChildAt(1);
        long time = SystemClock.uptimeMillis();
        // A 50 ms press at x 100, 20 pixels below the second card's top, with no move in between,
        // counts as a tap rather than a drag.
        touch(MotionEvent.ACTION_DOWN, 100, second.getTop() + 20, time);
        touch(MotionEvent.ACTION_UP, 100, second.getTop() + 20, time + 50);
        idle(100);
        // Flipper index 1 matches the second card, which is the first web page after home.
        assertEquals(1, flipper(activity).getDisplayedChild());
        assertEquals("http://example.com", BrowserTestSupport.currentWebView(activity).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_pagerManager).getVisibility());
    }

    @Test
    public void swipingACardAwayClosesItsPage() {
        // Removes the middle card, the first web page.
        swipeAway(overview.getChildAt(1));
        assertEquals("2", count());
        assertEquals(2, overview.getChildCount());
        ViewFlipper flipper = flipper(activity);
        assertEquals(2, flipper.getChildCount());
        // The home page's flipper child is tagged homePager, and the remaining web page keeps its
        // place after it.
        assertEquals("homePager", flipper.getChildAt(0).getTag());
        assertEquals("http://example.org",
                ((RushWebView) flipper.getChildAt(1).findViewById(R.id.webViewForeground)).getTitle());
    }

    @Test
    public void dismissingEveryCardLeavesOneHomePage() {
        // Always swipes the last card, so each call acts on a card that still exists as the count
        // falls.
        while (overview.getChildCount() > 0) {
            swipeAway(overview.getChildAt(overview.getChildCount() - 1));
        }
        ViewFlipper flipper = flipper(activity);
        // Closing every page leaves a single fresh home page rather than an empty flipper, and the
        // overview is hidden.
        assertEquals(1, flipper.getChildCount());
        assertEquals("homePager", flipper.getCurrentView().getTag());
        assertEquals("1", count());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_pagerManager).getVisibility());
    }
}
