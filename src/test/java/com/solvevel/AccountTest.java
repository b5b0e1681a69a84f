package com.solvevel;

import static com.solvevel.AppRun.api;
import static com.solvevel.AppRun.find;
import static com.solvevel.AppRun.open;
import static com.solvevel.AppRun.text;
import static com.solvevel.AppRun.toast;
import static com.solvevel.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import backend.SmsGateway;
import com.solvevel.data.RecommendUser;
import com.solvevel.data.RequestData;
import com.solvevel.data.UserData;
import com.solvevel.ui.activity.ChooseInterestActivity;
import com.solvevel.ui.activity.GoBianJiActivity;
import com.solvevel.ui.activity.LocalWebActivity;
import com.solvevel.ui.activity.LoginActivity;
import com.solvevel.ui.activity.MainActivity;
import com.solvevel.ui.activity.RegistActivity;
import com.solvevel.ui.activity.SuggestedUsersActivity;
import java.io.IOException;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A: account and onboarding, through the login and registration screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String started() {
        Intent i = AppRun.started();
        return i == null ? null : i.getComponent().getClassName();
    }

    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Fills the registration form as a user does, the SMS code asked for with its own button. */
    static void fillRegist(Activity r, String phone, String nickname) {
        type(r, R.id.edit_phone, phone);
        click(r, R.id.txt_getcode);
        AppRun.settle();
        type(r, R.id.edit_valid_code, SmsGateway.lastCode(phone));
        type(r, R.id.edit_password, "123456");
        type(r, R.id.edit_password2, "123456");
        type(r, R.id.edit_username, nickname);
        ((CheckBox) r.findViewById(R.id.check_agreement)).setChecked(true);
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        AppRun.user("13800000101", "张三");
        YKBBApplication.instance.logout();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.edit_phone, "13800000101");
        type(a, R.id.edit_password, "123456");
        click(a, R.id.btn_login);
        AppRun.settle();
        assertEquals("张三", YKBBApplication.instance.getUserData().getNickname());
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginStopsAtBadInputAndShowsTheRefusal() {
        AppRun.user("13800000102", "李四");
        YKBBApplication.instance.logout();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.edit_phone);
        click(a, R.id.btn_login);
        assertNotNull(phone.getError());
        type(a, R.id.edit_phone, "1380000");
        click(a, R.id.btn_login);
        assertNotNull(phone.getError());
        type(a, R.id.edit_phone, "13800000102");
        click(a, R.id.btn_login);
        assertNotNull(((EditText) a.findViewById(R.id.edit_password)).getError());
        AppRun.settle();
        assertNull(toast());
        type(a, R.id.edit_password, "654321");
        click(a, R.id.btn_login);
        AppRun.settle();
        assertEquals("密码错误", toast());
        assertNull(started());
        assertNull(YKBBApplication.instance.getUserData());
    }

    @Test
    public void weChatLoginCompletesProfileOnceThenLogsInStraight() throws IOException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.layout_wx_login);
        AppRun.settle();
        Activity r = AppRun.next();
        assertEquals(RegistActivity.class, r.getClass());
        assertEquals("完善资料", text(r, R.id.txt_title));
        assertEquals("确定", text(r, R.id.btn_regist));
        fillRegist(r, "13800000104", "微信用户");
        click(r, R.id.btn_regist);
        AppRun.settle();
        assertEquals(GoBianJiActivity.class.getName(), started());
        assertEquals("UNIT", api().seachUserHomePage(new RequestData<>(null)).execute().body().getData().getIdentity());

        YKBBApplication.instance.logout();
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.layout_wx_login);
        AppRun.settle();
        assertEquals(MainActivity.class.getName(), started());
        assertEquals("13800000104", YKBBApplication.instance.getUserData().getPhone());
    }

    @Test
    public void registersFromTheMainScreenAndComesBackSignedInWithTheChosenInterest() throws IOException {
        YKBBApplication.instance.logout();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
        ((ViewGroup) main.get().findViewById(R.id.layout_home_tabs)).getChildAt(3).performClick();
        AppRun.settle();
        Activity a = AppRun.next();
        assertEquals(LoginActivity.class, a.getClass());
        click(a, R.id.txt_title_right);
        Activity r = AppRun.next();
        assertEquals("注册", text(r, R.id.txt_title));
        fillRegist(r, "13800000103", "王五");
        click(r, R.id.txt_identity);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, ListView.class).performItemClick(null, 1, 1);
        withText(picker, "确定").performClick();
        assertEquals("个人", text(r, R.id.txt_identity));
        click(r, R.id.btn_regist);
        AppRun.settle();
        assertEquals("注册成功", toast());
        assertEquals("PERSONAGE", api().seachUserHomePage(new RequestData<>(null)).execute().body().getData().getIdentity());
        Activity interests = AppRun.next();
        click(interests, R.id.btn_go);
        interests = AppRun.next();
        click(interests, R.id.img_xinwenzixun);
        click(interests, R.id.btn_next);
        Activity suggested = AppRun.next();
        click(suggested, R.id.btn_enter);
        AppRun.settle();
        main.newIntent(AppRun.started());   // MainActivity is singleTask
        AppRun.settle();
        assertEquals("王五", text(((ViewGroup) main.get().findViewById(R.id.layout_home_container)).getChildAt(3), R.id.txt_name));
        ((ViewGroup) main.get().findViewById(R.id.layout_home_tabs)).getChildAt(0).performClick();
        AppRun.settle();
        assertTrue(AppRun.texts(YaoQuanTest.page(main.get(), 0)).contains("多地药材市场发布新规，要求经营者明码标价、票据齐全。"));
    }

    @Test
    public void registrationChecksEachFieldInTurn() {
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        Object[][] steps = {
                {0, "", "请输入手机号"},
                {R.id.edit_phone, "12345", "请输入正确的手机号"},
                {R.id.edit_phone, "13800000105", "请输入验证码"},
                {R.id.edit_valid_code, "123456", "请输入密码"},
                {R.id.edit_password, "12345", "请输入6-18位密码"},
                {R.id.edit_password, "123456", "请输入密码"},
                {R.id.edit_password2, "1234567890123456789", "请输入6-18位密码"},
                {R.id.edit_password2, "1234567", "两次密码不一致"},
                {R.id.edit_password2, "123456", "请输入用户名"},
                {R.id.edit_username, "王 五!", "用户名只能是中文、英文、数字或者三者的组合"},
                {R.id.edit_username, "王五", "请阅读并同意云帆平台用户协议"},
        };
        for (Object[] s : steps) {
            if ((int) s[0] != 0) type(r, (int) s[0], (String) s[1]);
            click(r, R.id.btn_regist);
            assertEquals(s[2], toast());
        }
        assertNull(started());
    }

    @Test
    public void asksForSmsCodeThenCountsDown() {
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        TextView getCode = r.findViewById(R.id.txt_getcode);
        type(r, R.id.edit_phone, "1380000");
        getCode.performClick();
        AppRun.settle();
        assertTrue(getCode.isEnabled());
        type(r, R.id.edit_phone, "13800000106");
        getCode.performClick();
        AppRun.settle();
        assertNotNull(SmsGateway.lastCode("13800000106"));
        assertFalse(getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void readsUserAgreement() {
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        click(r, R.id.txt_agreement);
        AppRun.settle();
        Activity web = AppRun.next();
        assertEquals(LocalWebActivity.class, web.getClass());
        assertEquals("用户协议", text(web, R.id.txt_title));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("云帆平台用户协议"));
    }

    @Test
    public void resetsForgottenPassword() throws IOException {
        AppRun.user("13800000107", "赵六");
        YKBBApplication.instance.logout();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.txt_forgot_password);
        Activity f = AppRun.next();
        type(f, R.id.edit_phone, "13800000107");
        click(f, R.id.txt_getcode);
        AppRun.settle();
        type(f, R.id.edit_valid_code, SmsGateway.lastCode("13800000107"));
        type(f, R.id.edit_password, "654321");
        type(f, R.id.edit_password2, "654321");
        click(f, R.id.btn_submit);
        AppRun.settle();
        assertEquals("密码已重置,请重新登录", toast());
        assertTrue(f.isFinishing());
        UserData login = new UserData();
        login.setPhone("13800000107");
        login.setPassword("654321");
        login.setLoginType("ACCOUNT_PASSWORD");
        assertTrue(api().phoneLogin(new RequestData<>(login)).execute().body().isSuccess());
    }

    @Test
    public void afterRegisteringGoesOnToInterests() {
        GoBianJiActivity g = Robolectric.buildActivity(GoBianJiActivity.class).setup().get();
        click(g, R.id.btn_go);
        assertEquals(ChooseInterestActivity.class.getName(), started());
        assertTrue(g.isFinishing());
    }

    @Test
    public void choosesInterestThenSuggestedUsers() {
        ChooseInterestActivity c = Robolectric.buildActivity(ChooseInterestActivity.class).setup().get();
        click(c, R.id.img_daniutanyao);
        click(c, R.id.btn_next);
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(SuggestedUsersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ABOUT", next.getStringExtra("articleCode"));
        click(c, R.id.txt_title_right2);
        assertEquals(SuggestedUsersActivity.class.getName(), started());
    }

    @Test
    public void followsRecommendedUser() throws IOException {
        AppRun.user("13800000110", "推荐甲");
        AppRun.user("13800000111", "新人乙");
        RecommendUser first = api().recommendUsers(new RequestData<>(null)).execute().body().getData().get(0);
        SuggestedUsersActivity s = open(SuggestedUsersActivity.class);
        View item = ((RecyclerView) s.findViewById(R.id.recycler_users)).getChildAt(0);
        assertEquals(first.getNikeName(), ((TextView) item.findViewById(R.id.txt_name)).getText().toString());
        item.findViewById(R.id.img_thumb).performClick();
        click(s, R.id.btn_enter);
        AppRun.settle();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(api().seachUserInfo(new RequestData<>(first.getUserId())).execute().body().getData().getAttentionStatus());
    }

    @Test
    public void expiredSessionGoesBackToLogin() throws IOException {
        AppRun.user("13800000112", "孙七");
        AppRun.loggedInElsewhere("13800000112");
        open(SuggestedUsersActivity.class);
        assertNull(YKBBApplication.instance.getUserData());
        assertNull(YKBBApplication.instance.getToken());
        assertEquals(LoginActivity.class.getName(), started());
    }
}
