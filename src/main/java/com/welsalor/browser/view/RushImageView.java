/*
 * An ImageView that clears its drawable whenever it is detached from a window, so a detached view
 * holds no reference to the image it last showed.
 */
package com.welsalor.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RushImageView extends ImageView {

    public RushImageView(Context context) {
        super(context);
    }

    public RushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.setImageDrawable(null);
    }

}
