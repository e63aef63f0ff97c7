/*
 * Posts a notification titled with the app name and showing the given text; on Android O and later
 * it first creates a channel whose id is the package name.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dravarel.mgwsa.R;

public final class Notifier {
    public final Context context;

    public Notifier(Context context) {
        this.context = context;
    }

    public final void post(String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getPackageName();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from O onward; creating one that already exists again changes
            // nothing.
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(context.getString(R.string.app_name)).setContentText(text);
        // The id is the text's hash, so posting the same text again replaces the earlier
        // notification instead of adding a new one.
        manager.notify(text.hashCode(), builder.build());
    }
}
