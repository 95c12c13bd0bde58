package unnamed;

import com.welsalor.browser.model.NewsItem;
import com.welsalor.browser.model.NewsTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsStore {

    private HashMap<String, List<NewsItem>> newsItems;
    private List<NewsTab> tabs = new ArrayList<>();

    /**
     * One shared instance is created when the class loads.
     */
    private static NewsStore instance = new NewsStore();

    public static NewsStore getInstance() {
        return instance;
    }

    public HashMap<String, List<NewsItem>> getNewsItems() {
        return newsItems;
    }

    public void setNewsItems(HashMap<String, List<NewsItem>> newsItems) {
        this.newsItems = newsItems;
    }

    public List<NewsTab> getTabs() {
        return tabs;
    }

    public void setTabs(List<NewsTab> tabs) {
        this.tabs = tabs;
    }

    /**
     * newsItems starts null, so setNewsItems must run first. The key is the channel id as text,
     * e.g. 3 becomes "3", and a repeated id replaces the earlier list.
     */
    public void putNewsItems(List<NewsItem> items, int channelId) {
        this.newsItems.put(channelId + "", items);
    }

}
