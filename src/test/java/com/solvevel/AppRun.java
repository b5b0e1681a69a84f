package com.solvevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.ApiServer;
import backend.SmsGateway;
import com.solvevel.data.RequestData;
import com.solvevel.data.SendSmsData;
import com.solvevel.data.UserData;
import com.solvevel.retrofit.HttpApi;
import com.solvevel.retrofit.HttpInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as its users do, against the backend's replacement on this machine. */
public final class AppRun {
    /** The port of the backend's replacement, and the address the app's requests and answers carry. */
    public static final int PORT = 8077;
    public static final String URL = "http://localhost:" + PORT + "/";

    private AppRun() {
    }

    public static void server() {
        ApiServer.start(PORT);
    }

    public static HttpInterface api() {
        return HttpApi.getInstance().getHttpInterface();
    }

    /** Logs the user in on this device, as LoginActivity leaves it. */
    public static void as(UserData u) {
        YKBBApplication.instance.setUserData(u);
        YKBBApplication.instance.setToken(u.getToken());
    }

    /** A user registered through the app's own calls and logged in on this device, as LoginActivity leaves it. */
    public static UserData user(String phone, String nickname) {
        return user(phone, nickname, null, null);
    }

    /** The same, with an identity (UNIT or PERSONAGE) and a referral code (either may be null). */
    public static UserData user(String phone, String nickname, String identity, String recommendCode) {
        try {
            SendSmsData sms = new SendSmsData();
            sms.setPhone(phone);
            sms.setSmsType("USER_REGISTER");
            api().buildAndSendSms(new RequestData<>(sms)).execute();
            UserData u = new UserData();
            u.setPhone(phone);
            u.setCode(SmsGateway.lastCode(phone));
            u.setPassword("123456");
            u.setRePass("123456");
            u.setNickname(nickname);
            u.setAgree(true);
            u.setIdentityTypeEnum(identity);
            u.setRecommendCode(recommendCode);
            UserData data = api().registered(new RequestData<>(u)).execute().body().getData();
            as(data);
            return data;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The account logs in on another device, which ends its session on this one. */
    public static void loggedInElsewhere(String phone) throws java.io.IOException {
        UserData u = new UserData();
        u.setPhone(phone);
        u.setPassword("123456");
        u.setLoginType("ACCOUNT_PASSWORD");
        api().phoneLogin(new RequestData<>(u)).execute();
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

    /** The activity, built with the intent (null: none) and shown. */
    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    public static <T extends Activity> T open(Class<T> c) {
        return open(c, null);
    }

    /** The intent of the activity that the app started last (taken off the list). */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The activity that the app started last, built and shown. */
    public static Activity next() {
        Intent intent = started();
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the positive button of the latest alert dialog. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A PNG chosen in the picker the activity opened last, handed back as the picker does. */
    public static void picked(Activity a) throws Exception {
        File f = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        started();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    public static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the key into a search field and presses Enter. */
    public static void search(View root, int id, String key) {
        EditText e = root.findViewById(id);
        e.setText(key);
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** The items of the list R.id.listView, without its header and footer. */
    public static ListAdapter items(View root) {
        ListAdapter ad = ((ListView) root.findViewById(R.id.listView)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** Row i of the list as the screen draws it. */
    public static View row(View root, int i) {
        return items(root).getView(i, null, root.findViewById(R.id.listView));
    }

    /** The text `textId` of every row of the list. */
    public static List<String> rows(View root, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items(root).getCount(); i++) out.add(text(row(root, i), textId));
        return out;
    }

    /** The first view of the class in the tree, depth first. */
    public static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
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
