package unnamed;

import android.content.Context;

import com.elvirio.ad.interstitialAd.InterstitialAd;
import com.welsalor.browser.APP;
import com.welsalor.browser.utils.SPUtil;

/**
 * Shows the interstitial ad at most once per SHOW_INTERVAL_MS (the time of the last one shown is
 * kept in the settings), and keeps one loading while none is ready.
 */
public class AdManager {

    private static final String PLACEMENT_ID = "1028";
    private static final String KEY_LAST_SHOWN = "interstitial_last_shown";
    private static final long SHOW_INTERVAL_MS = 3 * 60 * 1000;

    private static AdManager instance;
    private InterstitialAd interstitialAd;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Shows the loaded interstitial if the interval since the last one shown has passed; loads one
     * if none is ready.
     */
    public void showAdIfDue() {
        Context context = APP.getInstance();
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(PLACEMENT_ID);
        }
        if (!interstitialAd.isReady()) {
            interstitialAd.loadAd(context);
            return;
        }
        SPUtil settings = SPUtil.getInstance(context);
        long lastShown = (Long) settings.get(KEY_LAST_SHOWN, 0L);
        long now = System.currentTimeMillis();
        if (now - lastShown >= SHOW_INTERVAL_MS) {
            interstitialAd.show(context);
            settings.save(KEY_LAST_SHOWN, now);
        }
    }
}
