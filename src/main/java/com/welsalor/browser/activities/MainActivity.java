/*
 * Hosts the browser's pages as children of a ViewFlipper, each either a home page or a web page,
 * told apart by the view tag "webPager". The PagerManager singleton adds, shows and resets those
 * children, while this activity connects the bottom bar, the search overlay, the page-manager card
 * overview, the menu popups and the permission dialogs to them. Nearly every handler reads the
 * current child's tag first and only touches the RushWebView with id webViewForeground when the
 * tag is "webPager". The page-count label also holds state: the add and dismiss handlers parse its
 * text and write the new value back through setPageCount.
 */
package com.welsalor.browser.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.daps.weather.weathercard.DapWeatherView;
import com.welsalor.browser.R;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.db.DownloadTable;
import com.welsalor.browser.model.Bookmarks;
import com.welsalor.browser.model.SpeedLabel;
import com.welsalor.browser.utils.AnimationManager;
import com.welsalor.browser.utils.SPUtil;
import com.welsalor.browser.utils.UrlUtils;
import com.welsalor.browser.utils.Util;
import com.welsalor.browser.view.HomePagerView;
import com.welsalor.browser.view.RushWebView;
import com.welsalor.browser.view.overview.views.Overview;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import unnamed.PagerManager;
import unnamed.OverviewAdapter;
import unnamed.BookmarkAdapter;
import unnamed.DownloadManager2;
import unnamed.BrowserMenuPopup;
import unnamed.BrowserMenuPopup2;
import unnamed.ConfirmDialog;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used both as the request code for the storage permission request and as a request code
     * checked in onActivityResult.
     */
    public static final int REQUEST_CODE_STORAGE = 3001;
    /**
     * Request code for the camera permission; onRequestPermissionsResult opens the QR scanner with
     * 1001 when this request is granted.
     */
    public static final int REQUEST_CODE_CAMERA = 3002;
    /**
     * Holds one child per open page; its index order is the order the page manager's cards use.
     */
    private ViewFlipper mViewFlipper;

    private ImageView mPageBack;
    private ImageView mPageForward;
    private ImageView mMenu;
    private ImageView mPageHome;
    private ImageView mPageTabs;
    private View mSearchPager;

    private EditText mSearch;
    private ListView mSearchHistory;

    private LinearLayout mBottom;

    private DapWeatherView mDuWeatherView;

    private ImageView mCloseAll;//关闭所有页面・

    private ImageView mAdd;

    private ImageView mBack;

    private TextView mTvPageCount;//页面管理器页面数量

    /**
     * Page-manager screen; setViewVisibility(1) shows it and hides the flipper and the bottom bar.
     */
    private View mLayoutPagerManager;

    private ImageView mClearSearch;//清除搜索文字按钮
    /**
     * Card stack that initRecentsView fills from manager.getPageItems each time the tabs button is
     * pressed.
     */
    private Overview mRecentsView;

    /**
     * 菜单弹窗
     */
    private BrowserMenuPopup2 mMenuPop;
    /**
     * Shown from the menu's add-collection item; each of its three actions saves the current web
     * page somewhere different.
     */
    private BrowserMenuPopup mCollectionPopup;

    /**
     * 退出时间
     */
    private long mExitTime;

    /**
     * Built once in setBottomBarAnimation and reused by every hideBottomBar call.
     */
    private TranslateAnimation bottomBarAnimation;

    /**
     * Requested together in showStorageDialog; requestStoragePermission checks only the first
     * entry, and the storage result handler checks the location entry.
     */
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * PagerManager singleton, set in initView; loadUrl and every listener depend on it.
     */
    private PagerManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        // Created before initView because addHomePager receives it, and loaded after the
        // permission request below.
        mDuWeatherView = new DapWeatherView(this);
        initView();
        registerListener();

        // Initial state: flipper and bottom bar visible, both arrows unclickable; with canGoBack
        // false, the back icon stays active only if the current child is tagged "webPager", and
        // isLoadOver true sets the reload icon on a web page.
        setViewVisibility(0);
        setWebViewForwardCanClick(false);
        setWebViewBackCanClick(false);
        updateWebViewCanBackAndCanForward(false, false, true);
        // One home page exists at this point, added in initView.
        setPageCount(1);

        // Runs while the first-open flag may still be true, before the save below clears it.
        requestStoragePermission();
        // Needs manager and mViewFlipper, so it must follow initView.
        loadUrl();
        setBottomBarAnimation();
        mDuWeatherView.load();
        // From here on the first-open flag is false, so later calls to requestStoragePermission do
        // nothing.
        SPUtil.getInstance(this).save("is_bowser_first_open", false);
    }

    /**
     * Opens the data URI of an ACTION_VIEW launch intent as a web page; any other intent, or one
     * without data, leaves the home page showing. The data is cleared after use, so a later read
     * of this intent finds no URI.
     */
    private void loadUrl() {
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                manager.showWebPager(MainActivity.this, mViewFlipper, uri.toString());
                intent.setData(null);
            }
        }
    }

    /**
     * Binds the views, then adds the first home page and displays it at index 0. registerListener
     * relies on mMenuPop, mCollectionPopup and manager being set here.
     */
    private void initView() {
        mPageBack = this.findViewById(R.id.pageBack);
        mPageForward = this.findViewById(R.id.pageForward);
        mMenu = this.findViewById(R.id.pageSettings);
        mPageHome = this.findViewById(R.id.pageHome);
        mPageTabs = this.findViewById(R.id.pageTabs);

        mViewFlipper = findViewById(R.id.webViewContainer);

        mAdd = findViewById(R.id.lay_pm_add);
        mCloseAll = findViewById(R.id.lay_pm_close_all);
        mBack = findViewById(R.id.lay_pm_back);

        mTvPageCount = findViewById(R.id.lay_pm_pager_count);

        mSearchPager = findViewById(R.id.layout_search_seach);

        mClearSearch = findViewById(R.id.iv_seach_close);

        mSearch = findViewById(R.id.et_seach_search);
        mSearchHistory = findViewById(R.id.lv_search_history);

        mLayoutPagerManager = findViewById(R.id.lay_pagerManager);
        mRecentsView = findViewById(R.id.overview);
        mBottom = findViewById(R.id.exp_bottom_menu_layout);

        manager = PagerManager.getInstance();
        manager.addHomePager(this, mViewFlipper, mDuWeatherView);
        manager.setDisplayedPage(mViewFlipper, 0);

        mMenuPop = new BrowserMenuPopup2(this);
        mCollectionPopup = new BrowserMenuPopup(this);
    }

    /**
     * Attaches this activity as click listener for the bar and page-manager buttons, and installs
     * callbacks on the popups, the card overview, the pager manager and the search field.
     */
    private void registerListener() {
        mPageBack.setOnClickListener(this);
        mPageForward.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mPageHome.setOnClickListener(this);
        mPageHome.setClickable(true);
        mPageTabs.setOnClickListener(this);

        mClearSearch.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCloseAll.setOnClickListener(this);
        mMenuPop.setMenuListener(onPopupWindowClickListener);
        mCollectionPopup.setListener(new BrowserMenuPopup.MenuListener() {
            @Override
            public void onBookMarkClick() {
                // Saves title, URL and original URL as a Bookmarks row of type "1"; onSearch and
                // the history list use type "3" for search history.
                String tag = (String) mViewFlipper.getCurrentView().getTag();
                if ("webPager".equals(tag)) {
                    RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                    Bookmarks bookmarks = new Bookmarks(webView.getTitle(), webView.getUrl(), webView.getOriginalUrl(), "1");
                    DBManager.getInstance().updateBookMarks(bookmarks);
                    Toast.makeText(MainActivity.this, R.string.already_added_bookmark, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSpeedClick() {
                String tag = (String) mViewFlipper.getCurrentView().getTag();
                if ("webPager".equals(tag)) {
                    RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                    Log.e("tag", "onSpeedClick...." + webView.getFavicon());
                    // The sort value is one past the current maximum, so the new speed-dial entry
                    // sorts after existing ones; for example, a maximum of 4 gives 5.
                    SpeedLabel spl = new SpeedLabel(webView.getTitle(), webView.getUrl(), webView.getFavicon(), 0, DBManager.getInstance().getMaxSort() + 1);
                    DBManager.getInstance().insertSpeedData(spl);
                    Toast.makeText(MainActivity.this, R.string.already_added_bookmark, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHomeScreenClick() {
                Log.e("tag", "onHomeScreenClick..." + DownloadTable.getSql());
                String tag = (String) mViewFlipper.getCurrentView().getTag();
                if ("webPager".equals(tag)) {
                    RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                    Log.e("tag", "onHomeScreenClick...." + webView.getFavicon());
                    // Passes the page's title, favicon and URL to Util.sendCollectionToHome; the
                    // same toast text as the bookmark action is shown afterwards.
                    Util.sendCollectionToHome(MainActivity.this, webView.getTitle(), webView.getFavicon(), webView.getUrl());
                    Toast.makeText(MainActivity.this, R.string.already_added_bookmark, Toast.LENGTH_SHORT).show();
                }
            }
        });
        mRecentsView.setCallbacks(new Overview.OverviewCallbacks() {
            @Override
            public void onCardDismissed(int index) {
                // The card index is used directly as the flipper index, so cards must stay in
                // flipper order. The count comes from the label, for example "3" becomes 2.
                mViewFlipper.removeViewAt(index);
                int currentNum = Integer.parseInt(mTvPageCount.getText().toString().trim());
                setPageCount(currentNum - 1);
            }

            @Override
            public void onAllCardsDismissed() {
                // After the last card is dismissed, a fresh home page is added and the flipper is
                // shown; the 0 passed to setPageCount is clamped to 1.
                setViewVisibility(0);
                manager.addHomePager(MainActivity.this, mViewFlipper, mDuWeatherView);
                setPageCount(0);
            }
        });
        manager.setListener(new PagerManager.PagerListener() {
            @Override
            public void onItemClick(String url) {
                manager.showWebPager(MainActivity.this, mViewFlipper, url);
            }

            @Override
            public void onSearchClick(String url) {
                // Opens the search overlay prefilled with the given text, which is selected so
                // typing replaces it.
                showSearchPager(url);
            }

            @Override
            public void onQRClick() {
                // The scanner result comes back through onActivityResult with request code 1001.
                requestCameraPermission();
            }

            public void onNewsItemClick(String url) {
                manager.showWebPager(MainActivity.this, mViewFlipper, url);
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false still lets the editor do its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch(v.getText().toString().trim());
                }
                return false;
            }
        });
    }

    private void setWebViewBackCanClick(Boolean b) {
        mPageBack.setClickable(b);
    }

    private void setWebViewForwardCanClick(Boolean b) {
        mPageForward.setClickable(b);
    }

    /**
     * Ignores empty text. The raw text is stored as search history (type "3") and the overlay is
     * hidden before navigating. A web page loads the formatted URL in place, while a home page
     * hands the raw text to showWebPager.
     */
    private void onSearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            //添加历史记录
            Bookmarks bookmarks = new Bookmarks(null, text, null, "3");
            DBManager.getInstance().updateBookMarks(bookmarks);
            hideSearchPager();
            String url = UrlUtils.formatUrl(text);
            String tag = (String) mViewFlipper.getCurrentView().getTag();
            if ("webPager".equals(tag)) {
                RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                webView.loadUrl(url);
            } else {
                manager.showWebPager(this, mViewFlipper, text);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Read once before the switch; the back and forward cases act only when the current child
        // is a web page.
        String tag = (String) mViewFlipper.getCurrentView().getTag();
        switch (v.getId()) {
            case R.id.pageBack:
                if ("webPager".equals(tag)) {
                    RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                    // With no history left, back returns to the home page instead of doing
                    // nothing.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        manager.showHomePager(this, mViewFlipper, mDuWeatherView);
                    }
                }
                break;

            case R.id.pageForward:
                if ("webPager".equals(tag)) {
                    RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                    webView.goForward();
                }
                break;

            case R.id.pageHome:
                manager.showHomePager(this, mViewFlipper, mDuWeatherView);
                // A home page has no web history, so both arrows are made unclickable.
                setWebViewForwardCanClick(false);
                setWebViewBackCanClick(false);
                break;

            case R.id.pageSettings:
                showMenu();
                break;

            case R.id.pageTabs:
                initRecentsView();
                break;

            case R.id.lay_pm_add://添加新页面

                // Adds a home page and returns to the flipper. The count is read from the label,
                // for example "9" becomes 10, and setPageCount then widens the label margin for
                // two digits.
                manager.addHomePager(this, mViewFlipper, mDuWeatherView);
                setViewVisibility(0);
                int currentNum = Integer.parseInt(mTvPageCount.getText().toString().trim());
                setPageCount(currentNum + 1);
                break;
            case R.id.lay_pm_close_all://关闭所有

                // The label is set to 0 on purpose; setPageCount turns it into 1 for the
                // home page left after the reset.
                manager.resetHomePager(this, mViewFlipper, mDuWeatherView);
                setViewVisibility(0);
                setPageCount(0);
                break;

            case R.id.lay_pm_back://返回页面

                // Leaves the page manager without changing the displayed page.
                setViewVisibility(0);
                break;


            case R.id.iv_seach_close:
                mSearch.setText("");
                break;
        }
    }


    /**
     * 更新webview是否可以后退、前进，以及刷新/停止图标
     *
     * @param canGoBack
     * @param canGoForward
     * @param isLoadOver
     */
    public void updateWebViewCanBackAndCanForward(boolean canGoBack, boolean canGoForward, boolean isLoadOver) {
        // Even without history, back stays enabled on a web page, because onClick then returns to
        // the home page.
        if (canGoBack) {
            mPageBack.setClickable(true);
            mPageBack.setImageResource(R.drawable.ic_browser_btn_back);

        } else {
            String tag = (String) mViewFlipper.getCurrentView().getTag();
            if ("webPager".equals(tag)) {
                mPageBack.setClickable(true);
                mPageBack.setImageResource(R.drawable.ic_browser_btn_back);

            } else {
                mPageBack.setClickable(false);
                mPageBack.setImageResource(R.drawable.bottom_menu_back);
            }

        }
        if (canGoForward) {
            mPageForward.setClickable(true);
            mPageForward.setImageResource(R.drawable.ic_browser_btn_fwd);
        } else {
            mPageForward.setClickable(false);
            mPageForward.setImageResource(R.drawable.bottom_menu_fwd);
        }
        // Swaps the page's refresh button between reload and stop icons, and tags it "refresh" or
        // "close" to match.
        String tag = (String) mViewFlipper.getCurrentView().getTag();
        if ("webPager".equals(tag)) {
            ImageView iv = mViewFlipper.getCurrentView().findViewById(R.id.iv_title_refresh);
            if (isLoadOver) {
                iv.setImageResource(R.drawable.ic_browser_btn_reload);
                iv.setTag("refresh");
            } else {
                iv.setImageResource(R.drawable.close_title);
                iv.setTag("close");
            }
        }
    }

    /**
     * Switches to the page manager and builds a new card adapter from the flipper's pages, marking
     * the displayed child as selected. Clicking a card displays that child and returns to the
     * flipper.
     */
    private void initRecentsView() {
        setViewVisibility(1);
        final OverviewAdapter overviewAdapter = new OverviewAdapter(this, manager.getPageItems(mViewFlipper), mRecentsView);
        mRecentsView.setTaskStack(overviewAdapter);
        mRecentsView.setVisibility(View.VISIBLE);
        overviewAdapter.setSelectedPosition(mViewFlipper.getDisplayedChild());

        overviewAdapter.setOnItemClickListener(new OverviewAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                mViewFlipper.setDisplayedChild(position);
                setViewVisibility(0);
            }
        });
    }

    /**
     * @param flag 0:当前页面，1，所有卡片预览
     */
    private void setViewVisibility(int flag) {
        // Any value other than 1 acts as 0; the search overlay is not touched here.
        if (flag == 1) {
            mLayoutPagerManager.setVisibility(View.VISIBLE);
            mBottom.setVisibility(View.GONE);
            mViewFlipper.setVisibility(View.GONE);

        } else {
            mBottom.setVisibility(View.VISIBLE);
            mViewFlipper.setVisibility(View.VISIBLE);
            mLayoutPagerManager.setVisibility(View.GONE);

        }
    }

    /**
     * 显示搜索布局
     */
    public void showSearchPager(String url) {
        // Hides the flipper and the bottom bar, rebuilds the history list from the database on
        // each call, and requests the keyboard. Tapping a history row searches its stored URL
        // through onSearch.
        mSearchPager.setVisibility(View.VISIBLE);
        mViewFlipper.setVisibility(View.GONE);
        mBottom.setVisibility(View.GONE);
        mSearch.setText(url);
        mSearch.selectAll();
        mSearch.requestFocus();
        final BookmarkAdapter historyAdapter = new BookmarkAdapter(this,
                DBManager.getInstance().queryAllBookMarks("3"));
        mSearchHistory.setAdapter(historyAdapter);
        mSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSearch(historyAdapter.getBookmark(position).getUrl());
            }
        });
        //显示系统键盘
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard request is skipped in that case.
        if (im != null) {
            im.showSoftInput(mSearch, 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void showMenu() {
        mMenuPop.showAtBottom(findViewById(2131230808));
    }


    /**
     * Initialised with the field so it already exists when registerListener passes it to mMenuPop.
     */
    private BrowserMenuPopup2.MenuListener onPopupWindowClickListener = new BrowserMenuPopup2.MenuListener() {
        @Override
        public void onHistoryClick() {
            // onActivityResult opens the "seach_history" extra returned for request code 2001.
            startActivityForResult(new Intent(MainActivity.this, HistoryActivity.class), 2001);
        }

        @Override
        public void onDownloadClick() {
            startActivity(new Intent(MainActivity.this, DownloadActivity.class));
        }

        @Override
        public void onAddCollectionClick() {
            Log.e("tag", "downa..." + DownloadTable.getSql());
            String tag = (String) mViewFlipper.getCurrentView().getTag();
            if ("webPager".equals(tag)) {
                // The collection popup opens only when a web page is displayed.
                mCollectionPopup.showAt(findViewById(2131230808));
            }
        }

        @Override
        public void onSettingClick() {
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        }

        @Override
        public void onShareClick() {
            String tag = (String) mViewFlipper.getCurrentView().getTag();
            if ("webPager".equals(tag)) {
                RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                Util.IntentShare(MainActivity.this, webView.getTitle(), webView.getUrl());
            }
        }

        @Override
        public void onNoPicClick() {
            String tag = (String) mViewFlipper.getCurrentView().getTag();
            // Reads the stored "is_browser_no_pic" flag, which defaults to true. On a web page,
            // automatic image loading is set to the opposite of the flag without saving anything;
            // on a home page the stored flag is flipped. For example, with the flag true a web
            // page gets setLoadsImagesAutomatically(false).
            boolean isNoPic = (boolean) SPUtil.getInstance(MainActivity.this).get("is_browser_no_pic", true);
            if ("webPager".equals(tag)) {
                RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                webView.setLoadsImagesAutomatically(!isNoPic);
            } else {
                SPUtil.getInstance(MainActivity.this).save("is_browser_no_pic", !isNoPic);
            }
        }

        @Override
        public void onRefreshClick() {
            String tag = (String) mViewFlipper.getCurrentView().getTag();
            if ("webPager".equals(tag)) {
                RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                webView.reload();
            }
        }

        @Override
        public void onQuitClick() {
            // Goes through the overridden finish, which pauses downloads first.
            MainActivity.this.finish();
        }
    };


    /**
     * 隐藏搜索布局
     */
    private void hideSearchPager() {
        mSearchPager.setVisibility(View.GONE);
        mViewFlipper.setVisibility(View.VISIBLE);
        mBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the field focusable in touch mode, focuses it, and sets the window's soft input mode
     * to always visible.
     */
    public static void showSoftInputFromWindow(Activity activity,
                                               EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * onPagerFinish enables the refresh, add-collection and share menu items, and onToHomePager
     * disables them; both only forward a flag to setMenuPopClickable.
     */
    public void onPagerFinish() {
        setMenuPopClickable(true);
    }

    public void onToHomePager() {
        setMenuPopClickable(false);
    }

    public void setMenuPopClickable(boolean isClickable) {
        mMenuPop.setRefreshState(isClickable);
        mMenuPop.setAddCollectionState(isClickable);
        mMenuPop.setShareState(isClickable);
    }

    /**
     * Clamps values below 1 to 1, for example 0 shows "1". A one-digit label gets right margin
     * DIRECTION_ONE and a longer one gets width_49, with a width_49 bottom margin either way;
     * going from 9 to 10 switches margins.
     */
    private void setPageCount(int currentNum) {
        if (currentNum < 1) {
            currentNum = 1;
        }
        mTvPageCount.setText(currentNum + "");
        if (mTvPageCount.getText().toString().trim().length() == 1) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTvPageCount.getLayoutParams();
            lp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.DIRECTION_ONE), getResources().getDimensionPixelSize(R.dimen.width_49));
            mTvPageCount.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTvPageCount.getLayoutParams();
            lp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.width_49), getResources().getDimensionPixelSize(R.dimen.width_49));
            mTvPageCount.setLayoutParams(lp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-runs the storage check; it only shows the dialog while the first-open flag is still
        // true.
        if (requestCode == REQUEST_CODE_STORAGE) {
            requestStoragePermission();
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001://搜索历史记录
                    // Request 2001 is the history screen; its result carries the URL in the
                    // "seach_history" extra.
                    manager.showWebPager(this, mViewFlipper, data.getStringExtra("seach_history"));
                    break;
                case 1001:
                    // Request 1001 is the QR scanner; a missing intent or URI leaves the current
                    // page unchanged.
                    Uri uri = data == null ? null : data.getData();
                    if (uri != null) {
                        manager.showWebPager(this, mViewFlipper, uri.toString());
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in a fixed order: search overlay first, then the page manager, then the
        // home header on a home page, then web history. Each handled case returns true so the
        // activity is not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled in this order: the search overlay, then the page manager or home
            // page, then web history.
            String tag = (String) mViewFlipper.getCurrentView().getTag();
            if (mSearchPager.getVisibility() == View.VISIBLE) {
                hideSearchPager();
                return true;
            } else if (!"webPager".equals(tag) || mLayoutPagerManager.getVisibility() == View.VISIBLE) {
                if (mLayoutPagerManager.getVisibility() == View.VISIBLE) {
                    setViewVisibility(0);
                } else {
                    // On a home page, back first expands the header while the home view reports it
                    // can go back, and only then starts the exit sequence.
                    HomePagerView homeView = mViewFlipper.getCurrentView().findViewById(R.id.home_nested);
                    if (homeView.canGoBack()) {
                        homeView.expandHeader();
                    } else {
                        exit();
                    }
                }
                return true;
            } else {
                RushWebView webView = mViewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        // At the start of history, back returns to the home page and brings the
                        // bottom bar back if it was hidden.
                        manager.showHomePager(this, mViewFlipper, mDuWeatherView);
                        showBottomBar();
                    }
                    return true;
                }
            }

        }

        // Keys other than back keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        //连续点击两次退出程序
        //System.currentTimeMillis()无论何时调用，肯定大于2000
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, R.string.quit_message, Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Downloads are paused only if the DownloadManager2 instance exists, so quitting from the
        // menu and closing the activity both pass through here.
        if (DownloadManager2.getInstance() != null)
            DownloadManager2.getInstance().pauseAll();
        super.finish();
    }


    /**
     * Acts only on the first open and on API 23 or higher. It checks just the write-storage
     * permission and shows an explanation dialog before any system request.
     */
    private void requestStoragePermission() {
        boolean isFirst = (boolean) SPUtil.getInstance(this).get("is_bowser_first_open", true);
        if (isFirst && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showStorageDialog();
            }
        }
    }

    private void showStorageDialog() {
        // Cancel does nothing; confirm requests all three permissions at once under
        // REQUEST_CODE_STORAGE.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(getString(R.string.request_permission));
        confirmDialog.setContentText(getString(R.string.request_permission_storage));
        confirmDialog.setShowCancel(true);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onEnsureClick() {
                ActivityCompat.requestPermissions(MainActivity.this, permissions, REQUEST_CODE_STORAGE);
            }
        });
        confirmDialog.show();
    }

    private void requestCameraPermission() {
        // Below API 23 permissions are granted at install, so the scanner starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                QrcodeActivity.actionQrcodeActivityForResult(this, 1001);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, REQUEST_CODE_CAMERA);
                // The toast is shown alongside the system request; the scanner opens later from
                // onRequestPermissionsResult if the permission is granted.
                Toast.makeText(this, R.string.allow_camera_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            QrcodeActivity.actionQrcodeActivityForResult(this, 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                // The storage request also asked for location, so the weather view reloads here
                // once location is granted.
                int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
                if (permissionCheck == PackageManager.PERMISSION_GRANTED && mDuWeatherView != null) {
                    mDuWeatherView.load();
                }
                break;
            case REQUEST_CODE_CAMERA:
                permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    QrcodeActivity.actionQrcodeActivityForResult(this, 1001);
                } else {
                    Toast.makeText(this, R.string.allow_camera_permission, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }

    }

    private void setBottomBarAnimation() {
        // Moves the bar from its place down by its own height (0.0 to 1.0 of self) over 150 ms.
        bottomBarAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        bottomBarAnimation.setDuration(150);
        bottomBarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the bar would jump back into place when the animation ends, since
                // the translation is not kept.
                mBottom.setVisibility(View.GONE);
            }
        });
    }

    public void hideBottomBar() {
        // Animates only while the bar is visible, so repeated calls do not replay the slide.
        if (mBottom.getVisibility() == View.VISIBLE) {
            mBottom.startAnimation(bottomBarAnimation);
        }
    }

    public void hideTopBar() {
        String tag = (String) mViewFlipper.getCurrentView().getTag();
        if ("webPager".equals(tag)) {
            // Sets the content's top margin to 0 before the title slides up by its own height over
            // 150 ms; the title is set to GONE when the slide ends.
            final LinearLayout title = mViewFlipper.getCurrentView().findViewById(R.id.layoutContainer);
            final LinearLayout content = mViewFlipper.getCurrentView().findViewById(R.id.lay_content);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            content.setLayoutParams(layoutParams);

            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            animation.setDuration(150);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    title.setVisibility(View.GONE);
                }
            });
            if (title.getVisibility() == View.VISIBLE) {
                title.startAnimation(animation);
            }

        }
    }

    public void showTopBar() {
        String tag = (String) mViewFlipper.getCurrentView().getTag();
        if ("webPager".equals(tag)) {
            final LinearLayout title = mViewFlipper.getCurrentView().findViewById(R.id.layoutContainer);

            // Uses the shared animation from AnimationManager and replaces its listener on each
            // call. Once the slide ends, the content's top margin is restored to width_84, looked
            // up on whichever child is displayed at that moment.
            Animation animation = AnimationManager.getInstance().getTopBarShowAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LinearLayout content = mViewFlipper.getCurrentView().findViewById(R.id.lay_content);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
                    layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.width_84), 0, 0);
                    content.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Starts only from GONE; the title is made visible right after starting, so it shows
            // while it slides in.
            if (title.getVisibility() == View.GONE) {
                title.startAnimation(animation);
                title.setVisibility(View.VISIBLE);
            }

        }
    }

    public void showBottomBar() {
        // Shows the bar only if it is GONE, running the shared show animation and re-enabling the
        // bar.
        if (mBottom.getVisibility() == View.GONE) {
            mBottom.startAnimation(AnimationManager.getInstance().getBottomBarShowAnimation());
            mBottom.setVisibility(View.VISIBLE);
            mBottom.setEnabled(true);
        }
    }


}
