package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsalor.browser.model.WebListItem;
import com.welsalor.browser.view.overview.views.Overview;

import java.util.List;

/**
 * Makes the tabs overview's cards, one per open page: the page's title over its snapshot. The
 * Overview adds them in list order, i.e. flipper order, so a card's place among the Overview's
 * children is its page's index in the flipper, also after cards before it were dismissed; a tap
 * reports that place.
 */
public class OverviewAdapter extends BaseAdapter {
    private static final int CARD_COLOR = 0xffe0e0e0;
    private static final int TITLE_COLOR = 0xfff5f5f5;
    private static final int SELECTED_TITLE_COLOR = 0xff4a90e2;

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    private Context context;
    private List<WebListItem> items;
    private SwipeContainer container;
    private OnItemClickListener listener;

    public OverviewAdapter(Context context, List<WebListItem> items, Overview overview) {
        this.context = context;
        this.items = items;
        this.container = overview;
    }

    /** Marks the card of the page shown now and scrolls the stack to it. */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
        }
        container.scrollToItem(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WebListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WebListItem item = items.get(position);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(8 * density);

        SwipeItemView card = new SwipeItemView(context);
        card.setBackgroundColor(CARD_COLOR);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.BLACK);
        title.setPadding(padding, padding, padding, padding);
        StateListDrawable titleBackground = new StateListDrawable();
        titleBackground.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(SELECTED_TITLE_COLOR));
        titleBackground.addState(new int[0], new ColorDrawable(TITLE_COLOR));
        title.setBackgroundDrawable(titleBackground);
        column.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A page never drawn yet has no snapshot: the card's own colour shows instead.
        ImageView snapshot = new ImageView(context);
        snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        snapshot.setImageBitmap(item.getSnapshot());
        column.addView(snapshot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        card.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnItemClick(container.indexOfChild(view));
                }
            }
        });
        return card;
    }
}
