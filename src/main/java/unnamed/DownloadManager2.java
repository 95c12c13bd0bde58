package unnamed;

import android.content.Context;

import com.welsalor.browser.db.DBManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Fetches downloads over HTTP on background threads (three at a time, the rest wait) into each
 * DownloadInfo's file path, keeping state, progress and speed in the downloads table. A paused
 * download resumes from its saved progress with a Range request.
 */
public class DownloadManager2 {

    private static DownloadManager2 sInstance;

    /** Running and waiting downloads by URL, the key of the downloads table. */
    private final Map<String, Task> tasks = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "download");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized DownloadManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager2();
        }
        return sInstance;
    }

    /**
     * Queues a new download, or resumes a paused one from info's progress. A URL that is already
     * running or waiting is left as it is. context is not needed: records and files are the app's.
     */
    public void restartDownload(DownloadInfo info, Context context) {
        Task task = new Task(info);
        synchronized (tasks) {
            if (tasks.containsKey(info.getUrl())) {
                return;
            }
            tasks.put(info.getUrl(), task);
        }
        if (task.save(0)) {
            executor.execute(task);
        }
    }

    /** Pauses the download of info's URL (type 4), keeping what was fetched so far. */
    public void pauseDownload(DownloadInfo info) {
        Task task;
        synchronized (tasks) {
            task = tasks.remove(info.getUrl());
        }
        if (task != null) {
            task.stop(4);
        } else {
            // A record left unfinished with nothing running (the app was closed meanwhile).
            info.setType(4);
            info.setSpeed(0);
            DBManager.getInstance().updateDownloadInfo(info);
        }
    }

    public void pauseAll() {
        for (Task task : takeAll()) {
            task.stop(4);
        }
    }

    /** Stops every running or waiting download and deletes their records, and the files if asked. */
    public void stopAllDownloads(boolean deleteFiles) {
        for (Task task : takeAll()) {
            task.stop(-1);
        }
        DBManager.getInstance().delDownloads(DBManager.getInstance().queryDownloading(), deleteFiles);
    }

    private List<Task> takeAll() {
        synchronized (tasks) {
            List<Task> all = new ArrayList<>(tasks.values());
            tasks.clear();
            return all;
        }
    }

    /**
     * One download. Every file write and record update happens under the task's lock after checking
     * stopped, so nothing is written once it was paused or stopped.
     */
    private class Task implements Runnable {
        private final DownloadInfo info;
        private boolean stopped;

        Task(DownloadInfo info) {
            this.info = info;
        }

        synchronized boolean save(int type) {
            if (stopped) {
                return false;
            }
            info.setType(type);
            if (type != 2) {
                info.setSpeed(0);
            }
            DBManager.getInstance().updateDownloadInfo(info);
            return true;
        }

        /**
         * Stops for good; type >= 0 is saved as the record's new state. A thread still reading
         * leaves at its next chunk of data (or read timeout) without writing anything more.
         */
        synchronized void stop(int type) {
            if (!stopped && type >= 0) {
                save(type);
            }
            stopped = true;
        }

        @Override
        public void run() {
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                if (!save(1)) {
                    return;
                }
                File file = new File(info.getFilePath());
                // Resume from the saved progress only when the file still holds it.
                long offset = file.length() >= info.getProgressSize() ? info.getProgressSize() : 0;
                HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (info.getUserAgent() != null) {
                    conn.setRequestProperty("User-Agent", info.getUserAgent());
                }
                if (offset > 0) {
                    conn.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    offset = 0; // the server ignored the range and sends the whole file
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                String length = conn.getHeaderField("Content-Length");
                long total = length != null ? offset + Long.parseLong(length) : info.getTotalSize();
                in = conn.getInputStream();
                synchronized (this) {
                    if (stopped) {
                        return;
                    }
                    file.getParentFile().mkdirs();
                    out = new RandomAccessFile(file, "rw");
                    out.setLength(offset);
                    out.seek(offset);
                    info.setProgressSize(offset);
                    info.setTotalSize(total);
                    save(2);
                }
                byte[] buffer = new byte[8192];
                long lastTime = System.nanoTime();
                long lastSize = offset;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (stopped) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        info.setProgressSize(info.getProgressSize() + n);
                        long now = System.nanoTime();
                        if (now - lastTime >= 500000000L) {
                            info.setSpeed((info.getProgressSize() - lastSize) * 1000000000L / (now - lastTime));
                            lastTime = now;
                            lastSize = info.getProgressSize();
                            save(2);
                        }
                    }
                }
                synchronized (this) {
                    info.setTotalSize(info.getProgressSize());
                    save(3);
                }
            } catch (IOException e) {
                // 5: stopped by a failure; a tap resumes it like a pause.
                save(5);
            } finally {
                close(in);
                close(out);
                synchronized (tasks) {
                    if (tasks.get(info.getUrl()) == this) {
                        tasks.remove(info.getUrl());
                    }
                }
            }
        }

        private void close(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
