/*
 * Robolectric tests for the row rules of DBManager's bookmark table and for how UrlUtils.formatUrl
 * turns typed text into a URL. Each test runs on a freshly reset database.
 */
package com.welsalor.browser;

import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.Bookmarks;
import com.welsalor.browser.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules that search, history and bookmarks rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        BrowserTestSupport.resetDatabase();
    }

    /** One row per type and URL (and day, for all but search history); a write updates it. */
    @Test
    public void bookmarkWritesUpdateTheSameTypeUrlAndDay() {
        DBManager db = DBManager.getInstance();
        // The same URL is written twice with type "0" and different titles, so the second write
        // must update the first row. Type "1" with that URL is a separate row.
        db.updateBookMarks(new Bookmarks("Old", "http://a/", null, "0"));
        db.updateBookMarks(new Bookmarks("New", "http://a/", null, "0"));
        db.updateBookMarks(new Bookmarks("Mark", "http://a/", null, "1"));
        // Type "3" rows hold typed words rather than URLs and have no title. Two equal writes
        // still leave one row.
        db.updateBookMarks(new Bookmarks(null, "words", null, "3"));
        db.updateBookMarks(new Bookmarks(null, "words", null, "3"));

        List<Bookmarks> history = db.queryAllBookMarks("0");
        assertEquals(1, history.size());
        assertEquals("New", history.get(0).getTitle());
        assertEquals(1, db.queryAllBookMarks("1").size());
        assertEquals(1, db.queryAllBookMarks("3").size());

        // Deleting the type "0" row leaves the type "1" row with the same URL untouched.
        db.delBookMark(history.get(0));
        assertTrue(db.queryAllBookMarks("0").isEmpty());
        assertEquals(1, db.queryAllBookMarks("1").size());
    }

    @Test
    public void formatUrlKeepsUrlsAndSearchesWords() {
        assertEquals("https://example.com/a?b=1", UrlUtils.formatUrl("https://example.com/a?b=1"));
        assertEquals("http://example.com", UrlUtils.formatUrl(" example.com "));
        assertEquals("http://localhost:8000/b.html", UrlUtils.formatUrl("localhost:8000/b.html"));
        assertEquals("https://www.google.com/search?q=two%20words", UrlUtils.formatUrl("two words"));
    }
}
