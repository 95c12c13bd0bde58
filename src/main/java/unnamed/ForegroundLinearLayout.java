/*
 * A LinearLayoutCompat that paints one extra drawable over its children after the normal draw
 * pass. The drawable and its gravity come from XML attributes or the setters. Changing either, or
 * a layout or size change, sets boundsChanged. draw() reads that flag to recompute the drawable's
 * bounds with Gravity.apply before painting it. The state, hotspot and callback overrides keep the
 * drawable in step with the view's pressed or focused state and its invalidation.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;

import com.welsalor.browser.R;

public class ForegroundLinearLayout extends LinearLayoutCompat {
    /**
     * Painted on top of the children; when null, draw() skips the overlay entirely.
     */
    private Drawable foreground;
    /**
     * Container rectangle handed to Gravity.apply, reused on every recompute so draw() allocates
     * no Rect.
     */
    private final Rect foregroundBounds = new Rect();
    /**
     * Output of Gravity.apply; it becomes the foreground's bounds.
     */
    private final Rect overlayBounds = new Rect();
    /**
     * The default FILL stretches the drawable over the whole container rectangle.
     */
    private int foregroundGravity = Gravity.FILL;
    /**
     * When true the overlay spans 0,0 to width,height; when false draw() insets it by the view's
     * padding.
     */
    protected boolean foregroundInsidePadding = true;
    /**
     * Dirty flag read and cleared by draw(); set by anything that can move or resize the overlay.
     */
    boolean boundsChanged = false;

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray must be recycled once the last attribute is read.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ForegroundLinearLayout, defStyleAttr, 0);

        foregroundGravity = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

        final Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            // Goes through setForeground so the callback, state and willNotDraw setup match a
            // runtime call.
            setForeground(d);
        }
        foregroundInsidePadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

        a.recycle();
    }

    @Override
    public int getForegroundGravity() {
        return foregroundGravity;
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        // Only a real change does work. A missing horizontal or vertical part is filled in, so
        // passing Gravity.BOTTOM stores BOTTOM|START.
        if (this.foregroundGravity != foregroundGravity) {
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }

            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }

            this.foregroundGravity = foregroundGravity;
            this.boundsChanged = true;

            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                //noinspection deprecation
                this.foreground.getPadding(padding);
            }

            // Bounds are marked dirty and a layout is requested; draw() applies the new gravity on
            // the next pass.
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepts invalidation and scheduling from the foreground, which setForeground installs
        // with this view as its callback.
        return super.verifyDrawable(who) || (who == this.foreground);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (this.foreground != null) {
            this.foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (this.foreground != null && this.foreground.isStateful()) {
            // Copies the view's drawable state onto the overlay so a selector drawable shows the
            // matching state.
            this.foreground.setState(getDrawableState());
        }
    }

    @Override
    public void setForeground(Drawable d) {
        // Replacing detaches the old drawable first by clearing its callback and removing its
        // scheduled runnables. A null argument removes the overlay and calls setWillNotDraw(true).
        if (this.foreground != d) {
            if (this.foreground != null) {
                this.foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }

            this.foreground = d;
            this.boundsChanged = true;
            if (d != null) {
                // A view marked will-not-draw may have its drawing skipped, so this is cleared for
                // the overlay to appear.
                setWillNotDraw(false);
                d.setCallback(this);
                if (d.isStateful()) {
                    // Syncing the state here lets the first frame already show the right state.
                    d.setState(getDrawableState());
                }
                if (this.foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    //noinspection deprecation
                    d.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            // A layout request for the bounds, plus invalidate for an immediate repaint.
            requestLayout();
            invalidate();
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The OR keeps a pending dirty flag set even when this pass reports no change.
        this.boundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.boundsChanged = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the background and children first, which leaves the foreground on top.
        super.draw(canvas);
        if (this.foreground != null) {
            Drawable foreground = this.foreground;
            // Bounds are recomputed only after a layout or size change, or a new foreground or
            // gravity.
            if (this.boundsChanged) {
                this.boundsChanged = false;

                final Rect selfBounds = this.foregroundBounds;
                final Rect overlayBounds = this.overlayBounds;

                // The view's own size; the canvas origin is already at the view's top-left corner.
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                // Example: a 200x100 view with 10px padding gets 0,0-200,100 here, or 10,10-190,90
                // in the else branch.
                if (this.foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }

                // With FILL the overlay takes the whole container. Otherwise it keeps its
                // intrinsic size and is placed by gravity, so a 24x24 drawable with TOP|START
                // lands at 0,0-24,24.
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(),
                        foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (this.foreground != null) {
            // Forwards the touch hotspot so ripple-style overlays start where the touch happened.
            this.foreground.setHotspot(x, y);
        }
    }
}
