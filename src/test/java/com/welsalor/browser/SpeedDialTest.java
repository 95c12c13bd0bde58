/*
 * Robolectric tests for the home page's speed dial, a RecyclerView of labels stored through
 * DBManager. Each test resets the database and launches the main activity, after which the default
 * labels are present. The drag test reaches the home view's private drag callback by reflection.
 * It calls onMove and isLongPressDragEnabled on that callback directly, then checks both the
 * stored rows and the adapter.
 */
package com.welsalor.browser;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;

import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.SpeedLabel;
import com.welsalor.browser.view.HomePagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.SpeedLabelAdapter;

import static com.welsalor.browser.BrowserTestSupport.currentWebView;
import static com.welsalor.browser.BrowserTestSupport.flipper;
import static com.welsalor.browser.BrowserTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The speed dial, seeded once into SQLite from SpeedDialDefaults. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialTest {

    @Before
    public void setUp() throws Exception {
        BrowserTestSupport.resetDatabase();
    }

    private static RecyclerView speedDial(MainActivity activity) {
        // The dial sits in the page the flipper currently shows, which after launch is home.
        return flipper(activity).getCurrentView().findViewById(R.id.content_home_speed_dial);
    }

    @Test
    public void tappingALabelOpensItsSite() {
        MainActivity activity = launch();
        View first = speedDial(activity).getChildAt(0);
        // The first label already shows an icon drawable before it is tapped.
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.icon)).getDrawable());
        first.performClick();
        // The tap loads the first default label's URL in the current web view.
        assertEquals("https://www.facebook.com/", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void dragReordersAndDeleteRemovesAndBothAreSaved() throws Exception {
        MainActivity activity = launch();
        RecyclerView dial = speedDial(activity);
        HomePagerView home = flipper(activity).getCurrentView().findViewById(R.id.home_nested);
        // dragCallback is private, so it is read by reflection, and its callbacks are then called
        // without simulating touch drags.
        Field field = HomePagerView.class.getDeclaredField("dragCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(home);

        // Moving position 0 to position 2 shifts the two labels in between up by one and puts the
        // first label at index 2. The new order is written to the database at once.
        callback.onMove(dial, dial.findViewHolderForAdapterPosition(0), dial.findViewHolderForAdapterPosition(2));
        List<SpeedLabel> saved = DBManager.getInstance().querySpeedDatas();
        assertEquals("Google", saved.get(0).getTitle());
        assertEquals("LinkedIn", saved.get(1).getTitle());
        assertEquals("Facebook", saved.get(2).getTitle());

        // Back with the header collapsed shows the new order, and taps work again
        callback.isLongPressDragEnabled();
        // Scrolling by the top bar's height collapses the header. In that state, back must still
        // restore the list and re-enable taps.
        home.scrollTo(0, home.findViewById(R.id.content_home_top_bar).getHeight());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SpeedLabelAdapter adapter = (SpeedLabelAdapter) dial.getAdapter();
        assertEquals("Google", adapter.getLabels().get(0).getTitle());
        assertFalse(adapter.isClickDisabled());
        // Lets posted work from the back press run before the next long press.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // a long press shows the delete marks; deleting the first label removes its row, the
        // other marks stay
        callback.isLongPressDragEnabled();
        View deleteMark = dial.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, deleteMark.getVisibility());
        deleteMark.performClick();
        saved = DBManager.getInstance().querySpeedDatas();
        // The eleven defaults minus the deleted one leave ten rows, both stored and in the
        // adapter.
        assertEquals(10, saved.size());
        assertEquals("LinkedIn", saved.get(0).getTitle());
        assertEquals(10, dial.getAdapter().getItemCount());
        // A holder created and bound afresh at position 1 still shows its delete mark, so the
        // marks stay on after a delete.
        RecyclerView.ViewHolder rebound = adapter.createViewHolder(dial, 0);
        adapter.bindViewHolder(rebound, 1);
        assertEquals(View.VISIBLE, rebound.itemView.findViewById(R.id.delete).getVisibility());
    }

    /** The defaults are seeded only once: a deleted default does not come back. */
    @Test
    public void defaultsAreSeededOnceInTheirOrder() {
        launch();
        List<SpeedLabel> labels = DBManager.getInstance().getSpeedDatas();
        // Eleven defaults are seeded in order, and their maximum sort value is 10.
        assertEquals(11, labels.size());
        assertEquals("Kingo", labels.get(10).getTitle());
        // Favicons are stored as drawable resource ids.
        assertEquals(R.drawable.fb, labels.get(0).getFavicon_id());
        assertEquals(10, DBManager.getInstance().getMaxSort());

        DBManager.getInstance().delSpeedData(labels.get(0));
        // A second read does not re-seed the deleted default.
        assertEquals(10, DBManager.getInstance().getSpeedDatas().size());
    }
}
