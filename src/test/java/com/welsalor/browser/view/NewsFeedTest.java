/*
 * Robolectric tests of the home-page news feed in MainActivity. Items come from a NewsServer on a
 * free localhost port whose base URL is saved under news_server_url before the activity is built.
 * Each test waits for the current tab's RecyclerView to hold the first page, then drives tabs,
 * pull to refresh, end-of-list paging, interstitial dialogs and server failures, and checks the
 * rows against the server's own item lists. Replies arrive on other threads, so waitUntil
 * alternates short sleeps with main-looper idling; setUp clears the static stores and tearDown
 * stops the activity and the server.
 */
package com.welsalor.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sun.net.httpserver.HttpServer;
import com.welsalor.browser.BrowserTestSupport;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servers.NewsServer;
import unnamed.AdManager;
import unnamed.NewsStore;

/**
 * The news feed on the home page, through MainActivity with the news server replacement on
 * a free localhost port.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private NewsServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The static singletons outlive a test: the stored news, the ad manager and the database.
        NewsStore.getInstance().setTabs(new ArrayList<>());
        // With no tabs or news stored, the home page has nothing from an earlier test to show and
        // must ask this test's server.
        NewsStore.getInstance().setNewsItems(null);
        // Clearing the private instance field makes a new AdManager, so ad state from an earlier
        // test does not carry over.
        setStatic(AdManager.class, "instance", null);
        BrowserTestSupport.resetDatabase();
        // Port 0 lets the system pick a free port; the chosen one is in getBaseUrl().
        server = NewsServer.start(0);
        // Saved before buildActivity, so the home page built by setup() already points at this
        // server.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).save("news_server_url", server.getBaseUrl());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is taken down before the server stops, so the next test starts with
        // neither.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void homePageShowsTabsAndFirstPageWithAdsAndTapOpensItem() {
        RecyclerView list = waitForFirstPage();

        TabLayout tabs = home().findViewById(R.id.content_home_tabs_bar);
        String[] names = {"Technology", "Entertainment", "Science", "Sports", "World"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText());
        }

        // The first page is the first PAGE_SIZE items the server holds for tab 1.
        List<NewsServer.Item> page1 = server.getItems(1).subList(0, NewsServer.PAGE_SIZE);
        assertEquals(page1.size(), list.getAdapter().getItemCount());
        assertEquals(page1.get(0).title, rowTitle(list, 0));
        // every fourth row is the big layout with a native ad from the ad stand-in under it
        for (int position : new int[]{3, 7}) {
            View row = row(list, position);
            assertEquals(View.VISIBLE, row.findViewById(R.id.big_layout).getVisibility());
            assertEquals(page1.get(position).title, ((TextView) row.findViewById(R.id.big_title)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.ad_view).getVisibility());
            assertTrue(((TextView) row.findViewById(R.id.ad_title)).getText().toString().startsWith("Ad "));
        }
        // Position 4 is not one of the every-fourth rows, so it uses the small layout.
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.big_layout).getVisibility());

        // Tapping the small layout opens the item's URL in a web view, which becomes the flipper's
        // current view, tagged webPager.
        row(list, 1).findViewById(R.id.small_layout).performClick();
        idle();
        ViewFlipper flipper = activity.findViewById(R.id.webViewContainer);
        assertEquals("webPager", flipper.getCurrentView().getTag());
        RushWebView webView = flipper.getCurrentView().findViewById(R.id.webViewForeground);
        assertEquals(page1.get(1).url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pullToRefreshShowsWhatTheServerReturnsNow() throws Exception {
        RecyclerView list = waitForFirstPage();
        List<NewsServer.Item> fresh = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Three items with distinct titles and URLs under this server replace tab 1's list.
            fresh.add(new NewsServer.Item("Fresh headline " + i, 1800000000L - i, "", server.getBaseUrl() + "/article/1/x" + i));
        }
        server.replaceItems(1, fresh);

        SwipeRefreshLayout refresh = pullToRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        // Only the three new items show, so a refresh replaces the earlier rows instead of adding
        // to them.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Fresh headline 1", rowTitle(list, 0));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageOnce() {
        RecyclerView list = waitForFirstPage();
        HomePagerView home = home();
        TextView loading = home.findViewById(R.id.content_home_pager_loading);
        List<NewsServer.Item> all = server.getItems(1);
        // Counts inserted rows, so the test can tell the next page was appended once and not
        // twice.
        int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });

        scrollToEnd(home, loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // a further scroll event at the end while the page is still on its way asks for nothing
        home.loadCurrentPage();
        // The loading view turns INVISIBLE, not GONE, once the page has arrived.
        waitUntil(() -> loading.getVisibility() == View.INVISIBLE);
        idle();
        // Two pages in total and PAGE_SIZE insertions show that the extra loadCurrentPage call
        // fetched nothing more.
        assertEquals(2 * NewsServer.PAGE_SIZE, list.getAdapter().getItemCount());
        assertEquals("the next page's rows are inserted", NewsServer.PAGE_SIZE, inserted[0]);
        for (int i = 0; i < 2 * NewsServer.PAGE_SIZE; i++) {
            assertEquals(all.get(i).title, rowTitle(list, i));
        }

        // A further load at the end fetches the rest, until the list holds every item the server
        // has for tab 1.
        home.loadCurrentPage();
        waitUntil(() -> list.getAdapter().getItemCount() == all.size());
        assertEquals(all.get(all.size() - 1).title, rowTitle(list, all.size() - 1));
    }

    /** The next page arrives while its list is off screen (a far tab): no crash, page count in step. */
    @Test
    public void aNextPageArrivingOffScreenKeepsTheListAndItsPageInStep() {
        RecyclerView list = waitForFirstPage();
        HomePagerView home = home();
        TextView loading = home.findViewById(R.id.content_home_pager_loading);
        TabLayout tabs = home.findViewById(R.id.content_home_tabs_bar);
        // The next page is requested on tab 0, then the pager jumps to index 3 without animation,
        // so the reply arrives while the first list is off screen.
        scrollToEnd(home, loading);
        ((NewViewPager) home.findViewById(R.id.content_home_view_pager)).setCurrentItem(3, false);
        waitUntil(() -> loading.getVisibility() == View.INVISIBLE);

        // Back on tab 0 the list still shows one page. A new load must then fetch page two, whose
        // first item lands at position PAGE_SIZE, which proves the page number stayed in step with
        // the rows.
        tabs.getTabAt(0).select();
        waitUntil(() -> list.getAdapter().getItemCount() == NewsServer.PAGE_SIZE);
        home.loadCurrentPage();
        waitUntil(() -> list.getAdapter().getItemCount() == 2 * NewsServer.PAGE_SIZE);
        assertEquals(server.getItems(1).get(NewsServer.PAGE_SIZE).title, rowTitle(list, NewsServer.PAGE_SIZE));
    }

    @Test
    public void changingTabLoadsThenShowsTheInterstitialOncePerInterval() {
        waitForFirstPage();
        TabLayout tabs = home().findViewById(R.id.content_home_tabs_bar);

        // Dialogs already shown are counted first, so only those caused by tab changes are
        // compared.
        int dialogs = ShadowDialog.getShownDialogs().size();

        tabs.getTabAt(1).select();
        idle();
        assertEquals("the first change only loads an interstitial", dialogs, ShadowDialog.getShownDialogs().size());

        // The second change shows the interstitial that the first one loaded, as exactly one new
        // dialog.
        tabs.getTabAt(2).select();
        idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();

        // The next two changes, only a few 20 ms idles later, add no dialog.
        tabs.getTabAt(0).select();
        idle();
        tabs.getTabAt(3).select();
        idle();
        assertEquals("not again within the interval", dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverDownStopsTheSpinnerAndKeepsTheStoredNews() {
        RecyclerView list = waitForFirstPage();
        // With the server stopped, refresh and paging must fail without clearing the rows already
        // shown.
        server.stop();

        SwipeRefreshLayout refresh = pullToRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(NewsServer.PAGE_SIZE, list.getAdapter().getItemCount());

        HomePagerView home = home();
        TextView loading = home.findViewById(R.id.content_home_pager_loading);
        home.loadCurrentPage();
        // The loading view hides on failure too, and the count stays at one page.
        waitUntil(() -> loading.getVisibility() == View.INVISIBLE);
        assertEquals(NewsServer.PAGE_SIZE, list.getAdapter().getItemCount());

        // another home page is built from the stored news, without the server
        View second = LayoutInflater.from(activity).inflate(R.layout.home_pager, null);
        TabLayout secondTabs = second.findViewById(R.id.content_home_tabs_bar);
        // The new inflate gets all five tabs.
        assertEquals(5, secondTabs.getTabCount());
    }

    /** The tabs arrive but their news fails: the home page's refresh spinner stops. */
    @Test
    public void newsFailingAfterTheTabsStopsTheSpinner() throws Exception {
        // A JDK HttpServer on a free loopback port answers only /tabs, with one tab, so the news
        // request that follows fails.
        HttpServer tabsOnly = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tabsOnly.createContext("/tabs", exchange -> {
            byte[] tabs = "[{\"id\":1,\"name\":\"Technology\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, tabs.length);
            exchange.getResponseBody().write(tabs);
            exchange.close();
        }); // /news answers 404
        tabsOnly.start();
        try {
            // The activity is pointed at this server and the stored tabs and news are cleared, so
            // going home must fetch both again.
            SPUtil.getInstance(activity).save("news_server_url", "http://localhost:" + tabsOnly.getAddress().getPort());
            NewsStore.getInstance().setTabs(new ArrayList<>());
            NewsStore.getInstance().setNewsItems(null);
            activity.findViewById(R.id.pageHome).performClick();
            ViewFlipper flipper = activity.findViewById(R.id.webViewContainer);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) flipper.getCurrentView();
            refresh.setRefreshing(true);
            // The spinner must stop even though the news request failed; waitUntil asserts it
            // within its rounds.
            waitUntil(() -> !refresh.isRefreshing());
        } finally {
            // stop(0) frees the port at once, even when an assertion above has failed.
            tabsOnly.stop(0);
        }
    }

    /** Scrolls down step by step, as a finger would, until the home page asks for more news. */
    private static void scrollToEnd(HomePagerView home, TextView loading) {
        // Up to 200 steps of 150 px, 30000 px in all, with an idle after each so scroll listeners
        // and layout run; it returns at the first step that makes the loading view visible.
        for (int i = 0; i < 200; i++) {
            home.scrollBy(0, 150);
            if (loading.getVisibility() == View.VISIBLE) return;
            idle();
        }
    }

    private HomePagerView home() {
        ViewFlipper flipper = activity.findViewById(R.id.webViewContainer);
        // The home page is inside the flipper's current view; findViewById gives null when a web
        // page is shown instead.
        return flipper.getCurrentView().findViewById(R.id.home_nested);
    }

    /** The refresh gesture's end: the spinner shows and the layout's listener runs. */
    private SwipeRefreshLayout pullToRefresh() {
        ViewFlipper flipper = activity.findViewById(R.id.webViewContainer);
        // setRefreshing(true) does not call the listener, so the listener is read from the private
        // mListener field and called, as the end of a real pull would call it.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) flipper.getCurrentView();
        refresh.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return refresh;
    }

    /** The list of the page shown in the news pager, once it holds the first page. */
    private RecyclerView waitForFirstPage() {
        // currentList can be null before the pager lays out its pages, so it is checked before its
        // adapter is read.
        waitUntil(() -> currentList() != null && currentList().getAdapter().getItemCount() == NewsServer.PAGE_SIZE);
        return currentList();
    }

    private RecyclerView currentList() {
        NewViewPager pager = home().findViewById(R.id.content_home_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager also keeps neighbouring pages as children; the shown one is the child
            // whose left edge equals the scroll offset, for example left 1080 at scrollX 1080 for
            // the second page of 1080 px pages.
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.news_recycler);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Only rows that are laid out have a holder, so the position must be within the visible
        // part of the list.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        return holder.itemView;
    }

    private static String rowTitle(RecyclerView list, int position) {
        View row = row(list, position);
        // Big rows keep their title in big_title and all others in small_title.
        int id = row.findViewById(R.id.big_layout).getVisibility() == View.VISIBLE ? R.id.big_title : R.id.small_title;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper's clock by 20 ms and runs the tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (the news requests run on other threads). */
    private static void waitUntil(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms looper time and 10 ms real sleep give a background reply about
        // five seconds. The final idle and assert fail the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Sets a private static field by reflection; passing null clears a singleton's instance.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
