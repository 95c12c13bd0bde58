/*
 * Drives Overview, the card-stack view, with synthetic MotionEvents and checks swipe-to-dismiss,
 * snap-back, overscroll damping, hand-over between pointers and fling bounds. open() builds an
 * Overview over an adapter of WebListItem pages, logs the dismissal callbacks into reports and
 * lays the view out at 320x480. touch() stamps each event with a running clock, so the dt it is
 * given sets the speed the view measures. idle() advances the main looper so animations finish.
 * Tests reach the scroller and the transformer through the SwipeContainer type of the same object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welsalor.browser.model.WebListItem;
import com.welsalor.browser.view.overview.views.Overview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The card stack's rules: dismiss or reset on release, dismissed index = flipper child, scroll bounds. */
@RunWith(RobolectricTestRunner.class)
public class SwipeStackTest {
    /**
     * A fixed size makes card positions and scroll bounds repeat from run to run.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 480;

    private Overview overview;
    /** The same view, through which the package's fields are reached. */
    private SwipeContainer stack;
    /**
     * Callbacks are logged in call order and compared as one string.
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Event clock: each touch adds its dt, and setUp starts it at uptimeMillis so it lines up with
     * the looper clock.
     */
    private long time;

    private void open(int pages) {
        overview = new Overview(RuntimeEnvironment.getApplication(), null);
        stack = overview;
        List<WebListItem> items = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            items.add(new WebListItem(null, "page " + i, i));
        }
        overview.setTaskStack(new OverviewAdapter(RuntimeEnvironment.getApplication(), items, overview));
        overview.setCallbacks(new Overview.OverviewCallbacks() {
            @Override
            public void onCardDismissed(int index) {
                reports.add("dismissed " + index);
            }

            @Override
            public void onAllCardsDismissed() {
                reports.add("all");
            }
        });
        // Laying out right after the adapter is set gives the children positions before tests read
        // getTop().
        layout();
    }

    private void layout() {
        overview.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        overview.layout(0, 0, WIDTH, HEIGHT);
    }

    private void touch(int action, float x, float y, long dt) {
        // The single-finger form always uses pointer id 0.
        touch(action, dt, 0, x, y);
    }

    /** An event with several fingers down, each given as id, x, y. */
    private void touch(int action, long dt, float... fingers) {
        time += dt;
        // Fingers come as id, x, y triples; integer division drops any incomplete triple at the
        // end.
        int count = fingers.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) fingers[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[3 * i + 1];
            coords[i].y = fingers[3 * i + 2];
        }
        // The arguments after the coords are metaState 0, buttonState 0, x and y precision 1, and
        // deviceId, edgeFlags, source and flags 0; downTime stays 0 for every event.
        MotionEvent event = MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        overview.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch, so the view must not keep it.
        event.recycle();
    }

    private void idle(long millis) {
        // This moves the looper clock forward by millis and runs every message and animation frame
        // due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A quick drag of 240 px to the right on the card's visible top strip. */
    private void swipeAway(View card) {
        int y = card.getTop() + 20;
        // The finger travels from x 60 to 300, which is 240 px in 30 ms or about 8 px/ms, fast
        // enough to count as a fling-dismiss.
        touch(MotionEvent.ACTION_DOWN, 60, y, 0);
        touch(MotionEvent.ACTION_MOVE, 100, y, 10);
        touch(MotionEvent.ACTION_MOVE, 300, y, 10);
        touch(MotionEvent.ACTION_UP, 300, y, 10);
        // 300 ms lets the dismiss animation end; layout() then places the remaining cards again.
        idle(300);
        layout();
    }

    @Before
    public void setUp() {
        time = SystemClock.uptimeMillis();
    }

    @Test
    public void swipedCardReportsItsCurrentFlipperIndexAndTheLastReportsAll() {
        open(3);
        // References are held because child indices shift after each dismissal.
        View first = overview.getChildAt(0);
        View third = overview.getChildAt(2);
        swipeAway(overview.getChildAt(1));
        // The third page is now the flipper's child 1, and reported as such.
        swipeAway(third);
        // The third page moved to index 1 after the first dismissal, so both reports read 1.
        assertEquals("[dismissed 1, dismissed 1]", reports.toString());
        assertEquals(first, overview.getChildAt(0));
        swipeAway(first);
        // The last card reports index 0 and is followed by "all".
        assertEquals("[dismissed 1, dismissed 1, dismissed 0, all]", reports.toString());
        assertEquals(0, overview.getChildCount());
    }

    @Test
    public void shortSlowSwipeSnapsTheCardBack() {
        open(3);
        View card = overview.getChildAt(1);
        int y = card.getTop() + 20;
        touch(MotionEvent.ACTION_DOWN, 100, y, 0);
        // The finger moves slowly: 40 px in 100 ms, then 50 px in 1000 ms.
        touch(MotionEvent.ACTION_MOVE, 140, y, 100);
        touch(MotionEvent.ACTION_MOVE, 190, y, 1000);
        // 50 equals 190 minus 140, so the translation counts from the first move's x and not from
        // the down at 100.
        assertEquals(50f, card.getTranslationX(), 0.5f);
        // A move that stays in place for 1000 ms brings the measured velocity to about zero at
        // release.
        touch(MotionEvent.ACTION_MOVE, 190, y, 1000);
        touch(MotionEvent.ACTION_UP, 190, y, 1000);
        idle(400);
        assertEquals(0f, card.getTranslationX(), 0f);
        assertEquals(1f, card.getAlpha(), 0f);
        // All three cards remain and no callback fired.
        assertEquals(3, overview.getChildCount());
        assertTrue(reports.isEmpty());
    }

    @Test
    public void dragPastEitherEndIsDampedAndSettlesBackOnTheBound() {
        open(5);
        // maxBound is the top scroll bound and margin is the gap kept at the stack's edges.
        ViewTransformer transformer = stack.transformer;
        // Finger up by 1000 px, slowly: the stack stops short of maxBound + maxOverscroll.
        touch(MotionEvent.ACTION_DOWN, 100, 300, 0);
        // There are 50 moves of 20 px, 200 ms apart, about 1000 px upward in all, slow enough that
        // release starts no fling.
        for (int y = 280; y >= -700; y -= 20) {
            touch(MotionEvent.ACTION_MOVE, 100, y, 200);
        }
        float position = stack.scroller.getPosition();
        // Damping keeps the position past maxBound but less than half a unit beyond it.
        assertTrue(position > transformer.maxBound && position < transformer.maxBound + 0.5f);
        touch(MotionEvent.ACTION_UP, 100, -700, 200);
        idle(400);
        // After release the position settles exactly on maxBound.
        assertEquals(transformer.maxBound, stack.scroller.getPosition(), 1e-4f);
        // The last card then rests on the bottom margin.
        assertEquals(HEIGHT - transformer.margin, overview.getChildAt(4).getBottom(), 1);

        touch(MotionEvent.ACTION_DOWN, 100, 100, 0);
        // The same slow drag, now downward, pushes the stack below its lower bound of 0.
        for (int y = 120; y <= 1100; y += 20) {
            touch(MotionEvent.ACTION_MOVE, 100, y, 200);
        }
        assertTrue(stack.scroller.getPosition() < 0);
        touch(MotionEvent.ACTION_UP, 100, 1100, 200);
        idle(400);
        assertEquals(0f, stack.scroller.getPosition(), 1e-4f);
        // At position 0 the first card's top rests on the margin.
        assertEquals(transformer.margin, overview.getChildAt(0).getTop());
    }

    /** Two fingers on a card, the first lifts: the second one drags the stack on. */
    @Test
    public void secondFingerTakesOverTheDragWhenTheFirstLifts() {
        open(5);
        int y = overview.getChildAt(1).getTop() + 20;
        touch(MotionEvent.ACTION_DOWN, 100, y, 0);
        // POINTER_DOWN carries pointer index 1 in its action bits, which marks finger id 1 at y +
        // 10 as the new one.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 0, 100, y, 1, 100, y + 10);
        // POINTER_UP without index bits lifts pointer index 0, finger id 0; the event still lists
        // both pointers, as the platform does.
        touch(MotionEvent.ACTION_POINTER_UP, 10, 0, 100, y, 1, 100, y + 10);
        for (int i = 1; i <= 5; i++) {
            // Only finger 1 remains and moves up 20 px per step, 100 px in all.
            touch(MotionEvent.ACTION_MOVE, 50, 1, 100, y + 10 - 20 * i);
        }
        // A position above 0 shows that finger 1's upward moves scrolled the stack after finger 0
        // lifted.
        assertTrue(stack.scroller.getPosition() > 0);
    }

    @Test
    public void flingStopsOnTheBound() {
        open(5);
        touch(MotionEvent.ACTION_DOWN, 100, 400, 0);
        touch(MotionEvent.ACTION_MOVE, 100, 380, 10);
        // The finger moves 180 px up in 30 ms, fast enough that release starts a fling.
        touch(MotionEvent.ACTION_MOVE, 100, 300, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 220, 10);
        touch(MotionEvent.ACTION_UP, 100, 220, 10);
        assertTrue(stack.scroller.isFlinging());
        // Up to 200 frames of 16 ms each (3.2 s) are run, with computeScroll() called by hand
        // because nothing draws.
        for (int i = 0; i < 200 && stack.scroller.isFlinging(); i++) {
            idle(16);
            overview.computeScroll();
        }
        // The fling must end on maxBound and not beyond it.
        assertEquals(stack.transformer.maxBound, stack.scroller.getPosition(), 0.01f);
    }
}
