/*
 * Scrolls a container of item views vertically by touch and lets single items be swiped sideways
 * to dismiss. onInterceptTouch first offers each event to a horizontal SwipeDismisser, for which
 * this class is the callback; if a swipe starts, it records swipeHandled so onTouch routes the
 * rest of the gesture to the dismisser. Otherwise both handlers follow the active pointer and
 * start a drag once vertical motion exceeds the touch slop. A drag moves the scroller with damped
 * overscroll and feeds a velocity tracker whose samples are the scroll position. On release the
 * scroller is flung or settled.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

class SwipeTouchHandler implements SwipeDismisser.Callback {
    boolean dragging;
    static int INVALID_POINTER = -1;

    /**
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    int activePointerId = INVALID_POINTER;
    int touchSlop;
    /**
     * Paging slop from the platform configuration, handed to the dismisser as the distance that
     * starts a sideways swipe.
     */
    float pagingTouchSlop;
    SwipeScroller scroller;
    int maxFlingVelocity;
    int minFlingVelocity;
    float lastPos;
    float startPos;
    int lastY;
    int lastX;
    int initialX;
    int initialY;
    float totalDrag;
    boolean swipeHandled;
    VelocityTracker velocityTracker;
    SwipeContainer container;
    SwipeDismisser swipeDismisser;
    public SwipeTouchHandler(Context context, final SwipeContainer container, SwipeConfig config, SwipeScroller scroller) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        this.container = container;
        this.scroller = scroller;
        this.config = config;
        float density = context.getResources().getDisplayMetrics().density;
        // The dismisser works on the x axis and starts on the paging slop, whereas vertical drags
        // in this class start on touchSlop.
        this.swipeDismisser = new SwipeDismisser(SwipeDismisser.HORIZONTAL, this, density, pagingTouchSlop, config);
    }
    /**
     * Creates the velocity tracker, or clears the existing one.
     */
    void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Hands the tracker back to the platform; the next ensure or reset call obtains a fresh one.
     */
    void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    SwipeItemView touchedView = null;

    /**
     * Walks children from the last index down and returns the first visible one whose area, as
     * judged by the container, contains the point, or null if none does. Every child must be a
     * SwipeItemView, or the cast throws.
     */
    SwipeItemView findTouchedView(int x, int y) {
        SwipeItemView view = null;
        for (int i = container.getChildCount() - 1; i >= 0; i--) { // front to back
            view = (SwipeItemView) container.getChildAt(i);
            boolean hit = view.getVisibility() == View.VISIBLE && container.containsPoint(x, y, view);
            if (hit) break;
            view = null;
        }
        return view;
    }

    SwipeConfig config;
    /**
     * Copies the event without history and moves it to x 0 and y equal to the scroll position in
     * scroll units, so the tracker measures how fast the content scrolls rather than how fast the
     * finger moves.
     */
    MotionEvent convertEvent(MotionEvent event) {
        MotionEvent converted = MotionEvent.obtainNoHistory(event);
        float scrollPosition = scroller.toScrollUnits(scroller.getPosition());
        converted.setLocation(0, scrollPosition);
        return converted;
    }
    /**
     * Returns false when the container is empty. Otherwise it returns true once the dismisser
     * reports a swipe, when the scroller was flinging or animating as the event arrived, or once a
     * vertical drag has started; the container then takes the touch rather than its children.
     */
    public boolean onInterceptTouch(MotionEvent event) {
        boolean hasItems = container.getChildCount() > 0;
        if (!hasItems) {
            return false;
        }

        // Must come first so a sideways swipe wins over vertical scrolling; the flag also tells
        // onTouch who owns the rest of the gesture.
        swipeHandled = swipeDismisser.checkSwipeStart(event);
        if (swipeHandled) {
            return true;
        }

        // Read before the down case stops the fling and animation, so the down that halts moving
        // content is still intercepted.
        boolean wasMoving = scroller.isFlinging() || (scroller.animator != null && scroller.animator.isRunning());
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastX = initialX = (int) event.getX();
                lastY = initialY = (int) event.getY();
                lastPos = container.transformer.transformCoordinate(lastY);
                startPos = lastPos;
                activePointerId = event.getPointerId(0);
                touchedView = findTouchedView(lastX, lastY);
                scroller.stopFling();
                scroller.stopAnimation();
                resetVelocityTracker();
                velocityTracker.addMovement(convertEvent(event));
                // On a list that is still flinging a down counts as a drag from the start.
                dragging = scroller.isFlinging();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId != INVALID_POINTER) {
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    final int y = (int) event.getY(pointerIndex);
                    final int x = (int) event.getX(pointerIndex);
                    final int dy = Math.abs(y - initialY);
                    // Only vertical distance from the initial point counts; sideways motion is
                    // left to the dismisser.
                    if (dy > touchSlop) {
                        dragging = true;
                        ensureVelocityTracker();
                        velocityTracker.addMovement(convertEvent(event));
                        final ViewParent parent = container.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    lastX = x;
                    lastY = y;
                    lastPos = container.transformer.transformCoordinate(lastY);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The lifted pointer was the active one: the remaining one takes over.
                final int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // Only the first two pointer indexes are considered: if index 0 was lifted,
                    // index 1 takes over, otherwise index 0.
                    final int newPointerIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = (int) event.getX(newPointerIndex);
                    lastY = (int) event.getY(newPointerIndex);
                    lastPos = container.transformer.transformCoordinate(lastY);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // Calls settle on every up or cancel seen here, whereas onTouch does so only when
                // the scroller is out of bounds.
                scroller.settle();
                dragging = false;
                activePointerId = INVALID_POINTER;
                touchedView = null;
                totalDrag = 0;
                recycleVelocityTracker();
                break;
            }
        }
        return wasMoving || dragging;
    }

    /**
     * Lets a view be sent off screen with the same settle animation a swipe uses.
     */
    public void animateSettle(View view, float velocity) {
        if (swipeDismisser != null) {
            swipeDismisser.animateSettle(view, velocity);
        }
    }

    @Override
    public View findViewAt(MotionEvent event) {
        return findTouchedView((int) event.getX(), (int) event.getY());
    }

    /**
     * Every item can be swiped, so dismissal depends only on distance, velocity and side, and
     * alpha always fades.
     */
    @Override
    public boolean canSwipe(View view) {
        return true;
    }

    /**
     * Disables touch on the item while it is dragged and keeps ancestors from taking the gesture.
     */
    @Override
    public void onSwipeStart(View view) {
        ((SwipeItemView) view).setTouchEnabled(false);
        ViewParent parent = container.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onSwipeMove(View view, float translation) {

    }

    /**
     * Re-enables touch on the item once it has left the screen and passes it to the container's
     * onItemSettled.
     */
    @Override
    public void onSettled(View view) {
        SwipeItemView castView = (SwipeItemView) view;
        castView.setTouchEnabled(true);
        container.onItemSettled(castView);
    }

    @Override
    public void onSwipeCancelled(View view) {
        ((SwipeItemView) view).setTouchEnabled(true);
    }

    @Override
    public void onDragReleased(View view) {
    }
    /**
     * Returns false for an empty container and otherwise reports every event as consumed. While
     * the dismisser owns the gesture and reports an event handled, nothing else happens; otherwise
     * the event drives vertical scrolling.
     */
    public boolean onTouch(MotionEvent event) {
        final boolean hasItems = container.getChildCount() > 0;
        if (!hasItems) {
            return false;
        }
        if (swipeHandled && swipeDismisser.handleTouch(event)) {
            return true;
        }
        boolean consumed = true;
        ensureVelocityTracker();
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastX = initialX = (int) event.getX();
                lastY = initialY = (int) event.getY();
                lastPos = container.transformer.transformCoordinate(lastY);
                startPos = lastPos;
                activePointerId = event.getPointerId(0);
                touchedView = findTouchedView(lastX, lastY);
                scroller.stopFling();
                scroller.stopAnimation();
                resetVelocityTracker();
                velocityTracker.addMovement(convertEvent(event));
                final ViewParent parent = container.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {

                final VelocityTracker velocityTracker = this.velocityTracker;
                // Speed per second along y for the active pointer, capped at the platform maximum;
                // because samples are converted, it is the speed of the scroll position.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int initialVelocityY = (int) velocityTracker
                        .getYVelocity(activePointerId);
                // A fling needs an ongoing drag and a speed above the platform minimum. The last
                // argument scales with speed and is at most 150: with a maximum of 8000 and a
                // speed of 4000 it is 75. The fling starts at the current scroll position, and its
                // bounds come from the container's transformer; all values are in scroll units.
                if (dragging && (Math.abs(initialVelocityY) > minFlingVelocity)) {
                    float proportional = Math.abs(initialVelocityY / (float) maxFlingVelocity);
                    int duration = (int) (150 * Math.min(1.0f, proportional));
                    scroller.flinger.fling(0, scroller.toScrollUnits(scroller.getPosition()), 0,
                            initialVelocityY, 0, 0, scroller.toScrollUnits(container.transformer.minBound),
                            scroller.toScrollUnits(container.transformer.maxBound), 0, duration);
                    container.invalidate();
                } else if (scroller.isOutOfBounds()) {
                    scroller.settle();
                }
                activePointerId = INVALID_POINTER;
                dragging = false;
                totalDrag = 0;
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId != INVALID_POINTER) {
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    final int x = (int) event.getX(pointerIndex);
                    final int y = (int) event.getY(pointerIndex);
                    final int dy = Math.abs(y - initialY);
                    float currPos = container.transformer.transformCoordinate(y);

                    //this is in transformed coordinates
                    float d = lastPos - currPos;

                    // Starting the drag resets the tracker, so samples from before the slop was
                    // crossed do not count toward the fling.
                    if (!dragging && dy > touchSlop) {
                        dragging = true;
                        resetVelocityTracker();
                        velocityTracker.addMovement(convertEvent(event));
                        final ViewParent parent = container.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    if (dragging) {
                        final float position = scroller.getPosition();
                        float overflow = scroller.getOverflow(position + d);
                        if (Float.compare(overflow, 0f) != 0) {
                            // damp the movement the further it overscrolls
                            float applyOverflowRatio = Math.min(config.maxOverscroll, overflow);
                            // The step shrinks in proportion to how far past the bound it would
                            // land: with maxOverscroll 100 and a positive overflow of 40, a step
                            // of 10 becomes 6, and at 100 or more it becomes 0.
                            applyOverflowRatio /= config.maxOverscroll;
                            d *= (1 - applyOverflowRatio);
                        }
                        scroller.setPosition(position + d);
                        // While out of bounds the tracker is emptied, so a release there without
                        // new samples has no fling speed and settles instead.
                        if (scroller.isOutOfBounds()) {
                            velocityTracker.clear();
                        } else {
                            velocityTracker.addMovement(convertEvent(event));
                        }
                    }
                    lastX = x;
                    lastY = y;
                    lastPos = container.transformer.transformCoordinate(lastY);
                    totalDrag += Math.abs(d);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel never flings; it only snaps back when out of bounds.
                if (scroller.isOutOfBounds()) {
                    scroller.settle();
                }
                activePointerId = INVALID_POINTER;
                dragging = false;
                totalDrag = 0;
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new pointer becomes the active one.
                final int index = event.getActionIndex();
                activePointerId = event.getPointerId(index);
                lastX = (int) event.getX(index);
                lastY = (int) event.getY(index);
                lastPos = container.transformer.transformCoordinate(lastY);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int index = event.getActionIndex();
                final int id = event.getPointerId(index);
                if (id == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = (int) event.getX(newPointerIndex);
                    lastY = (int) event.getY(newPointerIndex);
                    lastPos = container.transformer.transformCoordinate(lastY);
                    // Samples from the lifted pointer are dropped so the fling speed is measured
                    // afresh.
                    velocityTracker.clear();
                }
                break;
            }
        }
        return consumed;
    }
}
