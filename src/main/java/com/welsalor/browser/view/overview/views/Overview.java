package com.welsalor.browser.view.overview.views;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.OverviewAdapter;
import unnamed.SwipeContainer;
import unnamed.SwipeItemView;

/**
 * The tabs overview: a stack of cards, one per open page, scrolled vertically. A card swiped
 * sideways off the stack closes its page through the callbacks.
 */
public class Overview extends SwipeContainer {
    public interface OverviewCallbacks {
        void onCardDismissed(int index);

        void onAllCardsDismissed();
    }

    private OverviewCallbacks callbacks;

    public Overview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(OverviewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Replaces the cards with the adapter's, in its order, the first card at the top. */
    public void setTaskStack(OverviewAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        scrollToItem(0);
    }

    /**
     * The card's place among the children, taken before it is removed, is its page's index in the
     * flipper (see OverviewAdapter). The last card going also reports that all are gone.
     */
    @Override
    public void onItemSettled(SwipeItemView view) {
        int index = indexOfChild(view);
        super.onItemSettled(view);
        if (callbacks != null) {
            callbacks.onCardDismissed(index);
            if (getChildCount() == 0) {
                callbacks.onAllCardsDismissed();
            }
        }
    }
}
