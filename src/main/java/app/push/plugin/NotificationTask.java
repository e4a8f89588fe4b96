/*
 * Builds and posts a local notification from the arguments of a sendLocalNotification call, on the
 * worker thread started by showNotification. Argument extras go into both the notification extras
 * and the tap intent, tagged with the click marker that handleNotificationIntent recognises.
 * Tapping reopens the current activity's class. Android O and later use a channel and the platform
 * builder, and older versions use NotificationCompat without a channel.
 */
package app.push.plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.wellara.flutter_push.R;

import app.push.plugin.common.ImageLoader;
import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Set;

// 发送通道，显示通知
public class NotificationTask implements Runnable {

    public final FlutterPushPlugin plugin;
    public final MethodCall call;
    public final MethodChannel.Result result;

    public NotificationTask(FlutterPushPlugin plugin, MethodCall call, MethodChannel.Result result) {
        this.plugin = plugin;
        this.call = call;
        this.result = result;
    }

    // Answers Dart on the main thread once the notification is posted, or with the error that stopped it.
    @Override
    public void run() {
        // Any RuntimeException from show, such as a missing numeric argument or no attached
        // activity, becomes an error result; other throwables are not caught here.
        try {
            show();
            MainThreadRunner.runOnMainThread(() -> result.success(true));
        } catch (RuntimeException e) {
            MainThreadRunner.runOnMainThread(() -> result.error("sendLocalNotification", e.toString(), null));
        }
    }

    public void show() {
        String title = call.argument("title"); // 标题
        String content = call.argument("content"); // 内容
        String image = call.argument("image");
        String subtitle = call.argument("subtitle"); // 副标题
        // id, fireTime and badge are unboxed from their argument values, so a missing one throws
        // NullPointerException before anything is posted.
        int id = call.argument("id"); // id
        // fireTime only feeds setWhen, the time shown on the notification, and posting happens
        // immediately.
        long fireTime = call.argument("fireTime"); // 触发时间
        int badge = call.argument("badge"); // badge number
        String channelId = call.argument("channelId"); // channel id
        String channelName = call.argument("channelName"); // channel名字
        Map<String, Object> extra = call.argument("extra");
        // The tap target is the class of the currently attached activity, so that activity must be
        // set.
        Intent msgIntent = new Intent(FlutterPushPlugin.getAppContext(),
                FlutterPushPlugin.getActivity().getClass());
        Bundle bundle = new Bundle();
        if (extra != null) {
            // Values are stored as their toString text; for example, an extra count of 3 reaches
            // the tap intent as the string "3". Null values are skipped.
            for (String key : (Set<String>) extra.keySet()) {
                if (extra.get(key) != null) {
                    bundle.putString(key, extra.get(key).toString());
                    msgIntent.putExtra(key, extra.get(key).toString());
                }
            }
        }
        // Written after the extras, so an extra named click_action is overwritten by the marker.
        bundle.putString("click_action", "FLUTTER_LOCAL_NOTIFICATION_CLICK");
        msgIntent.putExtra("click_action", "FLUTTER_LOCAL_NOTIFICATION_CLICK");
        NotificationManager notificationManager = (NotificationManager) FlutterPushPlugin.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Using id as the request code keeps a separate PendingIntent per id; FLAG_UPDATE_CURRENT
        // replaces the extras when the same id is reused. FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(FlutterPushPlugin.getAppContext(), id, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An empty or missing channel id or name falls back to a fixed default, so all such
            // calls share the same channel.
            if (null == channelId || TextUtils.isEmpty(channelId)) {
                channelId = "default";
            }
            if (null == channelName || TextUtils.isEmpty(channelName)) {
                channelName = "通知";
            }
            // This runs on every post, but for a channel id that already exists Android does not
            // reapply lights or vibration.
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true); // 开启指示灯，如果设备有的话。
            channel.enableVibration(true); // 开启震动
            notificationManager.createNotificationChannel(channel);
            Icon smallIcon = Icon.createWithResource(FlutterPushPlugin.getAppContext(), R.mipmap.push_icon);
            Notification.Builder notificationBuilder = new Notification.Builder(FlutterPushPlugin.getAppContext(), channelId);
            notificationBuilder.setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                    .setContentTitle(title) // 设置标题
                    .setContentText(content) // 消息内容
                    .setWhen(fireTime) // 通知产生的时间，会在通知信息里显示
                    .setSmallIcon(R.mipmap.push_icon) // 设置显示图标
                    .setNumber(badge)
                    .setExtras(bundle)
                    .setContentIntent(pendingIntent);// 设置通知将要执行的动作
            if (image != null) {
                // The image is loaded synchronously on this worker thread before the notification
                // is built.
                Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle().bigPicture(ImageLoader.getInstance().loadBitmap(image));
                notificationBuilder.setStyle(bigPictureStyle);
            }
            if (subtitle != null) {
                notificationBuilder.setSubText(subtitle);
            }
            notification = notificationBuilder.build();
        } else {
            // This builder takes no channel id, so channelId and channelName are unused below
            // Android O.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(FlutterPushPlugin.getAppContext());
            notificationBuilder.setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                    .setContentTitle(title) // 设置标题
                    .setContentText(content) // 消息内容
                    .setSmallIcon(R.mipmap.push_icon) // 设置显示图标
                    .setWhen(fireTime) // 通知产生的时间，会在通知信息里显示
                    .setNumber(badge)
                    .setExtras(bundle)
                    .setContentIntent(pendingIntent); // 设置通知将要执行的动作
            if (image != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                Bitmap bitmap = ImageLoader.getInstance().loadBitmap(image);
                bigPictureStyle.bigPicture(bitmap);
                notificationBuilder.setStyle(bigPictureStyle);
            }
            if (subtitle != null) {
                notificationBuilder.setSubText(subtitle);
            }
            notification = notificationBuilder.build();
        }

        // Posting with an id that is already showing replaces that notification.
        if (notification != null) notificationManager.notify(id, notification);
    }

}
