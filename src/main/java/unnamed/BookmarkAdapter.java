/*
 * Backs a list view of bookmarks, drawing each one's title and URL into a recycled row and, while
 * selection mode is on, a checkbox image that reflects that bookmark's selected flag. The selected
 * flag lives on the Bookmarks objects themselves, so toggleSelected, clearSelection and
 * getSelectedBookmarks all read or write the same list that getView draws from. setSelectionMode
 * does not redraw, so a caller that changes the mode through it must trigger the refresh itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalor.browser.R;
import com.welsalor.browser.model.Bookmarks;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference rather than copied, so replaceBookmarks changes the caller's list as well.
     */
    private List<Bookmarks> bookmarks;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int pos) {
        return getBookmark(pos);
    }

    private boolean selectionMode = false;

    public BookmarkAdapter(Context context, List<Bookmarks> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Empties and refills the existing list in place, then redraws; the argument must be a
     * different list from the one getBookmarks returns, or it is emptied before it is copied.
     */
    public void replaceBookmarks(List<Bookmarks> list) {
        bookmarks.clear();
        bookmarks.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.bookmarks == null ? 0 : bookmarks.size();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    public Bookmarks getBookmark(int pos) {
        return bookmarks.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row position doubles as the id, so an id names a different bookmark after
        // replaceBookmarks.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.bookmark_item, null);
            holder.titleView = view.findViewById(R.id.bookmark_title);
            holder.urlView = view.findViewById(R.id.bookmark_url);
            holder.checkView = view.findViewById(R.id.bookmark_checked);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Bookmarks b = getBookmark(pos);
        holder.titleView.setText(b.getTitle());
        holder.urlView.setText(b.getUrl());
        // Rows are recycled, so both branches set the checkbox state on every bind, or a previous
        // row's checkbox would still show.
        if (selectionMode) {
            holder.checkView.setVisibility(View.VISIBLE);
            if (b.isSelected()) {
                holder.checkView.setImageResource(R.drawable.checkbox_hover);
            } else {
                holder.checkView.setImageResource(R.drawable.checkbox_up);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView titleView;
        TextView urlView;
        ImageView checkView;
    }

    public void toggleSelected(int pos) {
        // Flips the flag on the bookmark object itself, so getSelectedBookmarks sees the change
        // until clearSelection resets it.
        getBookmark(pos).setSelected(!getBookmark(pos).isSelected());
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectionMode(false);
        for (Bookmarks b : bookmarks) {
            b.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list in display order from the flags; it is empty when nothing is selected.
     */
    public List<Bookmarks> getSelectedBookmarks() {
        List<Bookmarks> selected = new ArrayList<>();
        for (Bookmarks b : bookmarks) {
            if (b.isSelected()) {
                selected.add(b);
            }
        }
        return selected;
    }


    public List<Bookmarks> getBookmarks() {
       return bookmarks;
    }
}
