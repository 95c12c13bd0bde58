/*
 * Builds a dialog from a custom layout. The constructor inflates the layout, makes this object the
 * click listener of the three button views, and puts the layout into a themed Dialog. The setters
 * show the title, message and button sections one at a time, store the listeners and return this
 * so calls can be chained. getDialog hands out the Dialog to show. Button taps reach onClick,
 * which dismisses first and then calls the stored listener for that button; list taps reach
 * onItemClick, which branches on choiceMode.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.R;

public class AlertDialogBuilder implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Dialog dialog;
    private Context context;
    private View contentView;
    private FrameLayout customPanel;
    /**
     * Set by the button setters and read in onClick. A listener left null means tapping that
     * button only dismisses the dialog.
     */
    private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener, itemListener;
    private ImageView iconView;
    /**
     * Per-row checked flags, indexed by list position and flipped in place by onItemClick in
     * multi-choice mode, so the array must be at least as long as the list.
     */
    private boolean[] checkedItems;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    /**
     * Compared only against ListView.CHOICE_MODE_SINGLE in onItemClick. Any other value, including
     * the default 0, takes the multi-choice branch.
     */
    private int choiceMode;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        // Inflated without a parent. The setters below switch its sections to VISIBLE on demand.
        contentView = View.inflate(this.context, 2131361871, null);
        iconView = contentView.findViewById(R.id.icon);
        customPanel = contentView.findViewById(R.id.custom);
        // All three buttons share this object's onClick, which tells them apart by view id.
        contentView.findViewById(R.id.positive).setOnClickListener(this);
        contentView.findViewById(R.id.neutral).setOnClickListener(this);
        contentView.findViewById(R.id.negative).setOnClickListener(this);
        // Makes the inflated content fill the dialog window in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog = new Dialog(this.context, 2131624113);
        dialog.setContentView(contentView, params);
    }


    /**
     * Resolves the string resource and delegates, so both overloads end in the CharSequence
     * version.
     */
    public AlertDialogBuilder setTitle(int resID) {
        return setTitle(context.getString(resID));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        // Calling setTitle is what reveals the title panel.
        contentView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.alertTitle)).setText(title);
        return this;
    }


    public AlertDialogBuilder setMessage(CharSequence message) {
        TextView tv = contentView.findViewById(R.id.message);
        tv.setVisibility(View.VISIBLE);
        // The message is parsed as HTML so markup renders, and LinkMovementMethod makes links in
        // it tappable. A null message throws on toString.
        tv.setText(Html.fromHtml(message.toString()));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(textResId), listener);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // The shared button panel is revealed together with whichever button is set first.
        contentView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.positive).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.positive)).setText(text);
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(textResId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        contentView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.negative).setVisibility(View.VISIBLE);
        // Unlike the positive button, the negative button also reveals divider_1.
        contentView.findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.negative)).setText(text);
        negativeListener = listener;
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single choice reports the position and closes the dialog. Otherwise the row's flag is
        // flipped, the adapter is told to redraw, and the new state is reported. For example, row
        // 2 going from false to true calls the listener with (dialog, 2, true).
        if (choiceMode == ListView.CHOICE_MODE_SINGLE) {
            itemListener.onClick(dialog, position);
            dialog.dismiss();
        } else {
            boolean checkedItem = !checkedItems[position];
            checkedItems[position] = checkedItem;
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            multiChoiceListener.onClick(dialog, position, checkedItem);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any listener runs. A view id matching no case only
        // dismisses.
        dialog.dismiss();
        dialog.onDetachedFromWindow();
        switch (v.getId()) {
            case R.id.positive:
                if (null != positiveListener) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                break;
            case R.id.neutral:
                if (null != neutralListener) {
                    neutralListener.onClick(dialog, DialogInterface.BUTTON3);
                }
                break;
            case R.id.negative:
                if (null != negativeListener) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                break;
            default:
                break;
        }

    }
}
