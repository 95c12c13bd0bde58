/*
 * Lists download records from DBManager: in-progress downloads when mode is 0, finished ones
 * otherwise. It reuses the bookmark panel layout. The list is loaded in initViews, then reloaded
 * in onResume and in refreshList through adapter.replaceItems, each time followed by
 * updateEmptyState. A tap in mode 0 restarts or pauses the download through DownloadManager2,
 * depending on its type. In mode 1, only type 3 entries open their file in a viewer app. The
 * title's right button opens DeleteDownloadDialog, and its choice flows into deleteItems and then
 * refreshList.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsalor.browser.R;
import com.welsalor.browser.db.DBManager;

import java.io.File;
import java.util.List;

public class DownloadFragment extends Fragment {

	private int mode = 0; //0 downloading 1 downloaded

	private ListView listView;
	private FileListAdapter adapter;
	private TextView backButton, deleteButton;

	private TextView statusText;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				 Bundle savedInstanceState) {
		// Reuses the bookmark panel, so the view ids are the same as in BookmarkFragment.
		View view = inflater.inflate(R.layout.browser_bookmark_panel, null);
		initViews(view);
		initListeners();
		updateEmptyState();
		return view;
	}

	private void initViews(View view) {
		backButton = view.findViewById(R.id.title_left_btn);
		deleteButton = view.findViewById(R.id.title_right_btn);

		backButton.setText(R.string.download_panel_title);

		listView = view.findViewById(R.id.content_listview);
		statusText = view.findViewById(R.id.bottom_button_text);
		emptyView = view.findViewById(R.id.content_empty);

		List<DownloadInfo> items;
		if (mode == 0) {
			items = DBManager.getInstance().queryDownloading();
			statusText.setText(R.string.downloadingtext);
		} else {
			items = DBManager.getInstance().queryDownloaded();
			statusText.setText(R.string.downloadedfiletext);
		}

		adapter = new FileListAdapter(getActivity(), items);
		// Forced visible here; updateEmptyState, which runs after initListeners, hides the list
		// again if it is empty.
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
	}

	public void refreshList() {
		List<DownloadInfo> items = mode == 0
			? DBManager.getInstance().queryDownloading()
			: DBManager.getInstance().queryDownloaded();

		// Before onCreateView the adapter is null, and updateEmptyState is guarded the same way,
		// so the call then does nothing.
		if (adapter != null) adapter.replaceItems(items);
		updateEmptyState();
	}

	@Override
	public void onResume() {
		super.onResume();

		List<DownloadInfo> items;

		// Re-queries on every resume, so downloads that started or finished while the fragment was
		// away appear.
		if (mode == 0) {
			items = DBManager.getInstance().queryDownloading();
			statusText.setText(R.string.downloadingtext);
		} else {
			items = DBManager.getInstance().queryDownloaded();
			statusText.setText(R.string.downloadedfiletext);
		}

		adapter.replaceItems(items);
		updateEmptyState();
	}

	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteDownloadDialog dialog = new DeleteDownloadDialog(getActivity());
				dialog.show();
				// The listener is attached after show; onConfirm receives the user's choice of
				// whether to delete files too.
				dialog.setDeleteDownloadListener(
				new DeleteDownloadDialog.DeleteDownloadListener() {
					@Override
					public void onConfirm(boolean deleteFiles) {
						deleteItems(deleteFiles);
					}

					@Override
					public void onCancel() {}
				});
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DownloadInfo model = adapter.getEntry(position);
				if (mode == 0) {
					statusText.setText(R.string.downloadingtext);
					// Type 4 or 5 restarts the download with the activity as context, and any
					// other type pauses it.
					if (model.getType() == 5 || model.getType() == 4) {
						DownloadManager2.getInstance().restartDownload(model, getActivity());
					} else {
						DownloadManager2.getInstance().pauseDownload(model);
					}
				} else {
					// Only type 3 entries launch a viewer; other entries just reset the status
					// text.
					if (model.getType() == 3) {
						Intent i = new Intent();
						Uri data = null;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							File file = new File(model.getFilePath());
							data = FileProvider.getUriForFile(getContext(),
								getContext().getPackageName() + ".fileprovider",
								file);
							i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						} else {
							data = Uri.fromFile(new File(model.getFilePath()));
						}
						i.setDataAndType(data, model.getMimetype());
						i.setAction(Intent.ACTION_VIEW);
						// The viewer is launched in a new task.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addCategory(Intent.CATEGORY_DEFAULT);
						startActivity(i);
					}

					statusText.setText(R.string.downloadedfiletext);
				}
			}
		});
	}

	private void updateEmptyState() {
		if (adapter != null) {
			// A null or empty item list counts as empty and shows the empty view.
			boolean hasItems = adapter.getItems() != null && adapter.getItems().size() != 0;
			if (hasItems) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Must be set before onCreateView; it decides which query runs, the status text and how taps
	 * and deletes behave.
	 */
	public void setMode(int m) { this.mode = m; }

	/**
	 * deleteFiles is the dialog's choice, passed on unchanged. Mode 0 stops every running
	 * download and mode 1 deletes every finished record, not just a selection.
	 */
	private void deleteItems(boolean deleteFiles) {
		if (mode == 0) { //downloading 
			DownloadManager2.getInstance().stopAllDownloads(deleteFiles);
		} else {
			DBManager.getInstance().delDownloads(DBManager.getInstance().queryDownloaded(),
							     deleteFiles);
		}
		// Re-queries by the current mode, so the list and empty view reflect what the delete left.
		refreshList();
	}
}
