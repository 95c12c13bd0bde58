/*
 * Downloads are tested end to end against a local HTTP server that runs on background threads.
 * setUp fills a 300000-byte body from a fixed seed and serves it for any path, honouring Range
 * offsets and answering 404 for paths under /missing. The gate latch lets a test hold a download
 * halfway, so its running, paused and stopped states can be seen in DBManager's downloading list
 * and in DownloadActivity's two tabs of lists. Because downloads run off the main thread, waitFor
 * polls a condition while draining the main looper. tearDown pauses all downloads before stopping
 * the server.
 */
package com.welsalor.browser.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welsalor.browser.BrowserTestSupport;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.DownloadActivity;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.view.RushWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.DownloadInfo;
import unnamed.DownloadManager2;

/** Downloads through RushWebView's DownloadListener, DownloadManager2 and DownloadActivity. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The body served for every path, filled in setUp so each test compares the downloaded file
     * against the same bytes.
     */
    private final byte[] content = new byte[300000];
    /** While set, a request from offset 0 gets the first half, then waits for it. */
    private volatile CountDownLatch gate;
    /**
     * The Range header of every request in arrival order, stored as "null" when absent. It is a
     * CopyOnWriteArrayList because server threads append while the test reads.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService serverThreads;
    private String base;

    @Before
    public void setUp() throws Exception {
        BrowserTestSupport.resetDatabase();
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(content);
        // Port 0 lets the system pick a free port, which is read back into base after the server
        // starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool means a request blocked on the gate does not hold up other requests.
        serverThreads = Executors.newCachedThreadPool();
        server.setExecutor(serverThreads);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            if (exchange.getRequestURI().getPath().startsWith("/missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Strips every character that is not a digit, so "bytes=150000-" becomes 150000. This
            // works only for an open-ended range with a single number.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
            }
            // A range request gets 206 with the remaining length, and any other request gets 200
            // with the full length. From offset 150000 the length is 150000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // The gate is read once into a local, so a test clearing or replacing it
                // mid-response does not change this response.
                CountDownLatch wait = gate;
                int half = content.length / 2;
                // Only a request from offset 0 is held. It gets the first 150000 bytes, then waits
                // up to 10 seconds for the gate before sending the rest. A resumed request with a
                // Range is never held.
                if (wait != null && from == 0) {
                    out.write(content, 0, half);
                    out.flush();
                    wait.await(10, TimeUnit.SECONDS);
                    from = half;
                }
                out.write(content, from, content.length - from);
            } catch (Exception e) {
                // the client went away (pause or stop)
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Downloads are paused before the server stops, so no download keeps running past the
        // test.
        DownloadManager2.getInstance().pauseAll();
        server.stop(0);
        serverThreads.shutdownNow();
    }

    @Test
    public void webViewDownloadIsListedWhileRunningThenAsDownloaded() throws Exception {
        gate = new CountDownLatch(1);
        // setup creates, starts and resumes the download screen before the download begins.
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
        RushWebView webView = new RushWebView(screen.get());
        // Calls the web view's download listener directly, with a content disposition naming
        // report.bin and the full length.
        shadowOf(webView).getDownloadListener().onDownloadStart(base + "/get?id=1", "test-agent",
                "attachment; filename=\"report.bin\"", "application/octet-stream", content.length);

        // Type 2 is the running state. The later tests check 4 after a pause and 5 after a failed
        // download.
        waitFor(() -> running().size() == 1 && running().get(0).getType() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Fragment 0 is the downloading tab and fragment 1 the finished tab.
        ListView downloading = list(screen, 0);
        assertEquals(1, downloading.getAdapter().getCount());
        assertEquals("report.bin", rowText(downloading, R.id.file_name));
        assertEquals(0, list(screen, 1).getAdapter().getCount());
        View bar = screen.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.bottom_tool_bar);
        assertEquals(View.GONE, bar.getVisibility());

        // Releasing the gate lets the server send the second half, after which the record moves to
        // the downloaded list.
        gate.countDown();
        waitFor(() -> DBManager.getInstance().queryDownloaded().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, downloading.getAdapter().getCount());
        ListView downloaded = list(screen, 1);
        assertEquals(1, downloaded.getAdapter().getCount());
        DownloadInfo done = DBManager.getInstance().queryDownloaded().get(0);
        assertEquals(content.length, done.getTotalSize());
        // The file on disk must match the served bytes exactly.
        assertArrayEquals(content, Files.readAllBytes(new File(done.getFilePath()).toPath()));
    }

    @Test
    public void tapPausesAndTapAgainResumesWithRangeFromSavedProgress() throws Exception {
        gate = new CountDownLatch(1);
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadManager2.getInstance().restartDownload(
                new DownloadInfo(base + "/file.bin", null, null, null, content.length), screen.get());
        waitFor(() -> running().size() == 1 && running().get(0).getType() == 2);
        // The sleep gives the first half time to reach the file before the pause.
        Thread.sleep(300); // the first half arrives, then the server holds the rest
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView downloading = list(screen, 0);

        tapRow(downloading);
        DownloadInfo paused = running().get(0);
        assertEquals(4, paused.getType());
        // The saved progress lies strictly between 0 and the full size and equals the partial
        // file's length, so the resume must ask for the rest from that offset.
        long offset = paused.getProgressSize();
        assertTrue(offset > 0 && offset < content.length);
        assertEquals(offset, new File(paused.getFilePath()).length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row's progress-time text reads Pause once the main looper has run.
        assertEquals("Pause", rowText(downloading, R.id.progress_time));

        tapRow(downloading);
        waitFor(() -> DBManager.getInstance().queryDownloaded().size() == 1);
        // The last request carried an open-ended Range from the saved offset. The server does not
        // hold ranged requests, so the download finishes while the gate is still closed.
        assertEquals("bytes=" + offset + "-", ranges.get(ranges.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(new File(paused.getFilePath()).toPath()));
        // Releases the server thread still waiting in the first request.
        gate.countDown();
    }

    @Test
    public void failedDownloadIsMarkedStopped() {
        DownloadManager2.getInstance().restartDownload(
                new DownloadInfo(base + "/missing.bin", null, null, null, -1), null);
        // The 404 response leaves the record in type 5.
        waitFor(() -> running().size() == 1 && running().get(0).getType() == 5);
    }

    @Test
    public void deleteDialogRemovesRecordsAndTheFilesOnlyWhenTicked() throws Exception {
        File kept = finishedDownload("/clip.mp4");
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
        View row = list(screen, 1).getAdapter().getView(0, null, list(screen, 1));
        ImageView icon = row.findViewById(R.id.file_icon);
        assertEquals(0x7f0700bd, shadowOf(icon.getDrawable()).getCreatedFromResId()); // video icon
        // With the checkbox clear, only the record goes and the file stays. The next delete ticks
        // it, and the file goes too.
        confirmDelete(screen, 1, false);
        assertEquals(0, DBManager.getInstance().queryDownloaded().size());
        assertTrue(kept.exists());

        File removed = finishedDownload("/b.bin");
        confirmDelete(screen, 1, true);
        assertEquals(0, DBManager.getInstance().queryDownloaded().size());
        assertFalse(removed.exists());

        // the downloading tab stops the running ones, and deletes their records (and files)
        gate = new CountDownLatch(1);
        DownloadManager2.getInstance().restartDownload(
                new DownloadInfo(base + "/c.bin", null, null, null, content.length), null);
        waitFor(() -> running().size() == 1 && running().get(0).getType() == 2);
        File partial = new File(running().get(0).getFilePath());
        // The gate holds this download at half. Deleting from the downloading tab with files
        // ticked must stop it and remove its partial file.
        confirmDelete(screen, 0, true);
        gate.countDown();
        // After the gate opens, the sleep lets any late server write or state change show up
        // before the checks.
        Thread.sleep(200);
        assertEquals(0, running().size());
        assertEquals(0, DBManager.getInstance().queryDownloaded().size());
        assertFalse(partial.exists());
    }

    @Test
    public void aFileNameThatIsTakenGetsANumberSoEachRecordKeepsItsFile() {
        File first = finishedDownload("/files/report.bin");
        // The same file name under a different path. The first file still exists, so the new
        // download must be saved as report-1.bin.
        DownloadManager2.getInstance().restartDownload(new DownloadInfo(base + "/other/report.bin", null, null, null, -1), null);
        waitFor(() -> DBManager.getInstance().queryDownloaded().size() == 2);
        // Index 0 is the newer record, so queryDownloaded lists the newest first.
        DownloadInfo second = DBManager.getInstance().queryDownloaded().get(0);
        assertEquals("report-1.bin", second.getFileName());
        // Deleting the second record with its files removes only that record's file.
        DBManager.getInstance().delDownload(second, true);
        assertTrue(first.exists());
        assertFalse(new File(second.getFilePath()).exists());
    }

    /** The finished list was empty; a download ends while the screen is away: back on it, the list shows. */
    @Test
    public void returningToTheScreenShowsADownloadFinishedMeanwhile() {
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
        View empty = screen.get().getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.content_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The download finishes while the screen is stopped, so only the restart, start and resume
        // path can refresh the empty view and the list.
        screen.pause().stop();
        finishedDownload("/d.bin");
        screen.restart().start().resume();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list(screen, 1).getVisibility());
    }

    private File finishedDownload(String path) {
        // Clearing the gate lets this download finish without being held.
        gate = null;
        DownloadManager2.getInstance().restartDownload(new DownloadInfo(base + path, null, null, null, -1), null);
        // Waits for exactly one finished record, so callers use it only when no other finished
        // record exists.
        waitFor(() -> DBManager.getInstance().queryDownloaded().size() == 1);
        File file = new File(DBManager.getInstance().queryDownloaded().get(0).getFilePath());
        assertTrue(file.exists());
        return file;
    }

    private void confirmDelete(ActivityController<DownloadActivity> screen, int tab, boolean files) {
        View panel = screen.get().getSupportFragmentManager().getFragments().get(tab).getView();
        panel.findViewById(R.id.title_right_btn).performClick();
        // The delete confirmation is a dialog, fetched as the latest one shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.delete_download_files)).setChecked(files);
        dialog.findViewById(R.id.delete_download_confirm).performClick();
        // Drains the main looper so the deletion and the list refresh finish before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<DownloadInfo> running() {
        return DBManager.getInstance().queryDownloading();
    }

    private static ListView list(ActivityController<DownloadActivity> screen, int tab) {
        return (ListView) screen.get().getSupportFragmentManager().getFragments().get(tab).getView()
                .findViewById(R.id.content_listview);
    }

    private static String rowText(ListView list, int id) {
        // Builds a fresh row for position 0 from the adapter instead of reading a laid-out child.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list) {
        // Fires the list's item click for position 0 with id 0, as a tap on the first row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls up to 500 times at 10 ms, about 5 seconds, draining the main looper between checks
        // so callbacks posted by download threads can run. The final assert fails with "timed out"
        // if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
