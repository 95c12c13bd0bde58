/*
 * Drives a RecyclerView of shortcut labels, each showing a title and an icon, and reports taps
 * through SpeedLabelListener. clickDisabled also acts as an edit mode: while it is true, item taps
 * are ignored and each bound row shows a delete button. That button reports the row's root view,
 * tagged with its position. replaceLabels swaps the list and leaves edit mode, while setLabels
 * swaps it without changing the mode.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalor.browser.R;
import com.welsalor.browser.model.SpeedLabel;

import java.util.ArrayList;
import java.util.List;

public class SpeedLabelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SpeedLabel> labels;
    private LayoutInflater inflater;
    private List<SpeedLabelHolder> holders = new ArrayList<>();
    private SpeedLabelAdapter.SpeedLabelListener listener;
    private boolean clickDisabled = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SpeedLabelHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SpeedLabelAdapter(Context context, List<SpeedLabel> labels) {
        this.context = context;
        this.labels = labels;
        this.inflater = LayoutInflater.from(context);
        holders.clear();
    }

    public List<SpeedLabel> getLabels() {
        return this.labels;
    }

    public void setLabels(List<SpeedLabel> labels) {
        // Held by reference; rows read it both when bound and when clicked.
        this.labels = labels;
        notifyDataSetChanged();
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    public SpeedLabelHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.speed_label_item, parent, false);
        return new SpeedLabelHolder(v);
    }

    public boolean isClickDisabled() {
        return clickDisabled;
    }

    public void setClickDisabled(boolean clickDisabled) {
        // Does not redraw, so rows already bound keep their delete-button visibility until the
        // caller refreshes the adapter.
        this.clickDisabled = clickDisabled;
    }

    public void replaceLabels(List<SpeedLabel> labels) {
        this.labels = labels;
        this.clickDisabled = false;
        notifyDataSetChanged();
    }

    public void bindHolder(final SpeedLabelHolder holder, final int position) {
        if (holder != null) {
            holder.titleView.setText(labels.get(position).getTitle());
            loadIcon(holder.iconView, labels.get(position));
            // The tag lets the receiver of onDeleteClick read the label's position from the view
            // alone.
            holder.root.setTag(position);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("tag", "onClick....." + position);
                    // Uses the position captured at bind time against the list current at click
                    // time; while clickDisabled is true the tap does nothing.
                    if (listener != null && !clickDisabled) listener.onItemClick(labels.get(position));
                }
            });

            // Set on every bind because holders are recycled, so a row always matches the current
            // mode once it is rebound.
            holder.deleteView.setVisibility(clickDisabled ? View.VISIBLE : View.GONE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onDeleteClick(holder.root);
                }
            });
        }
    }

    /**
     * Icon priority: a positive favicon_id is used as a drawable resource, then a stored bitmap,
     * then the default link drawable, so a recycled row never keeps a stale icon.
     */
    private void loadIcon(final ImageView iconView, SpeedLabel label) {
        if (label.getFavicon_id() > 0) {
            iconView.setImageResource(label.getFavicon_id());
        } else if (label.getFavicon() != null) {
            iconView.setImageBitmap(label.getFavicon());
        } else {
            iconView.setImageResource(R.drawable.default_link);
        }
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    public void setListener(SpeedLabelAdapter.SpeedLabelListener listener) {
        this.listener = listener;
    }

    public interface SpeedLabelListener {
        void onDeleteClick(View view);

        void onItemClick(SpeedLabel item);
    }

    public class SpeedLabelHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView iconView;
        private TextView titleView;
        private ImageView deleteView;

        /**
         * Looks up the child views once per inflated row, and keeps the root so bindHolder can tag
         * it and attach the click listener.
         */
        public SpeedLabelHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            titleView = view.findViewById(R.id.title);
            deleteView = view.findViewById(R.id.delete);
            this.root = view;
        }

        public ImageView getDeleteView() {
            return deleteView;
        }
    }
}
