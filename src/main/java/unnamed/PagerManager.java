/*
 * Manages the pages of a ViewFlipper, each one either a home page or a web page, told apart by the
 * string tag set when the page is inflated. showHomePager and showWebPager replace the displayed
 * page at its index, stopping or destroying a web view found there first. addHomePager appends a
 * page, and resetHomePager reduces the flipper to one fresh home page. Link, QR and search clicks
 * from every page are forwarded to the single PagerListener of the shared instance, read at click
 * time, so the latest setListener call receives them all. getPageItems snapshots each page as a
 * bitmap with a title.
 */
package unnamed;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daps.weather.weathercard.DapWeatherView;
import com.welsalor.browser.APP;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.model.WebListItem;
import com.welsalor.browser.utils.BitmapUtils;
import com.welsalor.browser.utils.UrlUtils;
import com.welsalor.browser.view.HomePagerView;
import com.welsalor.browser.view.RushWebView;

import java.util.ArrayList;
import java.util.List;

public class PagerManager {
    /**
     * Created eagerly when the class loads; the synchronized getter only returns it.
     */
    private static PagerManager instance = new PagerManager();
    private PagerListener listener;

    public static synchronized PagerManager getInstance() {
        return instance;
    }

    private View createHomePager(Context context, DapWeatherView weatherView) {
        View homePager = LayoutInflater.from(context).inflate(R.layout.home_pager, null);
        bindHomePager(context, homePager, weatherView);
        // getPageItems checks this tag, and any page without it is treated as a web page.
        homePager.setTag("homePager");
        return homePager;
    }

    private View createWebPager(Context context) {
        View webPager = LayoutInflater.from(context).inflate(R.layout.web_pager, null);
        webPager.setTag("webPager");
        return webPager;
    }

    public void showHomePager(Context context, ViewFlipper viewFlipper, DapWeatherView weatherView) {
        int oldIndex = viewFlipper.getDisplayedChild();
        // Only a web page's view is stopped and destroyed before removal; a home page is simply
        // dropped.
        boolean isWebView = "webPager".equals(viewFlipper.getCurrentView().getTag());
        if (isWebView) {
            RushWebView webView = viewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
            webView.stopLoading();
            webView.destroy();
        }
        // Removing and re-adding at the same index keeps the other pages at their positions, which
        // getPageItems reports.
        viewFlipper.removeViewAt(oldIndex);
        viewFlipper.addView(createHomePager(context, weatherView), oldIndex);
        viewFlipper.setDisplayedChild(oldIndex);

        // Only a MainActivity context has its navigation state updated and onToHomePager called;
        // any other context just sees the swap.
        if (context instanceof MainActivity) {
            ((MainActivity) context).updateWebViewCanBackAndCanForward(false, false, true);
            ((MainActivity) context).onToHomePager();
        }
    }

    public void showWebPager(Context context, ViewFlipper viewFlipper, String url) {
        int oldIndex = viewFlipper.getDisplayedChild();
        // No tag check here: findViewById returns null when the current page has no such view, and
        // the destroy is skipped.
        RushWebView oldWebView = viewFlipper.getCurrentView().findViewById(R.id.webViewForeground);
        if (oldWebView != null) oldWebView.destroy();
        viewFlipper.removeViewAt(oldIndex);
        viewFlipper.addView(createWebPager(context), oldIndex);
        viewFlipper.setDisplayedChild(oldIndex);
        // Binding reads the new page back through getCurrentView, so it must come after
        // setDisplayedChild; the cast requires context to be a MainActivity.
        bindWebPager(viewFlipper.getCurrentView(), url, (MainActivity) context);
    }

    private void bindWebPager(View view, String url, final MainActivity activity) {
        final RushWebView webView = view.findViewById(R.id.webViewForeground);
        ProgressBar progress = view.findViewById(R.id.progress);
        TextView title = view.findViewById(R.id.web_title);
        LinearLayout search = view.findViewById(R.id.home_search);

        webView.setWebViewClient(new LinkWebViewClient(activity, title));
        webView.setWebChromeClient(new FullscreenChromeClient(activity, progress, title));
        // Page scripts must use the name exactly as spelled here to reach the ContextHolder.
        webView.addJavascriptInterface(new RushWebView.ContextHolder(activity), "imagelistner");
        webView.loadUrl(UrlUtils.formatUrl(url));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the URL the web view shows at click time, not the one it was opened
                    // with.
                    listener.onSearchClick(webView.getUrl());
                }
            }
        });
        final ImageView action = view.findViewById(R.id.iv_title_refresh);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's tag, set elsewhere, decides its role: "close" stops the current
                // load, and any other value, including none, reloads.
                String tag = (String) action.getTag();
                if ("close".equals(tag)) {
                    webView.stopLoading();
                } else {
                    webView.reload();
                }
            }
        });
    }

    public void addHomePager(Context context, ViewFlipper viewFlipper, DapWeatherView weatherView) {
        if (viewFlipper != null) {
            View view = createHomePager(context, weatherView);
            viewFlipper.addView(view);
            // The new page is last, so indexOfChild returns the final index and that page becomes
            // the displayed one.
            viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(view));
        }
    }

    public void resetHomePager(Context context, ViewFlipper viewFlipper, DapWeatherView weatherView) {
        if (viewFlipper != null) {
            viewFlipper.removeAllViews();
            // After removeAllViews the new home page is the only child, at index 0.
            addHomePager(context, viewFlipper, weatherView);
        }
    }

    public void setDisplayedPage(ViewFlipper viewFlipper, int index) {
        viewFlipper.setDisplayedChild(index);
    }

    public void setListener(PagerListener listener) {
        this.listener = listener;
    }

    public interface PagerListener {
        void onItemClick(String url);

        void onQRClick();

        void onSearchClick(String url);
    }

    public List<WebListItem> getPageItems(ViewFlipper viewFlipper) {
        List<WebListItem> pages = new ArrayList<>();
        // Each item carries its child index i, which setDisplayedPage can take to show that page.
        for (int i = 0; i < viewFlipper.getChildCount(); i++) {
            View view = viewFlipper.getChildAt(i);
            boolean isHomePager = "homePager".equals(((String) view.getTag()));
            if (isHomePager) {
                WebListItem item = new WebListItem(BitmapUtils.getBitmap(view), APP.getInstance().getString(R.string.home), i);
                pages.add(item);
            } else {
                // Any page not tagged as home is expected to contain the web view, whose current
                // title labels the snapshot.
                RushWebView webView = view.findViewById(R.id.webViewForeground);
                WebListItem item = new WebListItem(BitmapUtils.getBitmap(
                        viewFlipper.getChildAt(i)), webView.getTitle(), i);
                pages.add(item);
            }
        }
        return pages;
    }

    private void bindHomePager(Context context, View view, DapWeatherView weatherView) {
        // The home layout's root must be a SwipeRefreshLayout. Pull-to-refresh starts disabled and
        // is turned on only once the header collapses; each refresh reloads the current page, and
        // the spinner stops when news loading ends.
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view;
        refreshLayout.setEnabled(false);
        final HomePagerView homeView = view.findViewById(R.id.home_nested);

        homeView.setHeaderView(weatherView);

        homeView.setHomePagerClickListener(new HomePagerView.HomePagerClickListener() {
            @Override
            public void onUrlSelected(String actionLink) {
                if (listener != null) {
                    listener.onItemClick(actionLink);
                }
            }

            @Override
            public void onQRClick() {
                if (listener != null)
                    listener.onQRClick();
            }

            @Override
            public void onSearchClick(String url) {
                if (listener != null) {
                    listener.onSearchClick(url);
                }
            }

            @Override
            public void onHeaderCollapsed() {
                Log.e("tag", "onNewsPagerShow.....");
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onNewsLoadEnded() {
                refreshLayout.setRefreshing(false);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeView.refreshCurrentPage();
            }
        });
    }
}
