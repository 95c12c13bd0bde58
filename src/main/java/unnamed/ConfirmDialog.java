/*
 * A small modal dialog built from the confirm_dialog layout. The constructor wires both buttons to
 * one click handler, and the setters fill in its text and decide whether cancel shows. On either
 * click the dialog closes first and then reports to the listener, if one is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welsalor.browser.R;

/**
 * A title, a message and an ensure button, with an optional cancel button. Either button
 * dismisses the dialog and then tells the listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android refuses feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        // Both buttons share this handler, and onClick tells them apart by view id.
        findViewById(R.id.confirm_cancel).setOnClickListener(this);
        findViewById(R.id.confirm_ensure).setOnClickListener(this);
    }

    public void setTitleText(String titleText) {
        ((TextView) findViewById(R.id.confirm_title)).setText(titleText);
    }

    public void setContentText(String contentText) {
        ((TextView) findViewById(R.id.confirm_content)).setText(contentText);
    }

    public void setShowCancel(boolean showCancel) {
        // GONE also frees the button's space in the layout, which INVISIBLE would not.
        findViewById(R.id.confirm_cancel).setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void setOnDialogClickListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the null check, so a click closes the dialog even when no
        // listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.confirm_ensure) {
            listener.onEnsureClick();
        } else {
            listener.onCancelClick();
        }
    }

    public interface ConfirmDialogListener {
        void onCancelClick();

        void onEnsureClick();
    }
}
