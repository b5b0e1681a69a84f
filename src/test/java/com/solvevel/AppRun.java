package com.solvevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.ApiServer;
import backend.SmsGateway;
import com.solvevel.data.RequestData;
import com.solvevel.data.SendSmsData;
import com.solvevel.data.UserData;
import com.solvevel.retrofit.HttpApi;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as its users do, against the backend's replacement on this machine. */
public final class AppRun {
    private AppRun() {
    }

    public static void server() {
        ApiServer.start(8077);
    }

    /** A user registered through the app's own calls and logged in on this device, as LoginActivity leaves it. */
    public static UserData user(String phone, String nickname) {
        try {
            SendSmsData sms = new SendSmsData();
            sms.setPhone(phone);
            sms.setSmsType("USER_REGISTER");
            HttpApi.getInstance().getHttpInterface().buildAndSendSms(new RequestData<>(sms)).execute();
            UserData u = new UserData();
            u.setPhone(phone);
            u.setCode(SmsGateway.lastCode(phone));
            u.setPassword("123456");
            u.setRePass("123456");
            u.setNickname(nickname);
            u.setAgree(true);
            UserData data = HttpApi.getInstance().getHttpInterface().registered(new RequestData<>(u)).execute().body().getData();
            YKBBApplication.instance.setUserData(data);
            YKBBApplication.instance.setToken(data.getToken());
            return data;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the main looper run, and the backend answer, until nothing more arrives. */
    public static void settle() {
        long quiet = 0;
        while (quiet < 400) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet = busy ? 0 : quiet + 50;
        }
    }

    /** The activity that the app started last, built and shown. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible TextViews, in screen order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    public static void shot(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
