/*
 * A dialog inflated from dialog_delete_download with two buttons and one check box. Each button
 * has its own handler, which dismisses the dialog and then calls the listener, if set. Confirm
 * passes along the check box state as it stands at the moment of the click.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.welsalor.browser.R;

/**
 * Asks before deleting downloads; the check box chooses whether the files go too.
 */
public class DeleteDownloadDialog extends Dialog {

    private DeleteDownloadListener listener;
    private CheckBox filesCheck;

    public DeleteDownloadDialog(Context context) {
        super(context);
        // This has to precede setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_download);
        filesCheck = findViewById(R.id.delete_download_files);
        findViewById(R.id.delete_download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.delete_download_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The box is read only here, at click time, so whatever the user ticked last
                    // is what gets passed on.
                    listener.onConfirm(filesCheck.isChecked());
                }
            }
        });
    }

    public void setDeleteDownloadListener(DeleteDownloadListener listener) {
        this.listener = listener;
    }

    public interface DeleteDownloadListener {
        /** deleteFiles: true when the downloaded files are to be deleted with the records. */
        void onConfirm(boolean deleteFiles);

        void onCancel();
    }
}
