/*
 * Handles JPush broadcasts and routes push notifications to the app's screens or to live screens.
 * onReceive dispatches on the action string. A received notification goes to handleNotification,
 * which reads the JPush extras Bundle and parses its custom EXTRA JSON. It then uses
 * getForegroundState (getPackageUid plus isAppInForeground) to choose between posting an EventBus
 * event and opening WelcomeActivity. The order details arrive as a JSON string under the "order"
 * key and are unpacked either into a Bundle (buildOrderBundle) or into a ProfileData event
 * (parseOrderInfo). An opened notification starts MessageCenterActivity or WelcomeActivity,
 * depending on the stored token.
 */
package com.prisavo.beibuwan.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisavo.beibuwan.activity.home.WelcomeActivity;
import com.prisavo.beibuwan.activity.order.MessageCenterActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.event.MessageEvent;
import com.prisavo.beibuwan.event.ProfileData;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras Bundle is the JPush payload; the received and opened branches pass it on
        // without changes.
        Bundle bundle = intent.getExtras();
        Log.d("JIGUANG-Example", "onReceive - Action : " + intent.getAction());
        // Cases match JPush's action strings by equals, so each must match the exact text. Actions
        // with empty cases are only logged above.
        switch (intent.getAction()) {
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":

                break;
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                //收到推送通知
                handleNotification(context, bundle, 1);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                //用户点击了通知（打开app）
                if (BaseApplication.getInstance().getToken() != null) {
                    Intent msgCenterIntent = new Intent(context, MessageCenterActivity.class);
                    msgCenterIntent.putExtras(bundle);
                    // NEW_TASK is required because a receiver's context is not an Activity.
                    // CLEAR_TOP reuses an instance already in the task by finishing the activities
                    // above it.
                    msgCenterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(msgCenterIntent);
                } else {
                    Intent welIntent = new Intent(context, WelcomeActivity.class);
                    welIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(welIntent);
                }
                break;
            case "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION":

                break;
            case "cn.jpush.android.intent.REGISTRATION":
                // 接受Registration Id 广播
                break;

            case "cn.jpush.android.intent.CONNECTION":

                break;
            default:

                break;
        }
    }

    /**
     * 处理收到的通知，根据 app 所处状态打开页面或发送事件
     *
     * @see #getForegroundState(Context)
     */
    private static void handleNotification(Context context, Bundle bundle, int action) {
        // These are JPush's extra keys for title, alert text, the custom extras JSON, the
        // notification id and the message id. getInt gives 0 when the id is absent.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String content = bundle.getString("cn.jpush.android.ALERT");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        String file = bundle.getString("cn.jpush.android.MSG_ID");
        // The buffer only builds the log line. Empty title, content or extras are skipped, while
        // the id and message id are always appended. For example, title "A", extras "{}", id 5 and
        // message id "m1" give "title-Aextras-{}notificationId-5file-m1".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(title)) {
            sb.append("title-" + title);
        }
        if (!TextUtils.isEmpty(content)) {
            sb.append("content-" + content);
        }
        if (!TextUtils.isEmpty(extras)) {
            sb.append("extras-" + extras);
        }
        sb.append("notificationId-" + notifactionId);
        sb.append("file-" + file);

        Log.i("JIGUANG-Example", "通知内容：" + sb.toString());
        // A null extras string parses to null here and ends processing, so notifications without
        // custom JSON are only logged.
        JSONObject jsonExtras = JSON.parseObject(extras);
        if (jsonExtras == null) return;
        // State 1 posts an event for screens already showing. State 0 opens a page only when
        // action is 2. State -1 does nothing.
        switch (getForegroundState(context)) {//处于app后台，进入app
            case 0:
                if (action == 2) {
                    openOrderPage(context, jsonExtras, action, notifactionId);
                }
                break;
            case 1:  //处于app前台，发送广播
                postEventMessage(context, jsonExtras, action, notifactionId);
                break;
            case -1://app杀进程，不处理
                break;
            default:
                break;

        }
    }

    /**
     * 返回值 -1 证明 app 被系统杀进程了
     * 返回值 0 证明 app 在后台运行
     * 返回值 1 证明 app 在前台运行
     */
    private static int getForegroundState(Context context) {
        // The app counts as alive when the package manager resolves a positive uid for this
        // package name; a failed lookup gives -1. Only then is foreground importance checked.
        if (getPackageUid(context, "com.prisavo.beibuwan") > 0) {
            if (isAppInForeground(context)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * 把推送中的订单信息放入 Bundle
     */
    private static Bundle buildOrderBundle(JSONObject extras) {
        // Always returns a non-null Bundle. It is empty when extras is null or "order" does not
        // parse to an object. The nested JSON string is parsed a second time, and its fields are
        // renamed to screen keys, e.g. plateNumber→plateNo, entry→ets, exitPosition→exit,
        // payment→PayFee. A missing field is stored as null.
        Bundle bundle = new Bundle();
        if (extras != null) {
            String orderString = extras.getString("order");
            JSONObject orderObject = JSON.parseObject(orderString);
            if (orderObject != null) {
                bundle.putString("plateNo", orderObject.getString("plateNumber"));
                bundle.putString("car_photo", orderObject.getString("car_photo"));
                bundle.putString("ets", orderObject.getString("entry"));
                bundle.putString("exit", orderObject.getString("exitPosition"));
                bundle.putString("payState", orderObject.getString("payState"));
                bundle.putString("PayFee", orderObject.getString("payment"));
                bundle.putString("payTime", orderObject.getString("paymentTime"));
            }
        }
        return bundle;
    }

    /**
     * 获取推送中订单信息
     */
    private static ProfileData parseOrderInfo(JSONObject extras) {
        // Maps order fields onto ProfileData's generic setters: plateNumber→title,
        // car_photo→subtitle, entry→author, exitPosition→summary, payState→remark,
        // paymentType→status, payment→token. Each is set only if its key is present, so absent
        // keys leave the ProfileData defaults.
        ProfileData data = new ProfileData();
        if (extras != null && extras.containsKey("order")) {
            String orderString = extras.getString("order");
            JSONObject orderObject = JSON.parseObject(orderString);
            if (orderObject != null) {
                if (orderObject.containsKey("plateNumber")) {
                    data.setTitle(orderObject.getString("plateNumber"));
                }
                if (orderObject.containsKey("car_photo")) {
                    data.setSubtitle(orderObject.getString("car_photo"));
                }
                if (orderObject.containsKey("entry")) {
                    data.setAuthor(orderObject.getString("entry"));
                }
                if (orderObject.containsKey("exitPosition")) {
                    data.setSummary(orderObject.getString("exitPosition"));
                }
                if (orderObject.containsKey("payState")) {
                    data.setRemark(orderObject.getString("payState"));
                }
                if (orderObject.containsKey("payState")) {
                    data.setRemark(orderObject.getString("payState"));
                }
                if (orderObject.containsKey("paymentType")) {
                    data.setStatus(orderObject.getInteger("paymentType").intValue());
                }
                String PayFee = null;
                String TatlFee = null;
                // The discount is totalPrice minus payment. For example, totalPrice "30.5" and
                // payment "25" give 5.5. It stays 0 when either string is null or not numeric,
                // because the parse exception is caught and only printed.
                double discountFee = 0;
                if (orderObject.containsKey("payment")) {
                    PayFee = orderObject.getString("payment");
                    data.setToken(PayFee);
                }
                if (orderObject.containsKey("payment")) {
                    TatlFee = orderObject.getString("totalPrice");
                }
                if (PayFee != null && TatlFee != null) {
                    try {
                        discountFee = Double.parseDouble(TatlFee) - Double.parseDouble(PayFee);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // The amount is set on every parsed order, so subscribers receive 0 rather than an
                // unset value when no discount could be computed.
                data.setAmount(discountFee);
            }
        }

        return data;
    }

    /**
     * 已经在app中，刷新信息。
     */
    private static void postEventMessage(Context context, JSONObject jsonExtras, int action, int notificationId) {
        // Nothing is posted unless "type" is present; the tag then picks the event. Subscribers
        // receive events by class through the default EventBus.
        Bundle bundle = new Bundle();
        String type = jsonExtras.getString("type");
        String tag = jsonExtras.getString("tag");
        if (type != null) {
            if ("高速通行消息".equals(tag)) {
                // A traffic message posts the ProfileData built from the nested order object.
                EventBus.getDefault().post(parseOrderInfo(jsonExtras));
            } else if ("高速入口通知".equals(tag)) {
                String car_photo = jsonExtras.getString("car_photo");
                String entry = jsonExtras.getString("entry");
                String plateNumber = jsonExtras.getString("plateNumber");
                Intent msgCenterIntent = new Intent(context, MessageCenterActivity.class);
                bundle.putString("plateNo", plateNumber);
                bundle.putString("ets", entry);
                msgCenterIntent.putExtras(bundle);
                msgCenterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // An entry notice posts a MessageEvent with code 10086, carrying the plate, entry,
                // photo, tag and type read from the top level of the extras rather than from
                // "order".
                EventBus.getDefault().post(new MessageEvent(10086, plateNumber, entry, car_photo, tag, type));
            }
        }
    }

    /**
     * 根据推送内容经欢迎页打开对应页面。
     */
    private static void openOrderPage(Context context, JSONObject jsonExtras, int action, int notificationId) {
        // Both branches launch through WelcomeActivity with an int "where" extra: 88 for the order
        // branch and 89 for the entry branch. No activity starts when type is null or the tag
        // matches neither.
        Intent orderIntent = new Intent(context, WelcomeActivity.class);
        orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        String type = jsonExtras.getString("type");
        String tag = jsonExtras.getString("tag");
        if (type != null) {
            if ("高速通行消息".equals(tag)) {
                Bundle orderBundle = buildOrderBundle(jsonExtras);
                orderBundle.putInt("where", 88);
                orderIntent.putExtras(orderBundle);
                // For action 1, the tray notification with this id is removed before the page
                // opens.
                if (action == 1) {
                    JPushInterface.clearNotificationById(context, notificationId);
                }
                context.startActivity(orderIntent);
            } else if ("高速入口通知".equals(tag)) {
                // Entry notices carry only the plate and the entry position, and their
                // notification is left in the tray.
                String entry = jsonExtras.getString("entry");
                String plateNumber = jsonExtras.getString("plateNumber");
                bundle.putInt("where", 89);
                bundle.putString("plateNo", plateNumber);
                bundle.putString("ets", entry);
                orderIntent.putExtras(bundle);
                context.startActivity(orderIntent);
            }
        }

    }

    /**
     * 判断app是否在前台。
     */
    private static boolean isAppInForeground(Context context) {
        // A null context gives false. Otherwise the method scans the running processes for one
        // named after the package whose importance is IMPORTANCE_FOREGROUND; a
        // background-importance match also gives false.
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.processName.equals(context.getPackageName())) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Returns the uid from the package's ApplicationInfo, or -1 when the lookup throws, for
     * example when the package is not installed.
     */
    public static int getPackageUid(Context context, String pkgName) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
            if (applicationInfo != null) {
                return applicationInfo.uid;
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }

    }
}
