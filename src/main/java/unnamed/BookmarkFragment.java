/*
 * Shows the stored bookmarks in a list and either returns a tapped bookmark's URL to the calling
 * activity or lets the user delete bookmarks. When editMode is "1", the title button switches the
 * adapter into selection mode and swaps the normal bar for the bottom toolbar. In that mode a tap
 * toggles a row's selection instead of returning its URL. Every delete action goes through
 * confirmDelete, which asks via ConfirmDialog when there is something to delete. deleteBookmarks
 * then removes the entries, reloads the list from DBManager and puts the bars back.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsalor.browser.R;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.Bookmarks;

import java.util.List;

public class BookmarkFragment extends Fragment implements View.OnClickListener {

	private String editMode = "0"; // "1" lets the title button switch the list into selection mode
	private ListView listView;
	private BookmarkAdapter adapter;

	private View normalBar, bottomBar, emptyView;
	private TextView titleView, deleteButton, deleteSelectedButton,
			deleteAllButton, clearAllButton, footerText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				 Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.browser_bookmark_panel, null);
		initViews(root);
		// These read the adapter and the views, so they must run after initViews has created them.
		updateDeleteSelectedState();
		updateEmptyState();
		return root;
	}

	private void initViews(View root) {
		listView = root.findViewById(R.id.content_listview);
		// editMode is passed to the query, so setEditMode has to be called before the view is
		// created for it to affect which bookmarks are loaded.
		adapter = new BookmarkAdapter(getActivity(), 
			DBManager.getInstance().queryAllBookMarks(editMode));

		listView.setAdapter(adapter);

		normalBar = root.findViewById(R.id.main_normal_bar);
		bottomBar = root.findViewById(R.id.bottom_tool_bar);
		// The bottom toolbar starts hidden and only appears once the title button enters selection
		// mode.
		bottomBar.setVisibility(View.GONE);

		//title bar
		titleView = root.findViewById(R.id.title_left_btn);
		deleteButton = root.findViewById(R.id.title_right_btn);

		//bottom bar
		deleteSelectedButton = root.findViewById(R.id.select_all_btn);
		deleteAllButton = root.findViewById(R.id.delete_btn);
		clearAllButton = root.findViewById(R.id.clear_all_btn);
		
		emptyView = root.findViewById(R.id.content_empty);
		footerText = root.findViewById(R.id.bottom_button_text);

		//EVENTS 
		titleView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		deleteSelectedButton.setOnClickListener(this);
		deleteAllButton.setOnClickListener(this);
		clearAllButton.setOnClickListener(this);

		// The labels are set once here, so a later setEditMode call does not relabel an existing
		// view.
		if (editMode.equals("1")) {
			titleView.setText(R.string.hist_edit_mode);
			footerText.setText(R.string.hist_footer_edit);
		} else {
			titleView.setText(R.string.download_panel_title);
			footerText.setText(R.string.hist_footer_common);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.isSelectionMode()) {
					adapter.toggleSelected(position);
					updateDeleteSelectedState();
				} else {
					Intent intent = new Intent();
					// The caller receives the URL as a RESULT_OK result under this extra key, and
					// the activity is then closed.
					intent.putExtra("seach_history",
						adapter.getBookmark(position).getUrl());
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		});
	}

	/**
	 * Takes effect fully only if called before onCreateView. Afterwards it changes just the title
	 * button's behaviour and the query used to reload after a deletion.
	 */
	public void setEditMode(String m) { this.editMode = m; }

	private void updateDeleteSelectedState() {
		// The delete-selected button deletes only the selected bookmarks (see onClick), so it is
		// enabled just while at least one is selected.
		deleteSelectedButton.setEnabled(adapter.getSelectedBookmarks() != null 
					&& adapter.getSelectedBookmarks().size() > 0);
	}

	private void updateEmptyState() {
		// A null or empty list shows the empty view and hides the list. Any other list does the
		// reverse.
		if (adapter.getBookmarks() != null && adapter.getBookmarks().size() != 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// clear_all_btn, delete_btn and title_right_btn all pass the whole list. Only
			// select_all_btn, held in deleteSelectedButton, passes just the selected entries.
			case R.id.clear_all_btn:
				// Asks first, then deletes every listed entry.
				confirmDelete(adapter.getBookmarks());
				break;
			case R.id.delete_btn:
				confirmDelete(adapter.getBookmarks());
				break;
			case R.id.select_all_btn:
				confirmDelete(adapter.getSelectedBookmarks());
				break;
			case R.id.title_left_btn:
				// In edit mode the left title button enters selection mode; otherwise it closes
				// the activity.
				if (editMode.equals("1")) {
					normalBar.setVisibility(View.GONE);
					bottomBar.setVisibility(View.VISIBLE);
					adapter.setSelectionMode(true);
					// Redraws the rows so they reflect the adapter's new selection mode.
					adapter.notifyDataSetChanged();
				} else {
					this.getActivity().finish();
				}
				break;
			case R.id.title_right_btn:
				confirmDelete(adapter.getBookmarks());
				break;
		}
	}

	private void deleteBookmarks(List<Bookmarks> items) {
		DBManager.getInstance().delBookMarks(items);
		// The list is reloaded from the database rather than trimmed locally, so it shows exactly
		// what remains stored.
		adapter.replaceBookmarks(DBManager.getInstance().queryAllBookMarks(editMode));
		// Restores the normal bar and clears the selection, so after any deletion the screen looks
		// as it did before selection mode.
		normalBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.GONE);
		adapter.clearSelection();
		updateEmptyState();
	}

	private void confirmDelete(final List<Bookmarks> items) {
		// With nothing to delete, no dialog is shown; deleteBookmarks still runs and reloads the
		// list and bars.
		if (items == null || items.size() == 0) {
			deleteBookmarks(items);
		} else {
			ConfirmDialog dialog = new ConfirmDialog(getActivity());
			dialog.setTitleText(getString(R.string.confirm_clear_bookmark_title));
			dialog.setContentText(getString(R.string.confirm_clear_bookmark_body));
			dialog.show();
			dialog.setCancelable(true);
			dialog.setShowCancel(true);
			dialog.setOnDialogClickListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onEnsureClick() {
					deleteBookmarks(items);
				}
				// Cancelling leaves the bookmarks, the selection and the bars unchanged.
				@Override
				public void onCancelClick() {}
			});
		}
	}
}
