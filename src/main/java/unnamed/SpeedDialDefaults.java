/*
 * Supplies fixed browser defaults: a public static home URL and user-agent string, plus a method
 * that builds the starting speed-dial list. Each entry pairs a label, a URL, a drawable resource
 * and a trailing number that counts up from 0 in the order entries are added.
 */
package unnamed;

import com.welsalor.browser.R;
import com.welsalor.browser.model.SpeedLabel;

import java.util.ArrayList;
import java.util.List;

public class SpeedDialDefaults {

    public static String homeUrl = "";
    /**
     * Public, non-final static, so any reassignment is seen by every reader in the same process.
     */
    public static String userAgent = "Mozilla/5.0 (Windows; U; "
            + "Windows NT 5.1; en-US) AppleWebKit/534.7 "
            + "(KHTML, like Gecko) Chrome/7.0.517.44 "
            + "Safari/534.7";

    /**
     * A new ArrayList is built on each call, so a caller can change the returned list without
     * affecting later calls.
     */
    public static List<SpeedLabel> getDefaultSpeedLabels() {
        List<SpeedLabel> labels = new ArrayList<>();
        labels.add(new SpeedLabel("Facebook", "https://www.facebook.com/", null, R.drawable.fb, 0));
        labels.add(new SpeedLabel("Google", "https://www.google.com/", null, R.drawable.google, 1));
        labels.add(new SpeedLabel("LinkedIn", "https://www.linkedin.com/", null, R.drawable.linkdin, 2));
        labels.add(new SpeedLabel("Instagram", "https://www.instagram.com/", null, R.drawable.insta, 3));
        labels.add(new SpeedLabel("Twitter", "https://twitter.com/", null, R.drawable.tw, 4));

        labels.add(new SpeedLabel("Bing", "https://www.bing.com", null, R.drawable.bing, 5));
        labels.add(new SpeedLabel("Wikipedia", "https://www.wikipedia.org", null, R.drawable.wikipedia, 6));
        labels.add(new SpeedLabel("Netflix", "https://www.netflix.com", null, R.drawable.netflix, 7));
        labels.add(new SpeedLabel("Yahoo", "https://www.yahoo.com", null, R.drawable.yahoo, 8));
        labels.add(new SpeedLabel("Amazon", "https://www.amazon.com", null, R.drawable.amazon, 9));
        // Eleven entries in all, so this last one carries 10.
        labels.add(new SpeedLabel("Kingo", "https://www.kingoapp.com", null, R.drawable.kingolabs, 10));
        return labels;
    }

}
