/*
 * Wraps NotificationCompat.Builder so callers chain the small icon, custom view, tap intent,
 * priority and a sound flag, then call build(). The sound flag is only stored when set and applied
 * in build(), which chooses both the channel and the defaults from it, so setSoundEnabled may come
 * anywhere in the chain before build(). On Android 8 and later, build() also registers the chosen
 * channel every time it runs.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.welsalor.browser.R;

public class NotificationHelper {

    /**
     * NotificationCompat.Builder with a sound switch: with sound the notification plays the default
     * sound, without it none. From Android 8 the sound belongs to the channel, so each setting has
     * its own channel, created when the notification is built.
     */
    public static class NotificationBuilder {

        private static final String CHANNEL_SOUND = "weather";
        private static final String CHANNEL_SILENT = "weather_silent";

        private final Context context;
        private final NotificationCompat.Builder builder;
        /**
         * Defaults to true, so a builder that never calls setSoundEnabled plays the default sound
         * on the "weather" channel.
         */
        private boolean soundEnabled = true;

        public NotificationBuilder(Context context) {
            this.context = context;
            // The channel given here never reaches the built notification, because build() always
            // overwrites it with setChannelId.
            this.builder = new NotificationCompat.Builder(context, CHANNEL_SOUND);
        }

        public NotificationBuilder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public NotificationBuilder setContent(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        public NotificationBuilder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public NotificationBuilder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public NotificationBuilder setSoundEnabled(boolean enabled) {
            soundEnabled = enabled;
            return this;
        }

        public Notification build() {
            String channelId = soundEnabled ? CHANNEL_SOUND : CHANNEL_SILENT;
            // Below Android 8 the sound comes from these defaults, and 0 clears it; from Android 8
            // the channel's sound is used instead.
            builder.setDefaults(soundEnabled ? Notification.DEFAULT_SOUND : 0);
            builder.setChannelId(channelId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists only updates its name and
                // description, so the sound setting takes effect just the first time each id is
                // registered.
                NotificationChannel channel = new NotificationChannel(channelId, context.getString(
                        soundEnabled ? R.string.weather_channel : R.string.weather_channel_silent),
                        NotificationManager.IMPORTANCE_HIGH);
                if (!soundEnabled) {
                    // A new channel gets the default sound unless it is cleared, so without this
                    // the silent channel would still ring.
                    channel.setSound(null, null);
                }
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            }
            return builder.build();
        }
    }
}
