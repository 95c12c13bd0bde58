package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * One card of a SwipeContainer. While the card is being swiped away its own touch handling is off,
 * so the swipe cannot also press or click it.
 */
public class SwipeItemView extends FrameLayout {
    private boolean touchEnabled = true;

    public SwipeItemView(Context context) {
        super(context);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A cancel still goes through, so a press begun before the swipe is cleared.
        if (!touchEnabled && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
