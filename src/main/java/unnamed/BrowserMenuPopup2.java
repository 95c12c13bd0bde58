/*
 * Shows a bottom popup menu over an Activity. The constructor inflates the menu, sets up the
 * window and a slide-up animation, binds nine views to this class as click listener, restores the
 * activity window on any dismiss, and starts refresh, add-collection and share in their disabled
 * state. showAtBottom updates the no-pic icon, places the popup above the navigation bar, animates
 * it and dims the activity window. onClick dismisses the popup and forwards the tap to
 * MenuListener. The static helpers work out the navigation bar height from framework resources and
 * a system property.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.utils.SPUtil;

import java.lang.reflect.Method;

public class BrowserMenuPopup2 extends PopupWindow implements View.OnClickListener {
    private TranslateAnimation slideAnimation;
    /**
     * Set through setMenuListener. While it is null, a tap on any item only dismisses the popup.
     */
    private MenuListener menuListener;
    /**
     * Its window's alpha is the state that dimWindow and restoreWindow change.
     */
    private Activity activity;
    private TextView historyView;
    private TextView downloadView;
    private TextView addCollectionView;
    private TextView settingView;
    private TextView shareView;
    private TextView noPicView;
    private TextView refreshView;
    private TextView quitView;
    private ImageView closeView;

    public BrowserMenuPopup2(MainActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(LayoutInflater.from(activity).inflate(2131361880, null));

        setupPopup();

        // bindViews needs the content view set above, and setClickListeners needs the fields
        // bindViews fills, so these calls must stay in this order.
        bindViews();
        setClickListeners();

        // Every dismissal, including an outside touch, runs restoreWindow through this listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindow();
            }
        });

        // These three entries start with their disabled icon and ignore taps until the caller
        // enables them.
        setRefreshState(false);
        setAddCollectionState(false);
        setShareState(false);
    }

    private void bindViews() {
        historyView = getContentView().findViewById(2131231139);
        downloadView = getContentView().findViewById(2131231138);
        addCollectionView = getContentView().findViewById(2131231137);
        settingView = getContentView().findViewById(2131231144);
        shareView = getContentView().findViewById(2131231145);
        noPicView = getContentView().findViewById(2131231140);
        refreshView = getContentView().findViewById(2131231142);
        quitView = getContentView().findViewById(2131231141);
        closeView = getContentView().findViewById(2131231136);
    }

    private void setClickListeners() {
        historyView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        addCollectionView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        noPicView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        quitView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void setupPopup() {
        /** Set up the popup window */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /** Clicks outside of the popup window will dismiss it*/
        this.setOutsideTouchable(true);
        /** This is necessary for the popup to dismiss */
        this.setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        //PopupWindow浮动下面效果
        slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        slideAnimation.setInterpolator(new AccelerateInterpolator());
        slideAnimation.setDuration(200);
    }

    public void showAtBottom(View view) {
        updateNoPicIcon();
        // With BOTTOM gravity, the y offset lifts the popup by the navigation bar height. It
        // becomes 0 when no bar is detected.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getNavigationBarHeight(activity));
        getContentView().startAnimation(slideAnimation);
        dimWindow();
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before dispatch, whatever was tapped. The case ids are the same
        // values that bindViews looks up.
        dismiss();
        if (menuListener == null)
            return;
        switch (view.getId()) {
            case 2131231139:
                menuListener.onHistoryClick();
                break;
            case 2131231138:
                menuListener.onDownloadClick();
                break;
            case 2131231137:
                menuListener.onAddCollectionClick();
                break;
            case 2131231144:
                menuListener.onSettingClick();
                break;
            case 2131231145:
                menuListener.onShareClick();
                break;
            case 2131231140:
                menuListener.onNoPicClick();
                break;
            case 2131231142:
                menuListener.onRefreshClick();
                break;
            case 2131231141:
                menuListener.onQuitClick();
                break;
            case 2131231136:
                // The close entry calls no listener method. It is reached only when menuListener
                // is set; otherwise the early return has already dismissed the popup.
                dismiss();
                restoreWindow();
                break;
            default:
                break;
        }
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private void dimWindow() {
        // Setting alpha to 0.4 fades the whole activity window behind the popup. The modified
        // attributes only take effect once written back with setAttributes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public static int getNavigationBarHeight(Context context) {
        // Returns 0 when no bar is detected, or when the framework dimen is absent, because
        // getIdentifier then returns 0.
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean configShows = rs.getBoolean(id);
            String navBarOverride = getSystemPropertyValue();
            // "1" hides the navigation bar, "0" forces it, anything else keeps the config value
            if (!"1".equals(navBarOverride)) {
                hasNavigationBar = "0".equals(navBarOverride) ? true : configShows;
            }
        } else {
            hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return hasNavigationBar;
    }

    /**
     * Reads the qemu.hw.mainkeys system property.
     */
    private static String getSystemPropertyValue() {
        // The value is read through reflection on the SystemProperties class. Below KitKat, or on
        // any exception, the result stays null, which hasNavigationBar treats as no override.
        String propValue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                propValue = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return propValue;
    }

    private void restoreWindow() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Puts the activity window back to full opacity after dimWindow.
        params.alpha = 1f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    private void updateNoPicIcon() {
        // Reads the preference with a default of true when it is unset. false selects the first
        // drawable, true the second.
        boolean noPicState = (Boolean) SPUtil.getInstance(activity).get("is_browser_no_pic", true);
        if (!noPicState) {
            Drawable drawable = activity.getResources().getDrawable(2131165381);
            noPicView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(2131165380);
            noPicView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Each of these state setters swaps the icon and the clickability together, so a disabled
     * entry also ignores taps. A null Boolean throws on unboxing.
     */
    public void setAddCollectionState(Boolean enable) {
        if (enable) {
            Drawable drawable = activity.getResources().getDrawable(2131165415);
            addCollectionView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(2131165306);
            addCollectionView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        addCollectionView.setClickable(enable);
    }

    public void setShareState(Boolean enable) {
        if (enable) {
            Drawable drawable = activity.getResources().getDrawable(2131165429);
            shareView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(2131165434);
            shareView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        shareView.setClickable(enable);
    }

    public void setRefreshState(Boolean enable) {
        if (enable) {
            Drawable drawable = activity.getResources().getDrawable(2131165427);
            refreshView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(2131165406);
            refreshView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        refreshView.setClickable(enable);
    }

    /**
     * Callbacks for the eight menu entries. Each is called after the popup has been dismissed.
     */
    public interface MenuListener {
        void onHistoryClick();

        void onDownloadClick();

        void onAddCollectionClick();

        void onSettingClick();

        void onShareClick();

        void onNoPicClick();

        void onRefreshClick();

        void onQuitClick();
    }

}
