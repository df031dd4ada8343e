// Stand-in for JPush (cn.jpush.android.api): holds the notification icon the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
