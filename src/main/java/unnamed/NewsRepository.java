/*
 * Builds deferred requests to the news server. Each fetch method reads the server URL at once and
 * wraps the HTTP and JSON work in a Call. subscribe then runs that work on a shared daemon thread
 * pool and posts the outcome to the main looper. readTabs and readNews hold the parsing;
 * fetchAllNews chains them, one channel after another on a single pool thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welsalor.browser.APP;
import com.welsalor.browser.R;
import com.welsalor.browser.model.NewsItem;
import com.welsalor.browser.model.NewsTab;
import com.welsalor.browser.utils.SPUtil;
import com.welsalor.browser.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Reads the news server: GET {base}/tabs gives the channels, GET {base}/news?channel=ID&page=N one
 * page of a channel's headlines, both as JSON arrays. The base URL is the setting
 * "news_server_url" (default: the string resource news_server_url). Nothing is fetched until the
 * returned call is subscribed to.
 */
public class NewsRepository {

    private static final String KEY_SERVER_URL = "news_server_url";

    /**
     * A cached pool creates threads on demand and reuses idle ones. Daemon threads do not keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "news-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    public Call<List<NewsTab>> fetchNewsTabs() {
        // The URL is captured when the Call is built, not when it is subscribed, so a setting
        // changed in between is not seen.
        final String base = serverUrl();
        return new Call<>(new Callable<List<NewsTab>>() {
            @Override
            public List<NewsTab> call() throws Exception {
                return readTabs(base);
            }
        });
    }

    /**
     * Page 1 of every channel, keyed by the channel id as text.
     */
    public Call<HashMap<String, List<NewsItem>>> fetchAllNews() {
        final String base = serverUrl();
        return new Call<>(new Callable<HashMap<String, List<NewsItem>>>() {
            @Override
            public HashMap<String, List<NewsItem>> call() throws Exception {
                HashMap<String, List<NewsItem>> newsItems = new HashMap<>();
                // Channels are fetched one after another. If any channel's request or parsing
                // throws, the whole call fails and onError gets that exception, with no partial
                // map.
                for (NewsTab tab : readTabs(base)) {
                    // Keys are the id as a decimal string, so channel 7 is stored under "7".
                    newsItems.put(tab.getId() + "", readNews(base, tab.getId(), 1));
                }
                return newsItems;
            }
        });
    }

    public Call<List<NewsItem>> fetchNews(final int channelId, final int page) {
        final String base = serverUrl();
        return new Call<>(new Callable<List<NewsItem>>() {
            @Override
            public List<NewsItem> call() throws Exception {
                return readNews(base, channelId, page);
            }
        });
    }

    private static String serverUrl() {
        Context context = APP.getInstance();
        // The stored value is cast to String, so the setting must have been saved as text.
        return (String) SPUtil.getInstance(context).get(KEY_SERVER_URL, context.getString(R.string.news_server_url));
    }

    private static List<NewsTab> readTabs(String base) throws IOException, JSONException {
        // JSONArray throws JSONException when the body is not a JSON array, and that surfaces
        // through onError.
        JSONArray array = new JSONArray(Util.readUrl(base + "/tabs"));
        List<NewsTab> tabs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject tab = array.getJSONObject(i);
            // getInt and getString throw JSONException when a field is missing, so one bad entry
            // fails the whole list.
            tabs.add(new NewsTab(tab.getInt("id"), tab.getString("name")));
        }
        return tabs;
    }

    private static List<NewsItem> readNews(String base, int channelId, int page) throws IOException, JSONException {
        JSONArray array = new JSONArray(Util.readUrl(base + "/news?channel=" + channelId + "&page=" + page));
        List<NewsItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // created_at is read as a long, and all four fields are required.
            items.add(new NewsItem(item.getString("title"), item.getLong("created_at"),
                    item.getString("cover"), item.getString("url")));
        }
        return items;
    }

    /**
     * One pending call. subscribe runs it on a background thread and hands the result, or what
     * went wrong, to one of the two callbacks on the main thread.
     */
    public static class Call<T> {

        private final Callable<T> work;

        Call(Callable<T> work) {
            this.work = work;
        }

        public void subscribe(final ResultCallback<T> onResult, final ResultCallback<Throwable> onError) {
            // The handler is bound to the main looper rather than to the caller's thread, so
            // subscribe can be called from any thread and the callbacks still run on the main
            // thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The work runs again on each subscribe, so subscribing twice sends the
                        // requests twice.
                        final T result = work.call();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onResult.accept(result);
                            }
                        });
                    } catch (final Throwable error) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onError.accept(error);
                            }
                        });
                    }
                }
            });
        }
    }
}
