/*
 * Stand-in for the weather SDK's receiver (com.daps.weather.reciver.DapWeatherBroadcastReceiver,
 * outside code), action com.daps.weather.broadcast. WeatherNotifier sends it two kinds of intent:
 * the announcement after a notification was posted (extra "notification_pkg"; a weather
 * notification posted by another app cancels this app's), and the tap on the notification, which
 * collapses the status bar and opens the app.
 */
package com.daps.weather.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daps.weather.DapWeatherActivity;

import unnamed.WeatherNotifier;

public class DapWeatherBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherNotifier notifier = WeatherNotifier.getInstance(context);
        String pkg = intent.getStringExtra("notification_pkg");
        if (pkg != null) {
            notifier.cancelNotificationIfOtherPackage(context, pkg);
            return;
        }
        notifier.collapseStatusBar(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.putExtra(DapWeatherActivity.EXTRA_PUSH_TYPE, intent.getStringExtra(DapWeatherActivity.EXTRA_PUSH_TYPE));
            context.startActivity(launch);
        }
    }
}
