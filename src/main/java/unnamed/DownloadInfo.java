package unnamed;

import android.os.Environment;
import android.webkit.URLUtil;

import com.welsalor.browser.APP;
import com.welsalor.browser.db.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One download record (a row of the downloads table). type: 0 wait, 1 linking, 2 downloading,
 * 3 finished, 4 paused, 5 stopped by an error (resumable like a pause).
 */
public class DownloadInfo {

    private String fileName;
    private String url;
    private String userAgent;
    private String contentDisposition;
    private String mimetype;
    private String filePath;
    private long contentLength;
    private long speed;
    private long progressSize;
    private long totalSize;
    private long date;
    private int type;

    /**
     * A new download as the web view reports it: the file name comes from Content-Disposition or
     * the URL, made free if another download or file holds it; the file goes to the app's download
     * folder, and it waits to start.
     */
    public DownloadInfo(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this(URLUtil.guessFileName(url, contentDisposition, mimetype), url, userAgent, contentDisposition, mimetype,
                null, contentLength, 0, 0, contentLength, System.currentTimeMillis(), 0);
        File dir = APP.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        this.fileName = freeName(dir, fileName, url);
        this.filePath = new File(dir, fileName).getAbsolutePath();
    }

    /**
     * A URL downloaded before keeps its record's name. Any other name held by a record or a file
     * gets a number: report.bin, report-1.bin, report-2.bin, ...
     */
    private static String freeName(File dir, String name, String url) {
        List<DownloadInfo> records = DBManager.getInstance().queryDownloaded();
        records.addAll(DBManager.getInstance().queryDownloading());
        List<String> names = new ArrayList<>();
        for (DownloadInfo record : records) {
            if (url.equals(record.getUrl())) {
                return record.getFileName();
            }
            names.add(record.getFileName());
        }
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        String free = name;
        for (int i = 1; names.contains(free) || new File(dir, free).exists(); i++) {
            free = name.substring(0, dot) + "-" + i + name.substring(dot);
        }
        return free;
    }

    public DownloadInfo(String fileName, String url, String userAgent, String contentDisposition, String mimetype,
                        String filePath, long contentLength, long speed, long progressSize, long totalSize,
                        long date, int type) {
        this.fileName = fileName;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.filePath = filePath;
        this.contentLength = contentLength;
        this.speed = speed;
        this.progressSize = progressSize;
        this.totalSize = totalSize;
        this.date = date;
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(long progressSize) {
        this.progressSize = progressSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
