package com.solvevel;

import static com.solvevel.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.melritor.tioappshell.WebActivity;
import com.solvevel.data.Herbal;
import com.solvevel.data.HerbalImg;
import com.solvevel.data.MedicinalInfo;
import com.solvevel.data.ReleaseCharacter;
import com.solvevel.data.ReleaseSupply;
import com.solvevel.data.RequestData;
import com.solvevel.data.SaveUserAttention;
import com.solvevel.data.Search;
import com.solvevel.data.UserData;
import com.solvevel.ui.activity.*;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** H. Me: the "me" tab, sign-in and points, top placements, my lists, certification (VIP and payment in VipTest). */
@RunWith(RobolectricTestRunner.class)
public class WoDeTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    // ---- steps shared by the "me" tests (also used by VipTest and HaoYouTest) ----
    static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    /** The main screen on its "me" tab. */
    static Activity me() {
        Activity main = open(com.solvevel.ui.activity.MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.layout_home_tabs)).getChildAt(3).performClick();
        AppRun.settle();
        return main;
    }

    /** Taps a view of the "me" tab and opens the screen it starts. */
    static Activity fromMe(int id) {
        click(me(), id);
        return AppRun.next();
    }

    static View page(Activity a, int pagerId, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pagerId)).getAdapter()).getItem(i).getView();
    }

    /** Taps the view, then "确定" on the list picker it shows (its first entry). */
    static void pick(Activity a, int id) {
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (View v : d.getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        AppRun.settle();
    }

    static String supply(String name, String endTime) throws IOException {
        ReleaseSupply s = new ReleaseSupply();
        s.setDrugName(name);
        s.setImgs(new String[]{"http://localhost/static/me.png"});
        s.setSupply(100);
        s.setSupplyUnit("公斤");
        s.setVolume(10);
        s.setVolumeUnit("公斤");
        s.setPrice(88);
        s.setInventory("安徽省 亳州市 谯城区");
        s.setOrigin("河北省 保定市 安国市");
        s.setLinkman("王五");
        s.setPhone("13600000999");
        s.setEndTime(endTime);
        return api().releaseSupply(new RequestData<>(s)).execute().body().getData();
    }

    static String article(String text) throws IOException {
        ReleaseCharacter p = new ReleaseCharacter();
        p.setContentInfo(text);
        p.setPublicity("PUBLICITY");
        return api().releaseCharacter(new RequestData<>(p)).execute().body().getData();
    }

    /** Earns 100 points the way the rules give them: five supply posts (50) and a herb shop (50). */
    static void earn100() throws IOException {
        for (int i = 0; i < 5; i++) supply("积分甘草" + i, "2099-12-31");
        Herbal h = new Herbal();
        HerbalImg img = new HerbalImg();
        img.setImg("http://localhost/static/shop.png");
        MedicinalInfo m = new MedicinalInfo();
        m.setName("甘草");
        h.setHerbalName("积分药铺");
        h.setHerbalImg(new HerbalImg[]{img});
        h.setBusiness("http://localhost/static/licence.png");
        h.setUserMedicinalHerbalVOList(new MedicinalInfo[]{m});
        h.setAddrDetail("安徽省亳州市");
        h.setLinkName("王五");
        h.setPhone("13600000999");
        api().saveUserHerbal(new RequestData<>(h)).execute();
    }

    /** Rows 0 and 1 of the list both removed with `id` (asks: a dialog to confirm), row 1 tapped before row 0's reply is handled. */
    static void removeBoth(View p, int id, boolean asks) throws Exception {
        View r0 = row(p, 0), r1 = row(p, 1);
        r0.findViewById(id).performClick();
        if (asks) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            r1.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();   // row 0's request goes out
        }
        Thread.sleep(500);   // row 0's reply is in, not yet handled
        if (asks) confirm(); else click(r1, id);
    }

    // ---- H1 ----
    @Test
    public void mePageShowsProfileStateAndCounts() throws Exception {
        AppRun.user("13600000101", "我的甲");
        article("H1 我的第一条药圈");
        Activity main = me();
        List<String> t = texts(main);
        assertTrue(t.toString(), t.contains("我的甲") && t.contains("未认证") && t.contains("开通会员 >") && t.contains("积分: 5"));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.txt_yaoquan));
    }

    @Test
    public void mePageWithoutLoginGoesToLogin() {
        me();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    // ---- H2 ----
    @Test
    public void signInEarnsTodaysPointsOnce() throws Exception {
        AppRun.user("13600000102", "签到乙");
        Activity main = me();
        click(main, R.id.txt_sign);
        assertEquals("积分: 5", text(main.getWindow().getDecorView(), R.id.txt_integral));
        assertTrue(api().seachUserSign(new RequestData<>(null)).execute().body().getData().get(0).getCheckSign());
        click(main, R.id.txt_sign);
        assertEquals("今天已经签到过了", toast());
        assertEquals("积分: 5", text(main.getWindow().getDecorView(), R.id.txt_integral));
    }

    // ---- H3 ----
    @Test
    public void pointsScreenListsHistoryWaysAndRules() throws Exception {
        AppRun.user("13600000103", "积分丙");
        api().userSign(new RequestData<>(null)).execute();
        Activity a = fromMe(R.id.txt_integral);
        assertEquals(WoDeJiFenActivity.class, a.getClass());
        assertEquals("5", text(a.getWindow().getDecorView(), R.id.txt_count));
        ViewPager vp = a.findViewById(R.id.vp_jifen);
        assertEquals("每日签到", text(((ListView) vp.getChildAt(0)).getAdapter().getView(0, null, vp), R.id.txt_name));
        assertEquals("发布药圈", text(((ListView) vp.getChildAt(1)).getAdapter().getView(1, null, vp), R.id.txt_name));
        click(a, R.id.txt_jfgz);
        Intent web = started();
        assertEquals(LocalWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("ContentInfo").contains("积分规则"));
    }

    // ---- H12 ----
    @Test
    public void myPostsAreListedAndDeleted() throws Exception {
        AppRun.user("13600000104", "发布丁");
        supply("我的甘草", "2099-12-31");
        Activity a = fromMe(R.id.layout_fabu);
        assertTrue(texts(a).contains("我的发布"));
        View p = page(a, R.id.viewpager, 0);
        assertEquals(List.of("我的甘草"), rows(p, R.id.txt_name));
        row(p, 0).findViewById(R.id.layout_shanchu).performClick();
        assertEquals("确认要删除该发布吗?", dialogMessage());
        confirm();
        assertEquals(0, items(p).getCount());
        Search q = new Search();
        q.setFollowTypeEnum("ATTENTION_SUPPLY");
        assertEquals(0, (int) api().searchUserRelease(new RequestData<>(q)).execute().body().getData().getTotal());
    }

    @Test
    public void twoPostsDeletedOneRightAfterTheOther() throws Exception {
        AppRun.user("13600000140", "发布癸");
        supply("先删甘草", "2099-12-31");
        supply("后删甘草", "2099-12-31");
        ChuYunTest.truck(21, "DRIVER");
        ChuYunTest.truck(22, "DRIVER");
        for (int tab : new int[]{0, 2}) {
            View p = page(open(WoDeFaBuActivity.class, new Intent().putExtra("index", tab)), R.id.viewpager, tab);
            removeBoth(p, R.id.layout_shanchu, true);
            assertEquals(0, items(p).getCount());
        }
    }

    @Test
    public void postsEndingSoonAreMarkedAndOthersPostsReadOnly() throws Exception {
        UserData owner = AppRun.user("13600000105", "发布戊");
        supply("将到期甘草", LocalDate.now().plusDays(1).toString());
        Activity mine = open(WoDeFaBuActivity.class, new Intent());
        View r = row(page(mine, R.id.viewpager, 0), 0);
        assertEquals("即将过期", text(r, R.id.txt_state));
        assertEquals(View.VISIBLE, r.findViewById(R.id.layout_bottom).getVisibility());
        TextView supplyTab = (TextView) ((com.solvevel.ui.widget.PagerSlidingTabStrip) mine.findViewById(R.id.tab)).getTabsContainer().getChildAt(0);
        assertNotNull(supplyTab.getCompoundDrawables()[2]);
        AppRun.user("13600000106", "访客己");
        Activity theirs = open(WoDeFaBuActivity.class, new Intent().putExtra("userId", owner.getId()).putExtra("index", 0));
        assertTrue(texts(theirs).contains("TA的发布"));
        assertEquals(View.GONE, row(page(theirs, R.id.viewpager, 0), 0).findViewById(R.id.layout_bottom).getVisibility());
    }

    // ---- H13 ----
    @Test
    public void followedListingsAreListedAndUnfollowed() throws Exception {
        AppRun.user("13600000107", "卖家庚");
        String id = supply("关注枸杞", "2099-12-31");
        AppRun.user("13600000108", "买家辛");
        SaveUserAttention f = new SaveUserAttention();
        f.setFollowType("ATTENTION_SUPPLY");
        f.setObjId(new String[]{id});
        api().saveUserAttention(new RequestData<>(f)).execute();
        Activity a = fromMe(R.id.layout_guanzhu);
        ViewPager vp = a.findViewById(R.id.viewpager); // swiped to the last tab and back
        vp.setCurrentItem(3);
        vp.setCurrentItem(0);
        AppRun.settle();
        View p = page(a, R.id.viewpager, 0);
        assertEquals(List.of("关注枸杞"), rows(p, R.id.txt_name));
        row(p, 0).findViewById(R.id.txt_quxiao).performClick();
        AppRun.settle();
        assertEquals(0, items(p).getCount());
        Search q = new Search();
        q.setFollowTypeEnum("ATTENTION_SUPPLY");
        assertEquals(0, (int) api().searchUserFollow(new RequestData<>(q)).execute().body().getData().getTotal());
    }

    @Test
    public void twoFollowedListingsUnfollowedOneRightAfterTheOther() throws Exception {
        AppRun.user("13600000141", "卖家壬");
        String[] ids = {supply("关注当归", "2099-12-31"), supply("关注黄芪", "2099-12-31"), ChuYunTest.truck(23, "DRIVER"), ChuYunTest.truck(24, "DRIVER")};
        AppRun.user("13600000142", "买家癸");
        for (int i = 0; i < ids.length; i++) {
            SaveUserAttention f = new SaveUserAttention();
            f.setFollowType(i < 2 ? "ATTENTION_SUPPLY" : "ATTENTION_TRUCKS");
            f.setObjId(new String[]{ids[i]});
            api().saveUserAttention(new RequestData<>(f)).execute();
        }
        Activity a = open(WoDeGuanZhuActivity.class, new Intent());
        for (int tab : new int[]{0, 2}) {
            ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(tab);
            settle();
            removeBoth(page(a, R.id.viewpager, tab), R.id.txt_quxiao, false);
            assertEquals(0, items(page(a, R.id.viewpager, tab)).getCount());
        }
    }

    // ---- H14 ----
    @Test
    public void likedPostsAreListed() throws Exception {
        AppRun.user("13600000109", "作者壬");
        String id = article("H14 被赞的药圈");
        AppRun.user("13600000110", "点赞癸");
        api().saveUserLike(new RequestData<>(id)).execute();
        Activity a = fromMe(R.id.layout_dianzan);
        assertEquals(WoDeZanActivity.class, a.getClass());
        assertTrue(AppRun.texts(row(a.getWindow().getDecorView(), 0)).contains("H14 被赞的药圈"));
    }

    // ---- H15 ----
    @Test
    public void myCirclePostsAreListed() throws Exception {
        AppRun.user("13600000111", "药圈子");
        article("H15 我的药圈");
        Activity a = fromMe(R.id.layout_yaoquan);
        assertEquals(WoDeYaoQuanActivity.class, a.getClass());
        assertTrue(AppRun.texts(row(a.getWindow().getDecorView(), 0)).contains("H15 我的药圈"));
    }

    // ---- H16 ----
    /** Taps "下一步"/"提交" and answers the toast it shows. */
    static String submit(Activity a) {
        ShadowToast.reset();
        click(a, R.id.btn_submit);
        return toast();
    }

    @Test
    public void personalCertificationInTwoSteps() throws Exception {
        AppRun.user("13600000112", "个人丑", "PERSONAGE", null);
        Activity a = fromMe(R.id.txt_auth);
        assertEquals(GeRenZhengActivity.class, a.getClass());
        type(a, R.id.edit_name, "张三");
        type(a, R.id.edit_cardno, "11010519491231002X");
        type(a, R.id.edit_phone, "13600000112");
        type(a, R.id.edit_job, "采购");
        type(a, R.id.edit_content, "药材采购");
        click(a, R.id.btn_submit);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_step2).getVisibility());
        for (int id : new int[]{R.id.img_zmz, R.id.img_bmz, R.id.img_zjz}) {
            click(a, id);
            picked(a);
        }
        assertEquals("认证资料已提交，审核通过", submit(a));
        assertEquals(ShenHeTiShiActivity.class.getName(), started().getComponent().getClassName());
        com.solvevel.data.UserAcInfo ac = api().searchUserAcInfo(new RequestData<>(null)).execute().body().getData();
        assertEquals("张三", ac.getName());
        assertEquals("YES", ac.getApproveStatus());
        assertTrue(ac.getEmployeeCard().startsWith("http"));
    }

    @Test
    public void personalCertificationChecksEachField() throws Exception {
        AppRun.user("13600000113", "个人寅", "PERSONAGE", null);
        Activity a = open(GeRenZhengActivity.class, new Intent());
        assertEquals("请输入真实姓名", submit(a));
        type(a, R.id.edit_name, "李四");
        assertEquals("请输入身份证号码", submit(a));
        type(a, R.id.edit_cardno, "110105194912310021");
        assertEquals("请输入正确的身份证号码", submit(a));
        type(a, R.id.edit_cardno, "11010519491231002X");
        assertEquals("请输入联系电话", submit(a));
        type(a, R.id.edit_phone, "1360000");
        assertEquals("请输入正确的电话号码", submit(a));
        type(a, R.id.edit_phone, "13600000113");
        assertEquals("请输入您在公司的职位", submit(a));
        type(a, R.id.edit_job, "经理");
        assertEquals("请输入您认证的内容", submit(a));
        type(a, R.id.edit_content, "饮片");
        submit(a);
        assertEquals("请选择身份证正面照", submit(a));
        click(a, R.id.img_zmz);
        picked(a);
        assertEquals("请选择身份证背面照", submit(a));
        click(a, R.id.img_bmz);
        picked(a);
        assertEquals("请选择证件照", submit(a));
    }

    // ---- H17 ----
    /** Taps the view, picks entry i of the list picker it shows, then "确定". */
    static void pickAt(Activity a, int id, int i) {
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, i, i);
        for (View v : d.getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        AppRun.settle();
    }

    static void company(Activity a) {
        type(a, R.id.edit_name, "云帆药业");
        type(a, R.id.edit_contact, "赵六");
        type(a, R.id.edit_phone, "13600000114");
        type(a, R.id.edit_content, "药材批发");
        type(a, R.id.edit_buessNo, "91340000MA2");
    }

    @Test
    public void enterpriseCertificationInTwoSteps() throws Exception {
        AppRun.user("13600000114", "企业卯");
        Activity a = fromMe(R.id.txt_auth);
        assertEquals(QiRenZhengActivity.class, a.getClass());
        company(a);
        pick(a, R.id.txt_type);
        click(a, R.id.btn_submit);
        click(a, R.id.img_yyzz);
        picked(a);
        assertEquals("认证资料已提交，审核通过", submit(a));
        assertEquals(ShenHeTiShiActivity.class.getName(), started().getComponent().getClassName());
        com.solvevel.data.UserAcInfo ac = api().searchUserAcInfo(new RequestData<>(null)).execute().body().getData();
        assertEquals("云帆药业", ac.getCompanyName());
        assertEquals("THREE_IN_ONE", ac.getPapersType());
    }

    @Test
    public void enterpriseCertificationChecksEachFieldAndCertificates() throws Exception {
        AppRun.user("13600000115", "企业辰");
        Activity a = open(QiRenZhengActivity.class, new Intent());
        String[][] steps = {{"请输入您企业的名称", null}, {"请输入企业联系人", "云帆药业"}, {"请输入联系电话", "赵六"},
                {"请输入正确的电话号码", "0551"}, {"请输入您认证的内容", "13600000115"}, {"请输入营业执照注册号", "药材批发"}};
        int[] fields = {0, R.id.edit_name, R.id.edit_contact, R.id.edit_phone, R.id.edit_phone, R.id.edit_content};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) type(a, fields[i], steps[i][1]);
            assertEquals(steps[i][0], submit(a));
        }
        type(a, R.id.edit_buessNo, "91340000MA2");
        pickAt(a, R.id.txt_type, 1);
        submit(a);
        assertEquals("请选择营业执照", submit(a));
        String[] next = {"请选择银行开户许可证", "请选择GSP证书", "请选择GMP证书"};
        int[] imgs = {R.id.img_yyzz, R.id.img_khxk, R.id.img_gsp};
        for (int i = 0; i < 3; i++) {
            click(a, imgs[i]);
            picked(a);
            assertEquals(next[i], submit(a));
        }
    }

    // ---- H18 ----
    @Test
    public void certificationStatusShowsTheReview() throws Exception {
        AppRun.user("13600000116", "企业巳");
        com.solvevel.data.UserAcInfo ac = new com.solvevel.data.UserAcInfo();
        ac.setAuType("ENTERPRISE");
        ac.setCompanyName("巳药业");
        ac.setCompanyLinkName("钱七");
        ac.setCompanyPhone("13600000116");
        ac.setCerContent("批发");
        ac.setBusinessNo("9134");
        ac.setBusiness("http://localhost/static/licence.png");
        api().saveUserAcInfo(new RequestData<>(ac)).execute();
        Activity a = fromMe(R.id.txt_auth);
        assertEquals(ShenHeStatusActivity.class, a.getClass());
        assertEquals("审核通过", text(a.getWindow().getDecorView(), R.id.txt_shenhe_status));
        assertEquals(View.GONE, a.findViewById(R.id.btn_shenhe_edit).getVisibility());
    }

    // ---- H19 ----
    @Test
    public void certificationCentreTabsAndGateLeadToTheForm() {
        AppRun.user("13600000117", "企业午");
        Activity centre = open(RenZhengActivity.class, new Intent());
        assertTrue(texts(centre).containsAll(List.of("认证中心", "个人认证", "企业认证")));
        Activity gate = open(GoRenZhengActivity.class, new Intent());
        click(gate, R.id.btn_go);
        assertEquals(QiRenZhengActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    // ---- H20 ----
    @Test
    public void settingsAndAboutOpenTheirWebPages() {
        AppRun.user("13600000118", "设置未");
        Activity main = me();
        click(main, R.id.img_menu_right);
        assertEquals("http://shop.example/index1.html#/setting", started().getStringExtra(WebActivity.key_url));
        click(main, R.id.layout_guanyu);
        assertEquals("http://app.example/index1.html#/about", started().getStringExtra(WebActivity.key_url));
    }

    @Test
    public void leavingMyPostsBeforeTheyArrive() throws Exception {
        AppRun.user("13525000007", "发布庚");
        supply("离开甘草", "2099-12-31");
        YaoQuanTest.held(() -> VipTest.leave(org.robolectric.Robolectric.buildActivity(WoDeFaBuActivity.class, new Intent()).setup()));
    }
}
