package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welsalor.browser.R;

/**
 * A title, a message and an ensure button, with an optional cancel button. Either button
 * dismisses the dialog and then tells the listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private String titleText;
    private String contentText;
    private boolean showCancel;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.confirm_title)).setText(titleText);
        ((TextView) findViewById(R.id.confirm_content)).setText(contentText);
        View cancel = findViewById(R.id.confirm_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);
        findViewById(R.id.confirm_ensure).setOnClickListener(this);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setOnDialogClickListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.confirm_ensure) {
            listener.onEnsureClick();
        } else {
            listener.onCanCelClick();
        }
    }

    public interface ConfirmDialogListener {
        void onCanCelClick();

        void onEnsureClick();
    }
}
