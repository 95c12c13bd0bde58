/*
 * Backs a list view of downloads, filling each recycled row with the file name, a type icon and
 * either completion details or live progress, depending on the entry's state code. A finished
 * entry (type 3) shows its saved path, timestamp and total size. For an APK, bindPreview then
 * swaps in the icon and label read from the archive through loadAppInfo. An entry in any other
 * state shows a status word or its transfer speed, a progress/total size string and a progress bar
 * computed from the same two sizes. The PackageManager is fetched on the first archive lookup and
 * kept for later ones.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsalor.browser.R;
import com.welsalor.browser.utils.FileUtils;
import com.welsalor.browser.utils.TimeUtils;
import com.welsalor.browser.utils.Util;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference; replaceItems refills this same list in place.
     */
    private List<DownloadInfo> items;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    @Override
    public Object getItem(int pos) {
        return getEntry(pos);
    }

    public FileListAdapter(Context context, List<DownloadInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clears, then copies, so passing the list returned by getItems would leave the adapter empty.
     */
    public void replaceItems(List<DownloadInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<DownloadInfo> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public DownloadInfo getEntry(int pos) {
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag's holder for
        // recycled rows.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.download_item, null);
            holder.iconView = view.findViewById(R.id.file_icon);
            holder.nameView = view.findViewById(R.id.file_name);
            holder.sizeView = view.findViewById(R.id.progress_size);
            holder.progressBar = view.findViewById(R.id.download_progress);
            holder.speedView = view.findViewById(R.id.progress_speed);
            holder.sizeLabelView = view.findViewById(R.id.progress_size_label);
            holder.timeView = view.findViewById(R.id.progress_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DownloadInfo info = getEntry(pos);
        holder.nameView.setText(info.getFileName());
        // The generic icon from the file name is set first so that bindPreview can overwrite it
        // for a finished APK; on a recycled row this also clears an APK icon left by an earlier
        // bind.
        holder.iconView.setImageResource(iconForType(FileUtils
                .getFileType(info.getFileName())));

        // state 3: download finished
        if (info.getType() == 3) {
            holder.sizeView.setText(info.getFilePath());
            holder.sizeView.setSelected(true);
            bindPreview(holder, info.getFileName(), info.getFilePath());
            holder.progressBar.setVisibility(View.GONE);
            holder.speedView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeUtils.getTimestampString(info.getDate()));
            holder.sizeLabelView.setVisibility(View.VISIBLE);
            holder.sizeLabelView.setText(Util.formatFileSize(info.getTotalSize()));
        } else {
            // States 0, 1, 4 and 5 hide the speed and show a status word in timeView; state 2
            // shows the speed and uses INVISIBLE so timeView keeps its space. Any other code
            // leaves both views as a recycled row last set them.
            switch (info.getType()) {
                case 0:
                    holder.speedView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText("Wait");
                    break;

                case 1:
                    holder.speedView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText("Linking");
                    break;

                case 2:
                    holder.speedView.setVisibility(View.VISIBLE);
                    holder.speedView.setText(Util.formatFileSize(info.getSpeed()));
                    holder.timeView.setVisibility(View.INVISIBLE);
                    break;

                case 4:
                    holder.speedView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText("Pause");
                    break;

                case 5:
                    holder.speedView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText("Pause");
                    break;
            }
            // Common to every unfinished state: the size label is hidden and sizeView shows
            // formatted progress and total joined by a slash, for example the formatted 5 MB and
            // 20 MB around a "/", with the bar set from Util.computeProgress of the same pair.
            holder.sizeLabelView.setVisibility(View.GONE);
            holder.sizeView.setText(Util.formatFileSize(info.getProgressSize()) + "/"
                    + Util.formatFileSize(info.getTotalSize()));
            holder.progressBar.setProgress(Util.computeProgress(
                    info.getProgressSize(), info.getTotalSize()));
        }

        FileUtils.getFileType(info.getFileName());

        return view;
    }

    /**
     * Acts only when the name maps to file type 2. A null result from loadAppInfo, a null icon or
     * an empty label leaves the icon or name that getView set.
     */
    private void bindPreview(final ViewHolder holder, String fileName, String filePath) {
        int fileType = FileUtils.getFileType(fileName);
        // file type 2: APK, show the package's own icon and label
        if (fileType == 2) {
            final AppInfo appInfo = loadAppInfo(filePath, context);
            if (appInfo != null) {
                if (appInfo.icon != null) {
                    holder.iconView.setImageDrawable(appInfo.icon);
                }
                if (!TextUtils.isEmpty(appInfo.label)) {
                    holder.nameView.setText(appInfo.label);
                }
            }
        }
    }

    /**
     * Maps a FileUtils type code to a drawable resource id; codes 1 to 4 each get their own id,
     * and every other code keeps the default assigned first.
     */
    private int iconForType(int type) {
        int res = 2131165369;
        switch (type) {
            case 1:
                res = 2131165373;
                break;
            case 2:
                res = 2131165282;
                break;
            case 3:
                res = 2131165401;
                break;
            case 4:
                res = 2131165452;
                break;
        }
        return res;
    }

    /**
     * Returns null for a null or empty path, or when the file cannot be parsed into a PackageInfo.
     */
    public AppInfo loadAppInfo(String apkPath, Context context) {
        AppInfo appInfo = null;
        if (!TextUtils.isEmpty(apkPath)) {
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfoApplication = packageInfo.applicationInfo;
                // Both source paths must point at the archive file before loadIcon and loadLabel
                // run, so that they resolve the APK's own resources instead of failing to find an
                // installed package.
                appInfoApplication.sourceDir = apkPath;
                appInfoApplication.publicSourceDir = apkPath;
                Drawable icon = appInfoApplication.loadIcon(packageManager);
                String label = (String) appInfoApplication.loadLabel(packageManager);
                appInfo = new AppInfo();
                appInfo.label = label;
                appInfo.icon = icon;
            }
        }
        return appInfo;
    }

    /**
     * Plain result holder; bindPreview checks icon for null and label for emptiness before using
     * them.
     */
    public class AppInfo {
        public String label;
        public Drawable icon;
    }

    class ViewHolder {
        TextView nameView;
        ImageView iconView;
        TextView sizeView;
        TextView sizeLabelView;
        TextView speedView;
        TextView timeView;
        ProgressBar progressBar;
    }
}
