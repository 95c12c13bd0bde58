/*
 * Shows a vertical news list for one channel, using a RecyclerView and NewsAdapter. The list
 * starts from the items passed in, and channel 1 also fetches page 1 right away. loadNews resets
 * to page 1 and replaces the items; loadMore asks for the next page and appends it. While
 * detached, the items move into currentItems and the adapter is emptied; on reattach they are put
 * back. Image loading is paused during scrolls through the shared Picasso tag, and item taps and
 * ad loads go to NewsLoadCallback.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.welsalor.browser.model.NewsItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsListView extends LinearLayout {

    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private Context context;
    private NewsLoadCallback loadCallback;
    private int channelId = 0;
    /**
     * The last page loaded. After loadNews it is 1; loadMore then requests 2 and sets page to 2
     * only once that page arrives.
     */
    private int page = 1;
    private List<NewsItem> initialItems;
    private Boolean featuredTab;
    /**
     * A separate object for each list. It is handed to the adapter and used as the Picasso tag, so
     * pausing and resuming affects only this list.
     */
    private Object requestTag;

    /**
     * Keeps the items while the view is detached. At first it is the same list object as
     * initialItems, so appends change that list too.
     */
    private List<NewsItem> currentItems = null;

    public NewsListView(Context context,AttributeSet attrs, int channelId, List<NewsItem> initialItems, boolean featuredTab) {
        super(context,attrs);
        inflate(context, 2131361881, this);
        this.channelId = channelId;
        this.initialItems = initialItems;
        this.context = context;
        this.featuredTab = featuredTab;
        currentItems = initialItems;
        requestTag = new Object();
        setupRecyclerView();
    }
    public NewsListView(Context context, List<NewsItem> initialItems, int channelId, boolean featuredTab) {
        this(context, null,channelId, initialItems, featuredTab);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(2131231040);
        adapter = new NewsAdapter(context, null, requestTag);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter is created empty and then filled with the initial items.
        adapter.replaceItems(initialItems, false, featuredTab);
        adapter.setListener(new NewsAdapter.NewsItemListener() {
            @Override
            public void onItemClick(NewsItem newsItem) {
                if (loadCallback != null) {
                    loadCallback.onNewsUrlOpened(newsItem.getUrl());
                }
            }

            @Override
            public void onAdLoaded() {
                if (loadCallback != null) {
                    loadCallback.onAdLoaded();
                }
            }
        });

        // Only channel 1 fetches news as soon as it is built.
        if (channelId == 1) loadNews();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.e("tag","newstate..."+newState);
                // only load images while the list is at rest
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    Picasso.with(context).resumeTag(requestTag);
                }else{
                    Picasso.with(context).pauseTag(requestTag);
                }

            }


        });
    }

    public void loadNews() {
        NewsRepository repository = new NewsRepository();
        // Resetting the page before the request makes the next loadMore ask for page 2.
        page = 1;
        // Success and error both call onRefreshFinished, so a caller's refresh indicator stops
        // either way.
        repository.fetchNews(channelId, page).subscribe(new ResultCallback<List<NewsItem>>() {
            @Override
            public void accept(List<NewsItem> newsItems) {
                adapter.replaceItems(newsItems, false, featuredTab);
                if (loadCallback != null) {
                    loadCallback.onRefreshFinished();
                }
            }
        }, new ResultCallback<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (loadCallback != null) {
                    loadCallback.onRefreshFinished();
                }
            }
        });
    }

    public void loadMore() {
        NewsRepository repository = new NewsRepository();
        repository.fetchNews(channelId, page + 1).subscribe(new ResultCallback<List<NewsItem>>() {
            @Override
            public void accept(List<NewsItem> newsItems) {
                // The counter moves only on success, so a failed page is requested again with the
                // same number.
                page++;
                // Off screen the adapter holds no items: the page joins those kept for onAttachedToWindow.
                if (adapter.getItems() == null) {
                    currentItems.addAll(newsItems);
                } else {
                    adapter.appendItems(newsItems);
                }
                if (loadCallback != null) {
                    loadCallback.onLoadMoreFinished();
                }
            }
        }, new ResultCallback<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (loadCallback != null) {
                    loadCallback.onLoadMoreFinished();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null){
            // Puts back the items saved when the view was detached.
            adapter.replaceItems(currentItems, false, featuredTab);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Saves the adapter's list first, then empties the adapter so it holds no items while off
        // screen.
        currentItems = adapter.getItems();
        if (adapter != null) {
            adapter.replaceItems(null, true, featuredTab);
        }
    }

    public void setLoadNewsCallback(NewsLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public interface NewsLoadCallback {
        void onRefreshFinished();

        void onNewsUrlOpened(String url);

        void onLoadMoreFinished();

        void onAdLoaded();
    }

}
