/*
 * WebChromeClient for the browser view. It shows loading progress on a ProgressBar, writes each
 * page title to a TextView and to the bookmark store, and asks the user about geolocation
 * requests. It shows fullscreen video by wrapping the view the page supplies in a black container
 * laid over the activity's decor view. customView, customViewContainer and customViewCallback
 * carry that fullscreen state from showCustomView to hideCustomView.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.db.DBManager;
import com.welsalor.browser.model.Bookmarks;

public class FullscreenChromeClient extends WebChromeClient {
    /**
     * Non-null exactly while a fullscreen view is attached. Both showCustomView and hideCustomView
     * test it.
     */
    private View customView;
    private FrameLayout customViewContainer;
    private CustomViewCallback customViewCallback;
    protected FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    private ProgressBar progressBar;
    private MainActivity activity;
    private TextView titleView;

    public FullscreenChromeClient(MainActivity context, ProgressBar progressBar, TextView titleView) {
        this.activity = context;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        hideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar hides and the back/forward state is sent with a final true. Any other
        // value shows the bar at that percentage; for example, 45 leaves the bar visible at 45.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            activity.updateWebViewCanBackAndCanForward(view.canGoBack(), view.canGoForward(), true);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // Each of the three outcomes invokes the callback once. Allow grants; deny and cancel
        // refuse. The retain argument is false, so the answer is not remembered.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Every received title builds a Bookmarks record from the title, the current and original
        // URLs and "0", and hands it to updateBookMarks.
        Bookmarks marks = new Bookmarks(title, view.getUrl(), view.getOriginalUrl(), "0");
        DBManager.getInstance().updateBookMarks(marks);
        titleView.setText(title);
    }

    //视频播放相关的处理
    public void showCustomView(View view, CustomViewCallback callback) {
        try {
            //如果已经是全屏
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The decor view is cast to FrameLayout, and the container is added on top of its children
        // so the video covers the whole window.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        customViewContainer = new FullscreenContainer(activity);
        customViewContainer.addView(view, matchParentParams);
        decor.addView(customViewContainer, matchParentParams);
        customView = view;
        customViewCallback = callback;
    }

    public void hideCustomView() {
        if (customView != null) {
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            // The container is removed and the state cleared before the web view is notified.
            // Without a custom view this does nothing.
            decor.removeView(customViewContainer);
            customViewContainer = null;
            customView = null;
            this.customViewCallback.onCustomViewHidden();
        }
    }

    class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
