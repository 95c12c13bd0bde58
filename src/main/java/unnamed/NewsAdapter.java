/*
 * Drives a RecyclerView of news items whose rows each hold a large and a small layout, only one of
 * them shown. Every fourth position uses the large layout and may also start an ad load into the
 * row's AdView. The ad budget in remainingAds is reset by replaceItems to 4 for the featured tab
 * or 1 otherwise, and one unit is spent per large-row bind, with the index passed to loadAd
 * counting up toward 3. Covers load through Picasso, grouped under requestTag and scaled by
 * widthTransformation; item clicks and ad arrivals go out through NewsItemListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsalor.browser.R;
import com.welsalor.browser.model.NewsItem;
import com.welsalor.browser.view.AdView;
import com.welsalor.browser.view.RushImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<NewsItem> items;
    private LayoutInflater inflater;
    private Object requestTag;
    private NewsItemListener listener;
    private boolean adsDisabled;
    /**
     * Ads still allowed to load; each large-row bind with ads enabled spends one.
     */
    private int remainingAds = 4;
    private boolean canLoadMore = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsAdapter(Context context, List<NewsItem> items, Object requestTag) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.requestTag = requestTag;
        this.canLoadMore = true;
    }

    public List<NewsItem> getItems() {
        return this.items;
    }

    /**
     * Swaps in the caller's list by reference and redraws every row, whereas appendItems adds to
     * the current list.
     */
    public void replaceItems(List<NewsItem> items, boolean adsDisabled, boolean featuredTab) {
        this.items = items;
        this.adsDisabled = adsDisabled;
        notifyDataSetChanged();
        System.gc();
        this.canLoadMore = true;
        // Resetting the budget restarts the ad indices: with 4, the first four large-row binds
        // call loadAd with 0, 1, 2, 3; with 1, only a single call with 3 is made.
        if (featuredTab) {
            this.remainingAds = 4;
        } else {
            this.remainingAds = 1;
        }
    }

    /**
     * Adds to the current list in place and notifies only the new range, so rows already bound are
     * not rebound; with 20 existing and 10 new items, positions 20 to 29 are reported.
     */
    public void appendItems(List<NewsItem> items) {
        // Read before addAll, because the old size becomes the first new position.
        int posStart = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(posStart, items.size());

        Log.e("tag", "loadMore......" + this.items.size());
        System.gc();
        this.canLoadMore = true;
    }


    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.news_item, parent, false);
        return new NewsViewHolder(v);
    }

    public void bindHolder(final NewsViewHolder holder, final int position) {
        if (holder != null) {
            // Cleared on every bind because holders are recycled: a listener left from an earlier
            // position could otherwise make this row's ad view visible when a late ad arrives.
            holder.adView.setVisibility(View.GONE);
            holder.adView.setAdLoadListener(null);
            View rootView;
            // every fourth item uses the large layout and may carry an ad
            if ((position + 1) % 4 == 0) {
                holder.bigLayout.setVisibility(View.VISIBLE);
                rootView = holder.bigLayout;
                holder.smallLayout.setVisibility(View.GONE);

                holder.bigTitle.setText(items.get(position).getTitle());
                setDate(holder.bigDate, String.valueOf(items.get(position).getCreated_at()));
                loadCover(holder.bigCover, items.get(position).getCover());

                if (remainingAds > 0 && !adsDisabled) {
                    holder.adView.setAdLoadListener(new AdView.AdLoadListener() {
                        @Override
                        public void onAdBound() {
                            holder.adView.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onAdLoaded();
                            }
                        }
                    });
                    // Spending happens per bind, not per position, so binding the same large row
                    // again uses another unit until the budget reaches zero.
                    holder.adView.loadAd(4 - remainingAds);
                    remainingAds--;
                }
            } else {
                holder.bigLayout.setVisibility(View.GONE);
                holder.smallLayout.setVisibility(View.VISIBLE);
                rootView = holder.smallLayout;

                holder.smallTitle.setText(items.get(position).getTitle());
                setDate(holder.smallDate, String.valueOf(items.get(position).getCreated_at()));
                loadCover(holder.smallCover, items.get(position).getCover());
            }
            // The click listener goes on whichever layout is visible, and looks up the item at the
            // position captured at bind time.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onItemClick(items.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null or empty cover URL shows the brand drawable on a grey background without starting a
     * request.
     */
    private void loadCover(final ImageView imageView, String cover) {
        if (TextUtils.isEmpty(cover)) {
            imageView.setBackgroundColor(0xffdadada);
            imageView.setImageResource(R.drawable.brand);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // RGB_565 stores two bytes per pixel instead of four. The success callback clears the
            // grey background, and the error callback restores it.
            Picasso.with(context).load(cover).config(Bitmap.Config.RGB_565).transform(widthTransformation).placeholder(R.drawable.brand).priority(Picasso.Priority.NORMAL).tag(requestTag).into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    imageView.setBackgroundColor(0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                @Override
                public void onError() {
                    imageView.setBackgroundColor(0xffdadada);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            });
        }
    }

    /**
     * created_at is treated as seconds: appending three zeros to its decimal string turns it into
     * milliseconds, so 42 becomes 42000. The result is formatted in the default time zone as
     * month-day hour:minute.
     */
    private void setDate(TextView dateView, String timeString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        dateView.setText(simpleDateFormat.format(new Date(Long.parseLong(timeString + "000"))));
    }

    // scales covers at least 300px wide down to 300px, keeping the aspect ratio
    private com.squareup.picasso.Transformation widthTransformation = new com.squareup.picasso.Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            // Narrower images come back unchanged; wider ones keep their ratio, so 600x400 becomes
            // 300x200.
            if (source.getWidth() >= 300) {
                int targetHeight = (int) ((double) source.getHeight() / source.getWidth() * 300);
                // A very wide, short image rounds to height 0, for example 3000x2 gives 0.2, which
                // becomes 0; createScaledBitmap rejects that size, so the source is returned as
                // is.
                if (targetHeight != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, 300, targetHeight, false);
                    // Picasso requires a transformation that returns a new bitmap to recycle the
                    // source. createScaledBitmap can return the source itself when the size
                    // already matches, as at exactly 300px wide, and that bitmap must not be
                    // recycled.
                    if (result != source) {
                        source.recycle();
                    }
                    return result;
                }
            }
            return source;
        }

        @Override
        public String key() {
            // Picasso includes this key in its cache key, so it has to change if the scaling rule
            // changes.
            return "transformation desiredWidth";
        }
    };

    public void setListener(NewsItemListener listener) {
        this.listener = listener;
    }

    public interface NewsItemListener {
        void onAdLoaded();

        void onItemClick(NewsItem item);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private LinearLayout bigLayout;
        private LinearLayout smallLayout;
        private TextView bigTitle;
        private TextView bigDate;
        private TextView smallTitle;
        private TextView smallDate;
        private RushImageView bigCover;
        private RushImageView smallCover;
        private AdView adView;

        /**
         * Looks up both layouts and the ad view once per inflated row; bindHolder only toggles and
         * fills them.
         */
        public NewsViewHolder(View view) {
            super(view);
            bigLayout = view.findViewById(R.id.big_layout);
            smallLayout = view.findViewById(R.id.small_layout);
            bigTitle = view.findViewById(R.id.big_title);
            bigDate = view.findViewById(R.id.big_date);
            smallTitle = view.findViewById(R.id.small_title);
            smallDate = view.findViewById(R.id.small_date);
            bigCover = view.findViewById(R.id.cover);
            smallCover = view.findViewById(R.id.small_cover);
            adView = view.findViewById(R.id.ad_view);
            this.root = view;
        }
    }

}
