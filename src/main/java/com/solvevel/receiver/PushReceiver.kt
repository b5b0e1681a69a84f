/*
 * Handles the notification-opened broadcast by starting an activity in a new task with "switchTab"
 * set to 2. Any other action, or a null intent, is ignored.
 */
package com.solvevel.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solvevel.Util
import com.solvevel.ui.activity.MainActivity
import com.solvevel.ui.activity.SplashActivity

class PushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent?.action) {
            // When Util.isAppAlive reports the package, MainActivity opens directly; otherwise
            // SplashActivity gets the same extra. NEW_TASK is required because a receiver context
            // is not an activity.
            if (Util.isAppAlive(context, "com.solvevel")) {
                context.startActivity(Intent().setClass(context, MainActivity::class.java)
                        .putExtra("switchTab", 2)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } else {
                context.startActivity(Intent().setClass(context, SplashActivity::class.java)
                        .putExtra("switchTab", 2)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }

}
