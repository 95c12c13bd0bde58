/*
 * Builds the scrolling home screen: a header with a search box, a draggable speed dial grid read
 * from DBManager, and a tab bar above a pager of NewsListView pages. The constructor inflates the
 * layout and finds the views, then loads tabs and items from NewsStore (or fetches them through
 * NewsRepository), then binds listeners. While the user scrolls, onScrollChanged shrinks and fades
 * the speed dial and collapses the header once the scroll passes its height. It also pins the
 * search box and tabs at the scroll offset and asks the current page for more items at the end of
 * the content. Layout passes move those views again, so several flags carry work from scroll and
 * load callbacks into onLayout, and events leave through HomePagerClickListener.
 */
package com.welsalor.browser.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsalor.browser.R;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.NewsItem;
import com.welsalor.browser.model.NewsTab;
import com.welsalor.browser.model.SpeedLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import android.support.v7.widget.helper.ItemTouchHelper;
import unnamed.NewsListView;
import unnamed.NewsRepository;
import unnamed.NewsStore;
import unnamed.ResultCallback;
import unnamed.AdManager;
import unnamed.SpeedLabelAdapter;
import unnamed.ViewPagerAdapter;

public class HomePagerView extends NestedScrollView {

    // static final property
    private static final String [] featuredTabNames = {
            "Entertainment",
            "Science",
            "Technology"
    };

    // views
    private TextView hintText;
    /**
     * loadCurrentPage shows this text, and only the onLoadMoreFinished callback hides it again.
     */
    private TextView loadingText;
    private LinearLayout topHeader;
    private LinearLayout searchBar;
    private FrameLayout searchBox;
    private TabLayout tabLayout;
    private View tabOverlay;
    private View collapsedHeader;
    private RecyclerView speedDial;
    private ImageView qrButton;
    private NewViewPager viewPager;

    // dynamic variables
    private int scrollOffset = 0;
    /**
     * Tab list from NewsStore. Its order sets both the page order in populatePages and the tab
     * order in setupTabs, which keeps tab positions and pages matched.
     */
    private List<NewsTab> newsTabs;
    /**
     * When true, the next onLayout scrolls to the top, re-pins the search box and tabs there, and
     * clears the flag.
     */
    private boolean pendingScrollReset = false;
    /**
     * topHeader's height from the first onLayout where it is visible with a non-zero height. Once
     * the header is GONE, onScrollChanged adds it back to the scroll position so speed dial
     * progress carries on from where it was.
     */
    private float headerHeight;
    /**
     * Full speed dial height, recorded once in onLayout before any shrinking. onScrollChanged
     * scales from it and expandHeader restores it.
     */
    private float speedDialHeight;
    private NewsRepository newsRepository;
    /**
     * One NewsListView per tab, indexed by pager position; null until populatePages runs.
     */
    private List<View> pagerViews;
    private Context context;
    private HomePagerClickListener clickListener;
    /**
     * Starts true and is only ever cleared, so onHeaderCollapsed is sent at most once in the life
     * of this view.
     */
    private boolean collapseNotifyPending = true;
    /**
     * Set while a loadMore is in flight, so repeated end-of-content scroll events don't start
     * another one. Only onLoadMoreFinished clears it.
     */
    private boolean newsLoadBlocked = false;
    /**
     * Like pendingScrollReset, except that it re-pins the search box and tabs at scrollOffset
     * instead of at the top.
     */
    private boolean pendingOffsetRestore = false;
    private SpeedLabelAdapter speedAdapter;

    /**
     * Callback interface for {@link HomePagerView}
     */
    public interface HomePagerClickListener {

        /**
         * Callback for when the header of the {@link HomePagerView} has been collapsed.
         */
        public void onHeaderCollapsed();

        /**
         * Callback for when a search was invoked from the search bar.
         *
         * @param query the query.
         */
        public void onSearchClick(String query);

        /**
         * Callback for when a url item in the speed dial or a news item has been selected.
         *
         * @param url the url that was selected.
         */
        public void onUrlSelected(String url);

        /**
         * Callback for when the QR scan button was clicked.
         */
        public void onQRClick();

        /**
         * Callback for when loading the news tabs or items failed, or a refresh finished.
         */
        public void onNewsLoadEnded();
    }

    /**
     * Constructor for a {@link HomePagerView}.  This view is declared in
     * R.layout.home_pager and inflates R.layout.content_home.
     *
     * @param context the context.
     * @param attrs   the attributes.
     */
    public HomePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.content_home, this);
        // The order matters. Views must be found before loadNewsTabs touches the tab bar and
        // pager, and newsRepository must exist before loadNewsTabs can fetch. Field initializers
        // such as speedLabels and dragCallback have already run before this body, even though they
        // appear further down.
        initViews();
        newsRepository = new NewsRepository();
        loadNewsTabs();
        bindListeners();
    }

    /**
     * Constructor for a {@link HomePagerView}.  This view is declared in
     * R.layout.home_pager and inflates R.layout.content_home.
     *
     * @param context the context.
     */
    public HomePagerView(Context context) {
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // While the header shows, each layout puts the search box just below it, and the tabs
        // below the search box plus the speed dial's layout-manager height.
        if (topHeader.getVisibility() == View.VISIBLE) {
            searchBox.setY(topHeader.getHeight());
            tabLayout.setY(topHeader.getHeight() + searchBox.getHeight()
                    + speedDial.getLayoutManager().getHeight());
            // headerHeight is taken only while it is still 0, so a header laid out at zero height
            // is measured again on the next pass.
            if (headerHeight == 0) {
                headerHeight = topHeader.getHeight();
            }
        }

        if (pendingScrollReset) {
            scrollTo(0, 0);
            if (topHeader.getVisibility() != View.VISIBLE) searchBox.setY(0);
            tabLayout.setY(searchBox.getHeight());
            pendingScrollReset = false;
        }

        if (pendingOffsetRestore) {
            if (topHeader.getVisibility() != View.VISIBLE) searchBox.setY(scrollOffset);
            tabLayout.setY(searchBox.getHeight() + scrollOffset);
            pendingOffsetRestore =  false;
        }

        if (speedDial.getVisibility() == View.VISIBLE && speedDialHeight == 0) {
            speedDialHeight = speedDial.getHeight();
        }

        if (needsScrollSync) {
            if (topHeader.getVisibility() != View.VISIBLE) {
                searchBox.setY(scrollOffset);
                tabLayout.setY(searchBox.getHeight() + scrollOffset);
                scrollTo(0, scrollOffset);
            }
            needsScrollSync = false;
        }

    }

    /**
     * Finds and initializes the views.
     */
    private void initViews() {
        // speed dial
        speedDial = findViewById(R.id.content_home_speed_dial);
        speedDial.setLayoutManager(new GridLayoutManager(context, 4));
        speedAdapter = new SpeedLabelAdapter(context, DBManager.getInstance().getSpeedDatas());
        speedDial.setAdapter(speedAdapter);
        // With nested scrolling off, the grid stays out of nested scroll handling, so vertical
        // drags scroll this NestedScrollView.
        speedDial.setNestedScrollingEnabled(false);

        // tab view
        viewPager = findViewById(R.id.content_home_view_pager);

        topHeader = findViewById(R.id.content_home_top_bar);

        // search box
        searchBox = findViewById(R.id.content_home_search_box);


        tabLayout = findViewById(R.id.content_home_tabs_bar);
        // The tabs stay GONE and the overlay stays transparent until populatePages has pages to
        // show.
        tabLayout.setVisibility(GONE);
        tabOverlay = findViewById(R.id.content_home_tabs_overlay);
        tabOverlay.setAlpha(0f);
        collapsedHeader = findViewById(R.id.content_home_top_bar_collapsed);
        searchBar = findViewById(R.id.content_home_search_bar);


        collapsedHeader.setVisibility(GONE);

        qrButton = findViewById(R.id.toolbar_menu_button);

        hintText = findViewById(R.id.content_home_speed_dial_hint);

        // INVISIBLE keeps the hint's space in the layout, which GONE would not.
        hintText.setVisibility(INVISIBLE);

        loadingText = findViewById(R.id.content_home_pager_loading);
        loadingText.setVisibility(INVISIBLE);

        // Runs last because it reads the adapter created above.
        setupSpeedDial();
    }

    /**
     * This view's own copy of the labels. Drags and deletes change this list, which is then
     * written to DBManager and handed back to the adapter.
     */
    private List<SpeedLabel> speedLabels = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    // drag flags 15, no swipe
    private ItemTouchHelper.SimpleCallback dragCallback = new ItemTouchHelper.SimpleCallback(15, 0) {

        // Besides answering ItemTouchHelper, this puts the grid into edit mode. It shows the
        // delete view on each child currently laid out and turns off clicks on the adapter, and
        // canGoBack reads that click state. The cast assumes every child holder is a
        // SpeedLabelHolder.
        @Override
        public boolean isLongPressDragEnabled() {
            RecyclerView.LayoutManager layoutManager = speedDial.getLayoutManager();
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                SpeedLabelAdapter.SpeedLabelHolder labelHolder = (SpeedLabelAdapter.SpeedLabelHolder) speedDial.getChildViewHolder(layoutManager.getChildAt(i));
                labelHolder.getDeleteView().setVisibility(View.VISIBLE);
            }
            speedAdapter.setClickDisabled(true);
            return super.isLongPressDragEnabled();
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int fromInt = from.getAdapterPosition();
            int toInt = to.getAdapterPosition();
            // Moves the dragged item by swapping neighbours one step at a time, so the items in
            // between keep their order. For example, [A,B,C,D] moved from 0 to 2 swaps 0-1 and
            // then 1-2, giving [B,C,A,D]. The full order is saved to DBManager on every move
            // callback, not only when the drag ends.
            if (fromInt < toInt) {
                for (int i = fromInt; i < toInt; i++) {
                    Collections.swap(speedLabels, i, i + 1);
                }
            } else {
                for (int i = fromInt; i > toInt; i--) {
                    Collections.swap(speedLabels, i, i - 1);
                }
            }
            speedAdapter.notifyItemMoved(fromInt, toInt);
            DBManager.getInstance().updateSpeedDatas(speedLabels);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    private void setupSpeedDial() {
        // Copies the adapter's current labels, so it must run after speedAdapter exists, at the
        // end of initViews.
        speedLabels.addAll(speedAdapter.getLabels());
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(speedDial);
    }

    /**
     * Set the header view for this layout.
     *
     * @param view the header view.
     */
    public void setHeaderView(View view) {
        // Does nothing until topHeader has been found.
        if (topHeader != null) {
            topHeader.removeAllViews();
            // A view can have only one parent, so it is detached first by clearing its current
            // parent. That parent must be a LinearLayout, and clearing it also removes any other
            // children it has.
            LinearLayout linearLayout = (LinearLayout) view.getParent();
            if (linearLayout != null) {
                linearLayout.removeAllViews();
            }
            topHeader.addView(view);
        }
    }

    /**
     * Bind the listeners for the components of this view.
     */
    private void bindListeners() {
        // QR scan button
        qrButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onQRClick();
                }
            }
        });

        // go to search page
        searchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // An empty query opens search with no text.
                    clickListener.onSearchClick("");
                }
            }
        });

        // speed dial items
        speedAdapter.setListener(new SpeedLabelAdapter.SpeedLabelListener() {
            @Override
            public void onItemClick(SpeedLabel speedLabel) {
                if (clickListener != null) {
                    clickListener.onUrlSelected(speedLabel.getUrl());
                }
            }

            @Override
            public void onDeleteClick(View view) {
                // The position comes from the clicked view's holder, so view must be a direct
                // child of the grid. The database record is deleted before the list entry is
                // removed, since both steps use that same position.
                DBManager.getInstance()
                        .delSpeedData(speedLabels.get(speedDial.getChildViewHolder(view).getAdapterPosition()));
                speedLabels.remove(speedDial.getChildViewHolder(view).getAdapterPosition());
                DBManager.getInstance().updateSpeedDatas(speedLabels);
                speedAdapter.setLabels(speedLabels);
            }
        });

        // view pager
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sets the flag first, then reloads the page and jumps to the top. If the position
                // changes, scrollTo runs onScrollChanged, which updates scrollOffset before the
                // next layout reads it for the sync.
                needsScrollSync = true;
                refreshCurrentPage();
                scrollTo(0, 0);
                AdManager.getInstance().showAdIfDue();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Set by page selection and by the news callbacks. If the header is collapsed, the next
     * onLayout re-pins the search box and tabs at scrollOffset and scrolls back there; in every
     * case it clears the flag.
     */
    private boolean needsScrollSync = false;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Saved for onLayout, which re-pins views at this offset after layout passes.
        scrollOffset = t;

        // check if header should be changed to collapsed state
        if (t >= topHeader.getHeight() && topHeader.getVisibility() == View.VISIBLE) {
            // Collapse happens once, when the scroll reaches the header's height. The header is
            // hidden, and scrolling back by its height keeps the content from jumping. That
            // scrollTo re-enters this method with the header already GONE.
            topHeader.setVisibility(GONE);
            collapsedHeader.setVisibility(VISIBLE);
            searchBar.setVisibility(GONE);

            scrollTo(l, t - topHeader.getHeight());
            searchBox.setY(t - topHeader.getHeight());
            tabLayout.setAlpha(1f);
            tabOverlay.setAlpha(1f);

            // Only this collapse sets setSlide(true); populatePages sets it false whenever it
            // builds a new pager.
            viewPager.setSlide(true);
        }

        // check of the UI elements should be moved.
        if (topHeader.getVisibility() == View.GONE) {
            // Once collapsed, the search box follows the scroll position so it stays at the top of
            // the visible area, with the tabs directly below it.
            searchBox.setY(t);
            tabLayout.setY(searchBox.getY() + searchBox.getHeight());
        }

        if (speedDial.getVisibility() == View.VISIBLE) {
            // newt is the scroll position as if the header were still there. While collapsed,
            // headerHeight is added back, except when t equals headerHeight exactly.
            float newt;
            if (topHeader.getVisibility() == View.VISIBLE) {
                newt = t;
            } else {
                if (t == headerHeight) {
                    newt = t;
                } else {
                    newt = t + headerHeight;
                }
            }
            // For example, with a header of 200 and a speed dial of 400: t = 50 gives progress
            // 0.25, height 300, speed dial alpha 0.75 and tab alpha 0.25. t = 200 gives height 0
            // with the tabs fully opaque. Anything beyond that gives a negative height, which the
            // clamp below handles.
            float viewProgress = newt / topHeader.getHeight();
            float speedDiff = speedDialHeight * viewProgress;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) speedDial.getLayoutParams();
            params.height = (int) (speedDialHeight - speedDiff);
            // Clamped at 0: the dial is hidden, the tabs are fully shown, and the listener is told
            // about the collapse.
            if (params.height < 0) {
                params.height = 0;
                speedDial.setLayoutParams(params);
                speedDial.setAlpha(0f);
                tabLayout.setAlpha(1f);
                if (clickListener != null && collapseNotifyPending) {
                    clickListener.onHeaderCollapsed();
                    collapseNotifyPending = false;
                }
            } else {
                speedDial.setLayoutParams(params);
                speedDial.setAlpha(1f - newt / topHeader.getHeight());
                tabLayout.setAlpha(newt / topHeader.getHeight());
                tabOverlay.setAlpha(newt / topHeader.getHeight());
            }

            // The hint shows only when the tabs are fully transparent.
            if (tabLayout.getAlpha() > 0) {
                hintText.setVisibility(INVISIBLE);
            } else {
                hintText.setVisibility(VISIBLE);
            }
        }

        // load the current item if scrollview is at end of content.
        if (getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight()) {
            // At the end of the content, the child's measured height fits within scrollY plus the
            // visible height, so the current page is asked for more items.
            loadCurrentPage();
        }
    }

    /**
     * Configures the tabs based on the {@link NewsTab} list.
     */
    private void setupTabs() {
        // Replaces the tabs that setupWithViewPager created with ones named after each NewsTab and
        // tagged with its id. Both lists follow newsTabs order, so tab positions still match pager
        // pages. This must run after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter.
        if (newsTabs != null) {
            tabLayout.removeAllTabs();
            for (NewsTab tab : newsTabs) {
                TabLayout.Tab tabCustom = tabLayout.newTab();
                tabCustom.setText(tab.getName());
                tabCustom.setTag(tab.getId());
                tabLayout.addTab(tabCustom);
            }
        }
    }

    /**
     * Reloads the current {@link NewsListView}.
     */
    public void refreshCurrentPage() {
        // Does nothing before pages exist or when the pager index is out of range.
        if (pagerViews == null || pagerViews.size() == 0) return;
        int idx = viewPager.getCurrentItem();
        if (pagerViews.size() > idx) {
            NewsListView listView = (NewsListView)pagerViews.get(idx);
            listView.loadNews();
        }
    }

    /**
     * Loads the current news page.
     */
    public void loadCurrentPage() {
        if (newsLoadBlocked) return;

        if (pagerViews == null || pagerViews.size() == 0) return;

        // The loading text stays visible until onLoadMoreFinished hides it.
        loadingText.setVisibility(VISIBLE);

        int idx = viewPager.getCurrentItem();
        if (pagerViews.size() > idx) {
            NewsListView listView = (NewsListView)pagerViews.get(idx);
            // Blocked before loadMore, so any scroll events that loadMore triggers can't start a
            // second load.
            newsLoadBlocked = true;
            listView.loadMore();
        }
    }

    /**
     * Loads the {@link NewsTab} and news items from the store, fetching them if missing.
     */
    private void loadNewsTabs() {
        // Cached tabs and items are used only when both are present and non-empty. Otherwise both
        // are fetched, tabs first.
        newsTabs = NewsStore.getInstance().getTabs();

        if (newsTabs == null || newsTabs.size() <= 0) {
            fetchNewsTabs();
        } else {
            HashMap<String, List<NewsItem>> newsItems = NewsStore.getInstance().getNewsItems();
            if (newsItems == null || newsItems.size() <= 0) {
                fetchNewsTabs();
            } else {
                populatePages(newsItems);
                // setupWithViewPager must come before setupTabs, as setupTabs explains.
                tabLayout.setupWithViewPager(viewPager);
                setupTabs();
            }
        }

    }

    /**
     * Intializes the data and populates the views with the data from {@link #newsTabs}.
     *
     * @param newsItems the hash map containing the {@link NewsItem} from {@link #newsTabs}.
     */
    private void populatePages(HashMap<String, List<NewsItem>> newsItems) {
        // An empty map leaves any existing pages untouched.
        if (newsItems == null || newsItems.size() == 0) return;

        pagerViews = new ArrayList<>();
        for (NewsTab tab : newsTabs) {
            // Items are keyed by the tab id as a string, so id 7 looks up "7". A tab with no entry
            // gets null items.
            List<NewsItem> items = newsItems.get(tab.getId() + "");
            NewsListView listView = new NewsListView(context, items, tab.getId(), isFeaturedTab(tab.getId()));
            pagerViews.add(listView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pagerViews));
        viewPager.setSlide(false);

        for (View view : pagerViews) {
            ((NewsListView)view).setLoadNewsCallback(newsCallback);
        }

        // The tab alpha matches the scroll state. When collapsed, the tabs are fully shown. When
        // the header shows, they are transparent and the hint is visible, as onScrollChanged would
        // set them at the top.
        if (topHeader.getVisibility() == GONE) {
            tabLayout.setVisibility(VISIBLE);
            tabLayout.setAlpha(1f);
            tabOverlay.setAlpha(1f);
        } else {
            tabLayout.setVisibility(VISIBLE);
            tabLayout.setAlpha(0f);
            tabOverlay.setAlpha(0f);
            hintText.setVisibility(VISIBLE);
        }
    }

    /**
     * Checks if the id belongs to a featured tab.
     *
     * @param id the news tab id.
     * @return true for featured, false otherwise.
     */
    private boolean isFeaturedTab(int id) {
        boolean featuredTab = false;
        for (NewsTab tab : newsTabs) {
            // The ternary never turns the flag back to false, so the result is true if any tab
            // with this id has one of the three featured names, matched exactly and
            // case-sensitively.
            featuredTab = tab.getId() == id &&
                    (featuredTabNames[0].equals(tab.getName()) || featuredTabNames[1].equals(tab.getName())
                            || featuredTabNames[2].equals(tab.getName())) ? true : featuredTab;
        }
        return featuredTab;
    }

    /**
     * Fetches the news tabs.
     */
    private void fetchNewsTabs() {
        newsRepository.fetchNewsTabs().subscribe(new ResultCallback<List<NewsTab>>() {
            @Override
            public void accept(List<NewsTab> newsTabs) {

                // A null or empty tab list ends here, without fetching items or calling the
                // listener.
                if (newsTabs != null && newsTabs.size() > 0) {
                    NewsStore.getInstance().setTabs(newsTabs);
                    // newsTabs is read back from the store rather than taken from the callback
                    // argument.
                    HomePagerView.this.newsTabs = NewsStore.getInstance().getTabs();

                    fetchNewsItems();
                }

            }
        }, new ResultCallback<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (clickListener != null) {
                    clickListener.onNewsLoadEnded();
                }
            }
        });
    }

    /**
     * Fetches the news items.
     */
    private void fetchNewsItems() {
        newsRepository.fetchAllNews().subscribe(new ResultCallback<HashMap<String, List<NewsItem>>>() {
            @Override
            public void accept(HashMap<String, List<NewsItem>> newsItemMap) {

                // Items are cached in the store before pages are built from them.
                NewsStore.getInstance().setNewsItems(newsItemMap);
                populatePages(newsItemMap);
                tabLayout.setupWithViewPager(viewPager);
                setupTabs();
            }
        }, new ResultCallback<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (clickListener != null) {
                    clickListener.onNewsLoadEnded();
                }
            }
        });
    }

    /**
     * One instance is shared by every page. Each callback except onNewsUrlOpened sets
     * needsScrollSync, so the next layout re-pins the search box and tabs at the saved offset.
     */
    private NewsListView.NewsLoadCallback newsCallback = new NewsListView.NewsLoadCallback() {
        @Override
        public void onRefreshFinished() {
            if (clickListener != null) {
                clickListener.onNewsLoadEnded();
            }
            needsScrollSync = true;
        }

        @Override
        public void onNewsUrlOpened(String url) {
            if (clickListener != null) {
                clickListener.onUrlSelected(url);
            }
        }

        @Override
        public void onLoadMoreFinished() {
            loadingText.setVisibility(INVISIBLE);
            // Clears the block set in loadCurrentPage, which allows the next end-of-content load.
            newsLoadBlocked = false;
            needsScrollSync = true;
        }

        @Override
        public void onAdLoaded() {
            needsScrollSync = true;
        }
    };

    /**
     * Determine if the {@link HomePagerView} handles Back itself (through expandHeader), so the
     * host activity should not close.

     * @return true if it handles Back, false otherwise.
     */
    public boolean canGoBack() {
        // With the header shown, Back is handled only in edit mode, where the drag callback turned
        // clicks off. When the header is collapsed, Back is always handled, by re-expanding.
        if(topHeader.getVisibility() == View.VISIBLE) {
            return speedAdapter.isClickDisabled();
        }
        return true;
    }

    /**
     * Restores the {@link HomePagerView#topHeader}.
     */
    public void expandHeader() {
        // The labels are handed back to the adapter. If collapsed, the collapse is also undone,
        // using the speedDialHeight captured during layout.
        if(topHeader.getVisibility() == View.VISIBLE) {
            speedAdapter.replaceLabels(speedLabels);
        } else {
            // If the position changes, scrolling first runs onScrollChanged while the header is
            // still GONE, which computes the dial height and alphas for the collapsed state. The
            // assignments that follow overwrite those values with the top-of-page state.
            scrollTo(0, 0);
            topHeader.setVisibility(VISIBLE);
            searchBar.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) speedDial.getLayoutParams();
            params.height = (int) speedDialHeight;
            speedDial.setLayoutParams(params);
            speedDial.setAlpha(1f);
            speedAdapter.replaceLabels(speedLabels);
            tabLayout.setAlpha(0f);
            tabOverlay.setAlpha(0f);
            collapsedHeader.setVisibility(GONE);
            hintText.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the {@link #clickListener} to receive the events.
     *
     * @param listener the click listener.
     */
    public void setHomePagerClickListener(HomePagerClickListener listener) {
        this.clickListener = listener;
    }

}
