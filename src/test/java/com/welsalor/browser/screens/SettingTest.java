/*
 * Robolectric test of the settings screen's clear-data dialog. It stores a row of each kind and a
 * cookie, opens the dialog twice, and checks that confirming clears only what is ticked. The
 * checkbox and confirm ids are raw constants, looked up on the dialog that ShadowDialog reports as
 * latest.
 */
package com.welsalor.browser.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.CookieManager;
import android.widget.CheckBox;

import com.welsalor.browser.BrowserTestSupport;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.SettingActivity;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.Bookmarks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings → ClearDataDialog clears what is ticked. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Raw view ids for the dialog's controls; they must equal the generated resource ids, or
     * findViewById returns null and the casts below fail.
     */
    private static final int CLEAR_HISTORY = 0x7f08004b;
    private static final int CLEAR_COOKIES = 0x7f080049;
    private static final int CONFIRM = 0x7f08018e;

    @Before
    public void setUp() throws Exception {
        BrowserTestSupport.resetDatabase();
    }

    @Test
    public void clearDataClearsOnlyWhatIsTicked() {
        DBManager.getInstance().updateBookMarks(new Bookmarks("Page H", "http://localhost/h", null, "0"));
        DBManager.getInstance().updateBookMarks(new Bookmarks("Mark A", "http://localhost/a", null, "1"));
        CookieManager.getInstance().setCookie("http://localhost/", "k=v");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        Dialog dialog = openDialog(settings);
        // History starts unticked and cookies are unticked here, so confirming with nothing ticked
        // must keep both rows and the cookie.
        assertFalse(((CheckBox) dialog.findViewById(CLEAR_HISTORY)).isChecked());
        ((CheckBox) dialog.findViewById(CLEAR_COOKIES)).setChecked(false);
        dialog.findViewById(CONFIRM).performClick();
        // Confirm closes the dialog whatever is ticked.
        assertFalse(dialog.isShowing());
        assertEquals(1, DBManager.getInstance().queryAllBookMarks("0").size());
        assertEquals(1, DBManager.getInstance().queryAllBookMarks("1").size());
        assertEquals("k=v", CookieManager.getInstance().getCookie("http://localhost/"));

        dialog = openDialog(settings);
        // The earlier untick is not kept: cookies are ticked again on reopening, and with history
        // ticked too, both row kinds and the cookie go.
        assertTrue(((CheckBox) dialog.findViewById(CLEAR_COOKIES)).isChecked());
        ((CheckBox) dialog.findViewById(CLEAR_HISTORY)).setChecked(true);
        dialog.findViewById(CONFIRM).performClick();
        // Clearing history also removes the kind "1" rows, so both counts fall to zero.
        assertEquals(0, DBManager.getInstance().queryAllBookMarks("0").size());
        assertEquals(0, DBManager.getInstance().queryAllBookMarks("1").size());
        assertNull(CookieManager.getInstance().getCookie("http://localhost/"));
    }

    private static Dialog openDialog(SettingActivity settings) {
        // Each click shows a new dialog, so the latest dialog is the one just opened.
        settings.findViewById(R.id.setting_clear_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
