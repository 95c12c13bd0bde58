/*
 * A WebView that configures itself for browsing when constructed and reapplies the stored user
 * agent and image preference from SPUtil before each loadUrl and reload. It hands downloads to
 * DownloadManager2 and hides or shows the activity's top and bottom bars in response to vertical
 * drags and flings. The gesture code casts the context to MainActivity. The two armed flags let
 * each touch sequence hide the bars at most once and show them at most once, and onTouchEvent
 * re-arms both when the finger lifts.
 */
package com.welsalor.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.utils.SPUtil;

import java.lang.reflect.Method;

import unnamed.DownloadInfo;
import unnamed.DownloadManager2;
import unnamed.SpeedDialDefaults;

public class RushWebView extends WebView {

    private GestureDetector gestureDetector;
    private Context context;
    private boolean hideBarsArmed = true;
    private boolean showBarsArmed = true;

    public RushWebView(Context context) {
        this(context, null);
    }

    public RushWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context is set before configureSettings, which reads SPUtil and the app directory
        // through it.
        this.context = context;
        configureSettings();
        // The stored boolean is used directly as the load-images flag, defaulting to true, and the
        // setter writes it back.
        setLoadsImagesAutomatically((Boolean) SPUtil.getInstance(context).get("is_browser_no_pic", true));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        settings.setUserAgentString((String) SPUtil.getInstance(context).get("user_agent", SpeedDialDefaults.userAgent));

        CookieManager.getInstance().setAcceptCookie(true);
        // The second call replaces the first, so ON_DEMAND is the plugin state that holds.
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // file: URLs may load, but on Jelly Bean and later their scripts can't read other file:
        // URLs or other origins.
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setSupportZoom(true);

        // Pinch zoom stays supported while the on-screen zoom buttons are hidden. Before Honeycomb
        // this is done through a reflective call to getZoomButtonsController, and any failure is
        // only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setBuiltInZoomControls(false);
            getSettings().setDisplayZoomControls(false);
        } else {
            try {
                Class<?> webview = Class.forName("android.webkit.WebView");
                Method method = webview.getMethod("getZoomButtonsController");
                ((ZoomButtonsController) method.invoke(this)).getZoomControls().setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        settings.setSupportMultipleWindows(false);

        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setOverScrollMode(OVER_SCROLL_NEVER);

        setDrawingCacheEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setGeolocationDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);

        settings.setBlockNetworkImage(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        setDownloadListener(new DownloadHandler());
        gestureDetector = new GestureDetector(context, new GestureHandler());
    }


    public void setLoadsImagesAutomatically(boolean show){
        // The choice is saved first, so reapplySettings reads the same value back before the next
        // load.
        SPUtil.getInstance(context).save("is_browser_no_pic", show);

        WebSettings settings = getSettings();
        settings.setLoadsImagesAutomatically(show);
        // JavaScript is re-enabled together with the image setting.
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public void reload() {
        // Settings are reapplied before each reload and each one-argument loadUrl, so a user agent
        // or image preference changed elsewhere takes effect. Other load methods don't reapply
        // them.
        reapplySettings();
        super.reload();
    }

    private void reapplySettings() {
        getSettings().setUserAgentString((String) SPUtil.getInstance(context).get("user_agent", SpeedDialDefaults.userAgent));
        setLoadsImagesAutomatically((Boolean) SPUtil.getInstance(context).get("is_browser_no_pic", true));
    }

    /**
     * Javascript interface: exposes the handler to the page's scripts
     *
     * @param instance the handler instance
     * @param name     the name of the js object the handler is exposed as
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object instance, String name) {
        super.addJavascriptInterface(instance, name);

    }

    @Override
    public void loadUrl(String url) {
        reapplySettings();
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Re-armed when the finger lifts, before the event reaches the detector, so the next
            // drag can toggle the bars again. The detector's result is ignored, and the WebView
            // still handles every event.
            hideBarsArmed = true;
            showBarsArmed = true;
        }
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * A holder class for a context used by the app.
     */
    public static class ContextHolder {

        // the context.
        private Context context;

        /**
         * The constructor for {@link ContextHolder}
         *
         * @param context the context.
         */
        public ContextHolder(Context context) {
            this.context = context;
        }

    }

    /**
     * The handler for downloads requested {@link RushWebView}
     */
    class DownloadHandler implements DownloadListener {

        private DownloadHandler() {

        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // All five download parameters from the WebView are passed on unchanged, together with
            // this view's context.
            DownloadInfo downloadInfo = new DownloadInfo(url, userAgent, contentDisposition, mimetype, contentLength);
            DownloadManager2.getInstance().restartDownload(downloadInfo, context);
        }

    }

    /**
     * A gesture handler for the actions of the {@link RushWebView}.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        private GestureHandler() {

        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fling velocity is in pixels per second, and a positive Y value above 500 is a fast
            // downward fling. That shows both bars, except in landscape. Returning false leaves
            // the fling to the WebView.
            if(velocityY > 500 && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                ((MainActivity)context).showTopBar();
                ((MainActivity)context).showBottomBar();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // e1 is the gesture's down event, so distances are measured from where the finger
            // first touched. Down at y 800 and now at 650 gives 150, which is more than 100, so
            // the bars hide once for this touch.
            if (e1.getY() - e2.getY() > 100 && hideBarsArmed) {
                hideBarsArmed = false;
                ((MainActivity)context).hideBottomBar();
                ((MainActivity)context).hideTopBar();
            }

            if (e2.getY() - e1.getY() > 100 && showBarsArmed) {
                showBarsArmed = false;
                // The show flag is used up even in landscape, where the bars are not shown.
                if (context.getResources().getConfiguration().orientation !=
                        Configuration.ORIENTATION_LANDSCAPE) {
                    ((MainActivity)context).showTopBar();
                    ((MainActivity)context).showBottomBar();
                }
            }
            return false;
        }
    }
}
