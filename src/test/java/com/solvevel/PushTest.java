package com.solvevel;

import static com.solvevel.AppRun.api;
import static com.solvevel.AppRun.as;
import static com.solvevel.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.solvevel.data.RequestData;
import com.solvevel.data.SaveUserAttention;
import com.solvevel.data.UserData;
import com.solvevel.ui.activity.MainActivity;
import com.solvevel.ui.activity.SplashActivity;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J: push notifications and the unread mark. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    static TextView tab(Activity main, int i) {
        return (TextView) ((LinearLayout) main.findViewById(R.id.layout_home_tabs)).getChildAt(i);
    }

    @Test
    public void openedPushShowsNotificationsTab() {
        AppRun.user("13800000160", "推送");
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.solvevel").setPackage("com.solvevel");
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = AppRun.started();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity main = AppRun.next();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(Color.parseColor("#fe9600"), tab(main, 2).getCurrentTextColor());

        // while the app runs, the push goes straight to the main screen
        shadowOf(app).clearNextStartedActivities();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = AppRun.started();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("switchTab", 0));
    }

    /** A new user follows me, which brings me a notification; then I am logged in again. */
    static void followedBy(UserData me, String phone, String nickname) throws IOException {
        AppRun.user(phone, nickname);
        SaveUserAttention follow = new SaveUserAttention();
        follow.setFollowType("ATTENTION_USER");
        follow.setObjId(new String[]{me.getId()});
        api().saveUserAttention(new RequestData<>(follow)).execute();
        as(me);
    }

    @Test
    public void unreadNotificationMarksTheTab() throws IOException {
        UserData me = AppRun.user("13800000161", "被关注");
        Activity main = open(MainActivity.class);
        assertNull(tab(main, 2).getCompoundDrawables()[2]);

        followedBy(me, "13800000162", "关注者");
        main = open(MainActivity.class);
        assertNotNull(tab(main, 2).getCompoundDrawables()[2]);
    }

    @Test
    public void pushOpenedWhileRunningReloadsNotifications() throws IOException {
        UserData me = AppRun.user("13800000163", "推送中");
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
        Activity main = running.get();
        View list = ((ViewGroup) main.findViewById(R.id.layout_home_container)).getChildAt(2);
        assertEquals(List.of(), AppRun.rows(list, R.id.txt_title));

        followedBy(me, "13800000164", "推送关注者");
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.solvevel").setPackage("com.solvevel"));
        shadowOf(Looper.getMainLooper()).idle();
        running.newIntent(AppRun.started());
        AppRun.settle();
        assertEquals(List.of("推送关注者 关注了你"), AppRun.rows(list, R.id.txt_title));
        assertNotNull(tab(main, 2).getCompoundDrawables()[2]);
    }
}
