package com.solvevel;

import static com.solvevel.AppRun.*;
import static com.solvevel.WoDeTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import backend.ApiServer;
import com.alipay.sdk.app.PayTask;
import com.solvevel.data.PreOrder;
import com.solvevel.data.RequestData;
import com.solvevel.data.StickStatus;
import com.solvevel.payment.ali.AlipayUser;
import com.solvevel.payment.wx.WxpayUser;
import com.solvevel.ui.activity.KaiTongVipActivity;
import com.solvevel.ui.activity.LocalWebActivity;
import com.solvevel.ui.activity.VipTeQuanActivity;
import com.solvevel.ui.activity.WoDeZhiDingActivity;
import com.solvevel.ui.activity.ZhiDingActivity;
import com.solvevel.ui.widget.PagerSlidingTabStrip;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** H. VIP (points, payment, referral) and paid top placement. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
        IWXAPI.setPaidForTest(false);
    }

    @After
    public void forgetSubscribers() throws Exception {
        new YaoQuanTest().forgetSubscribers();
    }

    /** The screen that the app started last, built and shown, with its lifecycle in the test's hands. */
    static <T extends Activity> ActivityController<T> shown(Class<T> c) {
        ActivityController<T> a = Robolectric.buildActivity(c, started()).setup();
        settle();
        return a;
    }

    /** Leaves the screen with back; the system then ends it. */
    static void leave(ActivityController<?> a) {
        a.get().onBackPressed();
        assertTrue(a.get().isFinishing());
        a.pause().stop().destroy();
        settle();
    }

    static String userType() throws IOException {
        return api().seachUserBaseInfo(new RequestData<>(null)).execute().body().getData().getUserType();
    }

    static int placed() throws IOException {
        StickStatus s = new StickStatus();
        s.setStickStatus("STICK_CENTRE");
        return api().searchUserStick(new RequestData<>(s)).execute().body().getData().size();
    }

    static List<String> tabs(Activity a, int stripId) {
        ViewGroup c = ((PagerSlidingTabStrip) a.findViewById(stripId)).getTabsContainer();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < c.getChildCount(); i++) out.addAll(AppRun.texts(c.getChildAt(i)));
        return out;
    }

    /** The VIP screen as the "me" tab opens it; the "me" screen stays open behind it. */
    static Activity vip(Activity main) {
        click(main, R.id.txt_vip_goon);
        Intent i = started();
        assertTrue(i.hasExtra("memberEndTime"));
        return open(VipTeQuanActivity.class, i);
    }

    // ---- H4 ----
    @Test
    public void vipPrivilegesShowThreeWaysAndLeadToOpening() {
        AppRun.user("13600000201", "会员甲");
        Activity a = vip(me());
        assertTrue(texts(a).contains("开通会员"));
        assertEquals(View.GONE, a.findViewById(R.id.txt_vip_due).getVisibility());
        assertEquals(List.of("积分成为会员", "支付成为会员", "推荐成为会员"), tabs(a, R.id.tab_vip));
        click(a, R.id.layout_kthy);
        assertEquals(KaiTongVipActivity.class.getName(), started().getComponent().getClassName());
    }

    // ---- H5 ----
    @Test
    public void openingVipShowsTheSameWaysReferralFirst() throws IOException {
        AppRun.user("13600000202", "会员乙");
        String code = api().searchOpenMemberInfo(new RequestData<>(null)).execute().body().getData().getUserRecommendVO().getReferralCode();
        Activity a = open(KaiTongVipActivity.class, new Intent());
        assertEquals(List.of("推荐成为会员", "积分成为会员", "支付成为会员"), tabs(a, R.id.tab_vip));
        assertEquals(code, text(page(a, R.id.vp_vip, 0), R.id.txt_tuijianma));
    }

    // ---- H6 ----
    @Test
    public void vipWithPointsNeedsEnoughPoints() throws IOException {
        AppRun.user("13600000203", "会员丙");
        Activity main = me();
        Activity a = vip(main);
        View p = page(a, R.id.vp_vip, 0);
        assertEquals("0", text(p, R.id.txt_jifen));
        click(p, R.id.btn_duihuan);
        assertEquals("积分不足", toast());
        assertFalse(a.isFinishing());
        earn100();
        a = vip(main);
        click(page(a, R.id.vp_vip, 0), R.id.btn_duihuan);
        assertEquals("积分支付成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("member", userType());
        assertEquals("member", YKBBApplication.instance.getUserData().getUserType());
    }

    // ---- H7 ----
    @Test
    public void vipPaymentUnpaidLeavesUserPaidMakesMember() throws IOException {
        AppRun.user("13600000204", "会员丁");
        Activity main = me();
        View p = page(vip(main), R.id.vp_vip, 1);
        click(p, R.id.btn_pay);
        Intent ali = started();
        assertEquals(AlipayUser.class.getName(), ali.getComponent().getClassName());
        open(AlipayUser.class, ali);
        assertEquals("支付未完成", toast());
        assertEquals("mandarin", userType());
        assertTrue(texts(main).contains("开通会员 >"));

        IWXAPI.setPaidForTest(true);
        click(p, R.id.view_wechat);
        click(p, R.id.btn_pay);
        Intent wx = started();
        assertEquals(WxpayUser.class.getName(), wx.getComponent().getClassName());
        assertTrue(ApiServer.notifyPaid(wx.getStringExtra("payStr")));
        open(WxpayUser.class, wx);
        assertEquals("member", userType());
        assertTrue(texts(main).contains("会员续费 >"));
        assertEquals("支付成功", toast());
    }

    // ---- H8 ----
    @Test
    public void referralCodeIsShownCopiedAndInviteesListed() throws IOException {
        com.solvevel.data.UserData inviter = AppRun.user("13600000205", "推荐人");
        String code = api().searchOpenMemberInfo(new RequestData<>(null)).execute().body().getData().getUserRecommendVO().getReferralCode();
        AppRun.user("13600000206", "被推荐人", "UNIT", code);
        AppRun.user("13600000251", "被推荐二", "UNIT", code);
        as(inviter);
        assertEquals("mandarin", userType());        // the 30 VIP days come with the third invitee
        AppRun.user("13600000252", "被推荐三", "UNIT", code);
        as(inviter);
        assertEquals("member", userType());
        View p = page(vip(me()), R.id.vp_vip, 2);
        assertEquals(code, text(p, R.id.txt_tuijianma));
        assertTrue(AppRun.texts(p).contains("被推荐人"));
        click(p, R.id.txt_fuzhi_code);
        assertEquals("推荐码已复制到剪切板", toast());
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- H9 ----
    @Test
    public void topPlacementUnpaidKeepsPostPaidPlacesIt() throws IOException {
        AppRun.user("13600000207", "置顶甲");
        supply("置顶黄芪", "2099-12-31");
        Activity fabu = fromMe(R.id.layout_fabu);
        row(page(fabu, R.id.viewpager, 0), 0).findViewById(R.id.layout_zhiding).performClick();
        Activity z = open(ZhiDingActivity.class, started());
        pick(z, R.id.txt_type);
        pick(z, R.id.txt_date);
        assertEquals("￥10.0 去支付", ((Button) z.findViewById(R.id.btn_pay)).getText().toString());

        click(z, R.id.txt_wxpay);
        click(z, R.id.btn_pay);
        open(WxpayUser.class, started());
        assertEquals("支付未完成", toast());
        assertEquals(0, placed());
        assertFalse(z.isFinishing());

        PayTask.setPaidForTest(true);
        click(z, R.id.txt_alipay);
        click(z, R.id.btn_pay);
        Intent ali = started();
        assertTrue(ApiServer.notifyPaid(ali.getStringExtra("payStr")));
        open(AlipayUser.class, ali);
        assertTrue(ShadowToast.showedToast("置顶成功"));
        assertTrue(z.isFinishing() && fabu.isFinishing());
        assertEquals(1, placed());
    }

    /** Paying from the 货车 tab of 我的发布, whose 供应 page has no view then, places the truck. */
    @Test
    public void topPlacementPaidFromTrucksTab() throws IOException {
        AppRun.user("13600000210", "置顶丁");
        ChuYunTest.truck(12, "PERSONAGE");
        Activity fabu = fromMe(R.id.layout_fabu);
        ((PagerSlidingTabStrip) fabu.findViewById(R.id.tab)).getTabsContainer().getChildAt(2).performClick();
        settle();
        row(page(fabu, R.id.viewpager, 2), 0).findViewById(R.id.layout_zhiding).performClick();
        Activity z = open(ZhiDingActivity.class, started());
        pick(z, R.id.txt_type);
        pick(z, R.id.txt_date);
        PayTask.setPaidForTest(true);
        click(z, R.id.btn_pay);
        Intent ali = started();
        assertTrue(ApiServer.notifyPaid(ali.getStringExtra("payStr")));
        open(AlipayUser.class, ali);
        assertTrue(ShadowToast.showedToast("置顶成功"));
        assertEquals(1, placed());
    }

    /** 置顶 left unpaid, and 我的发布 closed: paying VIP afterwards places nothing and reloads no closed page. */
    @Test
    public void vipPaidAfterLeavingTopPlacementUnpaid() throws IOException {
        AppRun.user("13600000211", "置顶戊");
        supply("置顶白术", "2099-12-31");
        Activity main = me();
        click(main, R.id.layout_fabu);
        ActivityController<?> fabu = shown(com.solvevel.ui.activity.WoDeFaBuActivity.class);
        row(page(fabu.get(), R.id.viewpager, 0), 0).findViewById(R.id.layout_zhiding).performClick();
        leave(shown(ZhiDingActivity.class));
        leave(fabu);
        PayTask.setPaidForTest(true);
        click(page(vip(main), R.id.vp_vip, 1), R.id.btn_pay);
        Intent ali = started();
        assertTrue(ApiServer.notifyPaid(ali.getStringExtra("payStr")));
        open(AlipayUser.class, ali);
        assertEquals("member", userType());
        assertFalse(ShadowToast.showedToast("置顶成功"));
        assertEquals(0, placed());
    }

    // ---- H10 ----
    @Test
    public void topPlacementExplanationShowsItsRules() throws IOException {
        AppRun.user("13600000208", "置顶乙");
        String id = supply("置顶党参", "2099-12-31");
        Activity z = open(ZhiDingActivity.class, new Intent().putExtra("id", id).putExtra("type", "STICK_SUPPLY"));
        pick(z, R.id.txt_type);
        pick(z, R.id.txt_date);
        click(z, R.id.txt_title_right2);
        Intent web = started();
        assertEquals(LocalWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("ContentInfo").contains("供应信息置顶说明"));
    }

    // ---- H11 ----
    @Test
    public void myTopPlacementsListActiveAndFinished() throws IOException {
        AppRun.user("13600000209", "置顶丙");
        PreOrder o = new PreOrder();
        o.setId("P_SUPPLY_3");
        o.setPaymentEnum("ALIPAY");
        o.setPriceTypeEnum("STICK");
        o.setStickType("STICK_SUPPLY");
        o.setStickPriceType("ALL_STICK_FRONT");
        o.setStickId(supply("置顶当归", "2099-12-31"));
        ApiServer.notifyPaid(api().preCreateOrder(new RequestData<>(o)).execute().body().getData().getOrderId());
        Activity a = fromMe(R.id.layout_zhiding);
        assertEquals(WoDeZhiDingActivity.class, a.getClass());
        assertEquals(List.of("置顶当归"), rows(page(a, R.id.viewpager, 0), R.id.txt_name));
        assertEquals(View.VISIBLE, page(a, R.id.viewpager, 1).findViewById(R.id.layout_empty).getVisibility());
    }
}
