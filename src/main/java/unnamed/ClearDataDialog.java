/*
 * Lets the user choose which browsing data to erase: bookmarks, form data, cookies and cache, with
 * form data and cookies checked by default. Confirm dismisses the dialog, runs each checked
 * clearing step in a fixed order, then shows a toast. Cancel only dismisses. show and dismiss dim
 * and restore the host window, so the context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.view.RushWebView;

public class ClearDataDialog extends Dialog {

    private Context context;
    private TextView cancelButton;
    private TextView confirmButton;
    private CheckBox bookmarksCheck;
    private CheckBox formDataCheck;
    private CheckBox cookiesCheck;
    private CheckBox cacheCheck;

    public ClearDataDialog(Context context) {
        this(context, 2131624111);
    }

    public ClearDataDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The layout must be set before bindViews, because findViewById searches this content.
        setContentView(2131361842);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        this.cancelButton = this.findViewById(2131231116);
        this.confirmButton = this.findViewById(2131231118);
        this.bookmarksCheck = this.findViewById(2131230795);
        this.formDataCheck = this.findViewById(2131230794);
        this.cookiesCheck = this.findViewById(2131230793);
        this.cacheCheck = this.findViewById(2131230792);

        this.formDataCheck.setChecked(true);
        this.cookiesCheck.setChecked(true);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first restores the host window's alpha before the clearing steps run.
                dismiss();
                if (bookmarksCheck.isChecked()) {
                    clearBookmarks();
                }
                if (cacheCheck.isChecked()) {
                    clearCache();
                }

                if (cookiesCheck.isChecked()) {
                    clearCookies();
                }

                if (formDataCheck.isChecked()) {
                    clearFormData();
                }

                Toast.makeText(context, "清理完毕", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 清除书签
     */
    private void clearBookmarks() {
        DBManager.getInstance().delAllBookMarks();
    }

    private void clearFormData() {
        // A fresh web view is built only to call clearFormData on it. WebView form data is stored
        // per application rather than per view.
        RushWebView webView = new RushWebView(context);
        webView.clearFormData();
    }

    private void clearCookies() {
        // Works on the process-wide CookieManager, so it removes every stored cookie, not just
        // those of the current page.
        CookieManager.getInstance().removeAllCookie();
    }

    private void clearCache() {
        RushWebView webView = new RushWebView(context);
        // true also deletes the disk cache files. The WebView cache is shared by every web view in
        // the app.
        webView.clearCache(true);
    }

    @Override
    public void show() {
        super.show();
        // Casting to Activity throws ClassCastException for any other context. The alpha and dim
        // flag are undone in dismiss.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = 1f;
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }
}
