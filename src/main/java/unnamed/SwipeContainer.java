package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical stack of cards (SwipeItemView children, the first at the top, later ones drawn over
 * earlier ones). A SwipeTouchHandler scrolls the stack with the finger or a fling and lets a card be
 * swiped sideways off the stack, which removes it.
 */
public class SwipeContainer extends ViewGroup {
    ViewTransformer transformer;
    SwipeScroller scroller;
    SwipeTouchHandler touchHandler;
    /** A card to bring to the top at the next layout, or -1. */
    private int pendingItem = -1;
    private final Rect hitRect = new Rect();

    public SwipeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SwipeConfig config = new SwipeConfig();
        transformer = new ViewTransformer(context.getResources().getDisplayMetrics().density);
        scroller = new SwipeScroller(context, this, config);
        touchHandler = new SwipeTouchHandler(context, this, config, scroller);
    }

    /** Whether the point (in this container's coordinates) lies on the view as drawn, swipe included. */
    boolean containsPoint(int x, int y, View view) {
        view.getHitRect(hitRect);
        return hitRect.contains(x, y);
    }

    /** A card swiped off the stack: it is removed and the stack eased back into its new bounds. */
    public void onItemSettled(SwipeItemView view) {
        removeView(view);
        transformer.update(getWidth(), getHeight(), getChildCount());
        scroller.settle();
    }

    /** Stops any motion and, at the next layout, scrolls so that card index is at the top, as far as the bounds allow. */
    protected void scrollToItem(int index) {
        scroller.stopFling();
        scroller.stopAnimation();
        pendingItem = index;
        requestLayout();
    }

    void placeCards() {
        float position = scroller.getPosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = transformer.cardTop(i, position);
            child.layout(transformer.margin, top, transformer.margin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        transformer.update(width, height, getChildCount());
        int cardWidthSpec = MeasureSpec.makeMeasureSpec(transformer.cardWidth, MeasureSpec.EXACTLY);
        int cardHeightSpec = MeasureSpec.makeMeasureSpec(transformer.cardHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cardWidthSpec, cardHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        transformer.update(r - l, b - t, getChildCount());
        if (pendingItem >= 0) {
            scroller.position = Math.max(transformer.minBound, Math.min(transformer.maxBound, pendingItem));
            pendingItem = -1;
        }
        placeCards();
    }

    @Override
    public void computeScroll() {
        if (scroller.flinger.computeScrollOffset()) {
            scroller.setPosition(transformer.transformCoordinate(scroller.flinger.getCurrY()));
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return touchHandler.onInterceptTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouch(event);
    }
}
