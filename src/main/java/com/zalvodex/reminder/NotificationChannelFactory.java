package com.zalvodex.reminder;

import android.app.NotificationChannel;

/**
 * create needs API 26 or higher, so callers check the SDK version before calling it.
 */
public final class NotificationChannelFactory {
    public static void prepare() {

    }

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
