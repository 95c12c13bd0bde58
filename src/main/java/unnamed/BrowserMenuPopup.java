/*
 * A bottom-anchored, full-width popup offering three actions. Each action dismisses the popup and
 * then forwards to a MenuListener, if one is set. showAt places the popup above the navigation
 * bar, slides its content up and dims the activity window. The dismiss listener set in the
 * constructor restores the window on every dismissal.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsalor.browser.R;

/**
 *  Bottom popup offering bookmark, speed and home screen actions.
 */
public class BrowserMenuPopup extends PopupWindow {
	private Activity activity;
	private TextView bookmarkView, speedView, homeView;
	private TranslateAnimation slideAnimation;
	/**
	 * Stays null until setListener is called; clicks then only dismiss the popup.
	 */
	private MenuListener listener;

	public BrowserMenuPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		View panel = LayoutInflater.from(activity)
			.inflate(R.layout.browser_menu_popup, null);
		// The content view must be set before findViews, which looks the views up through
		// getContentView.
		setContentView(panel);

		setupPopup();
		findViews();
		bindListeners();

		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				restoreBackground();
			}
		});
	}

	private void bindListeners() {
		bookmarkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss runs the dismiss listener, so the window is undimmed before the callback
				// acts.
				dismiss();
				if (listener != null) { listener.onBookMarkClick(); }
			}
		});

		speedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) { listener.onSpeedClick(); }
			}
		});

		homeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) { listener.onHomeScreenClick(); }
			}
		});
	}

	private void findViews() {
		bookmarkView = (TextView) getContentView()
			.findViewById(R.id.book_mark_panel_icon);
		speedView = (TextView) getContentView()
			.findViewById(R.id.speed_panel_icon);
		homeView = (TextView) getContentView()
			.findViewById(R.id.home_panel_icon);
	}

	private void setupPopup() {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// or the back key dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());

		// Y runs from 1.0 to 0.0 of the parent's height, so the content starts one full height
		// below its place and slides up over 200 ms, accelerating.
		slideAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 
			0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
			0.0f);
		slideAnimation.setInterpolator(new AccelerateInterpolator());
		slideAnimation.setDuration(200);
	}

	public void showAt(View v) {
		// The y offset of one navigation-bar height keeps the popup from sitting under the
		// navigation bar.
		showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
			BrowserMenuPopup2.getNavigationBarHeight(activity));
		getContentView().startAnimation(slideAnimation);
		dimBackground();
	}

	private void dimBackground() {
		WindowManager.LayoutParams param = activity.getWindow().getAttributes();
		// Alpha 0.4 fades the whole activity window behind the popup until restoreBackground sets
		// it back to 1.0.
		param.alpha = 0.4f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(param);
	}

	private void restoreBackground() {
		WindowManager.LayoutParams param = activity.getWindow().getAttributes();
		// Runs on every dismissal, whether from a menu click, an outside tap or the back key.
		param.alpha = 1.0f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(param);	
	}

	public void setListener(MenuListener l) { this.listener = l; }

	public interface MenuListener {
		/* Callbacks */
		void onSpeedClick();
		void onHomeScreenClick();
		void onBookMarkClick();
	}
}
