/*
 * Decides which URLs the web view loads itself and which go out as ACTION_VIEW intents. It also
 * keeps the activity's URL field and back/forward state in step with page loads. The String
 * overload of shouldOverrideUrlLoading tests, in order: about:blank, an external app scheme, an
 * email or phone hit-test, and finally a normal load.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welsalor.browser.activities.MainActivity;

public class LinkWebViewClient extends WebViewClient {
    private MainActivity activity;
    private TextView urlView;

    public LinkWebViewClient(MainActivity activity, TextView urlView) {
        this.activity = activity;
        this.urlView = urlView;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the web view from navigating to about:blank.
        if ("about:blank".equals(url)) {
            return true;
        } else if (isExternalAppUrl(url)) {
            // swallow this app-link scheme instead of opening it
            if (url.startsWith("snssdk143://") && url.endsWith("&gd_label=click_wap_list_article")) {
                return true;
            } else {
                // openExternalApp always returns true, so the web view never loads these URLs
                // itself, even when no app accepts the intent.
                return openExternalApp(url);
            }
        } else if (view.getHitTestResult() != null && view.getHitTestResult().getType() == WebView.HitTestResult.EMAIL_TYPE) {
            launchViewIntent(url);
            return true;
        } else if (view.getHitTestResult() != null && view.getHitTestResult().getType() == WebView.HitTestResult.PHONE_TYPE) {
            launchViewIntent(url);
            return true;
        } else {
            // Shows the URL before the web view goes on to load it normally.
            urlView.setText(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Passes false here, while the chrome client passes true once progress reaches 100.
        activity.updateWebViewCanBackAndCanForward(view.canGoBack(), view.canGoForward(), false);
        urlView.setText(view.getUrl());
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        activity.onPagerFinish();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    private boolean isExternalAppUrl(String url) {
        boolean result = url.startsWith("vnd.") || url.startsWith("rtsp://") ||
                url.startsWith("itms://") || url.startsWith("itpc://");
        if (!result) {
            result = url.contains("://") && !url.startsWith("http://") &&
                    !url.startsWith("https://") && !url.startsWith("ftp://");
        }
        return result;
    }

    private boolean openExternalApp(String url) {
        try {
            // Failures such as no activity handling the URI are swallowed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {

        }
        return true;
    }

    // opens the URL with an ACTION_VIEW intent
    public void launchViewIntent(String url) {
        openExternalApp(url);
    }
}
