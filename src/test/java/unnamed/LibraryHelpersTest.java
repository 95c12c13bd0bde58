package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsalor.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The helpers offered to other code. */
@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

    /** Title, HTML message and buttons that call their listeners and close the dialog. */
    @Test
    public void alertDialogBuilderShowsTextAndCallsButtonListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An AtomicInteger holds the last which-code because the anonymous listener can only
        // capture effectively final locals.
        final AtomicInteger which = new AtomicInteger();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                which.set(w);
            }
        };
        AlertDialogBuilder builder = new AlertDialogBuilder(activity)
                .setTitle("Title")
                .setMessage("<b>Bold</b> text")
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener);
        builder.getDialog().show();
        // Views are looked up from the root of the message view, so the title, the message and
        // both buttons come from the same window tree.
        View content = builder.getDialog().findViewById(com.elvirio.R.id.message).getRootView();
        assertEquals("Title", ((TextView) content.findViewById(com.elvirio.R.id.alertTitle)).getText().toString());
        // The "<b>Bold</b>" markup is rendered, so the text keeps no tags and reads "Bold text".
        assertEquals("Bold text", ((TextView) content.findViewById(com.elvirio.R.id.message)).getText().toString());

        content.findViewById(com.elvirio.R.id.negative).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which.get());
        // A negative click both reports BUTTON_NEGATIVE and dismisses the dialog.
        assertFalse(builder.getDialog().isShowing());
        // The positive button is clicked in the same view tree after dismissal, and its listener
        // must still get BUTTON_POSITIVE.
        content.findViewById(com.elvirio.R.id.positive).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which.get());
    }

    /** The foreground from XML is drawn over the children, where its gravity puts it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foregroundLinearLayoutDrawsItsForegroundOverChildrenByGravity() {
        // The NATIVE graphics mode above makes draw() write real pixels into the bitmap, which the
        // pixel checks below read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@drawable/pm_add")
                .addAttribute(android.R.attr.foregroundGravity, "bottom|right")
                .build();
        ForegroundLinearLayout layout = new ForegroundLinearLayout(activity, attrs);
        View child = new View(activity);
        child.setBackgroundColor(Color.RED);
        layout.addView(child, new LinearLayoutCompat.LayoutParams(200, 300));
        // The expected bounds use this width for the height as well, so the check assumes a square
        // drawable.
        int size = layout.getForeground().getIntrinsicWidth();
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 300);
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // With bottom|right gravity in a 200x300 layout, the bounds end at the corner; a size of
        // 48, for example, gives Rect(152, 252, 200, 300).
        assertEquals(new Rect(200 - size, 300 - size, 200, 300), layout.getForeground().getBounds());
        // Pixel (10, 10) lies outside the foreground, so the child's red background shows there.
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
        // The foreground's centre pixel is not red, so the foreground was drawn after the child.
        assertNotEquals(Color.RED, bitmap.getPixel(200 - size / 2, 300 - size / 2));

        // a new foreground on the laid-out layout is placed too, with no change of size
        ShapeDrawable blue = new ShapeDrawable();
        blue.setIntrinsicWidth(size);
        blue.setIntrinsicHeight(size);
        blue.getPaint().setColor(Color.BLUE);
        // No measure or layout pass follows, so the layout itself must give the new drawable
        // bounds at the same corner.
        layout.setForeground(blue);
        layout.draw(new Canvas(bitmap));
        assertEquals(Color.BLUE, bitmap.getPixel(200 - size / 2, 300 - size / 2));
    }

    /** Registered with Picasso, it serves file:///android_asset/ images. */
    @Test
    public void assetRequestHandlerLoadsAssetImagesForPicasso() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AssetRequestHandler handler = new AssetRequestHandler(activity);
        assertFalse(handler.canHandleRequest(new com.squareup.picasso.Request.Builder(Uri.parse("http://localhost/dot.png")).build()));
        assertTrue(handler.canHandleRequest(new com.squareup.picasso.Request.Builder(Uri.parse("file:///android_asset/dot.png")).build()));

        final Picasso picasso = new Picasso.Builder(activity).addRequestHandler(handler).build();
        final AtomicReference<Object> loaded = new AtomicReference<>();
        // Picasso's synchronous get() refuses to run on the main thread, so the load runs on a
        // worker thread.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loaded.set(picasso.load("file:///android_asset/dot.png").get());
                } catch (Exception e) {
                    // The exception is kept so that the assertion message shows it.
                    loaded.set(e);
                }
            }
        });
        worker.start();
        // This waits at most 10 s; if the worker is still running, loaded is null and the check
        // below fails with the message "null".
        worker.join(10000);
        assertTrue(String.valueOf(loaded.get()), loaded.get() instanceof Bitmap);
        // The decoded bitmap must have the asset image's width of 8 px.
        assertEquals(8, ((Bitmap) loaded.get()).getWidth());
    }
}
