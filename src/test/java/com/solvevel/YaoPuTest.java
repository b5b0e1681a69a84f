package com.solvevel;

import static com.solvevel.AppRun.api;
import static com.solvevel.AppRun.click;
import static com.solvevel.AppRun.confirm;
import static com.solvevel.AppRun.dialogMessage;
import static com.solvevel.AppRun.items;
import static com.solvevel.AppRun.open;
import static com.solvevel.AppRun.picked;
import static com.solvevel.AppRun.row;
import static com.solvevel.AppRun.rows;
import static com.solvevel.AppRun.search;
import static com.solvevel.AppRun.started;
import static com.solvevel.AppRun.text;
import static com.solvevel.AppRun.toast;
import static com.solvevel.AppRun.type;
import static com.solvevel.GongQiuTest.IMG;
import static com.solvevel.GongQiuTest.addImage;
import static com.solvevel.GongQiuTest.gongJu;
import static com.solvevel.GongQiuTest.page;
import static com.solvevel.GongQiuTest.pick;
import static com.solvevel.GongQiuTest.release;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.solvevel.data.Herbal;
import com.solvevel.data.HerbalImg;
import com.solvevel.data.MedicinalInfo;
import com.solvevel.data.RequestData;
import com.solvevel.data.Search;
import com.solvevel.data.SearchHerbal;
import com.solvevel.data.UserData;
import com.solvevel.ui.activity.AtYaoCaiActivity;
import com.solvevel.ui.activity.FaBuYaoPuActivity;
import com.solvevel.ui.activity.LoginActivity;
import com.solvevel.ui.activity.UserMainActivity;
import com.solvevel.ui.activity.WoDeYaoPuActivity;
import com.solvevel.ui.activity.YaoPuMainActivity;
import com.solvevel.ui.widget.PagerSlidingTabStrip;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** F. Herb shops (药铺): publish, edit, pick main herbs, browse, view, follow, share, mine, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of StartTest: one backend per test JVM
public class YaoPuTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /** A shop of the logged-in user, saved through the app's call; answers its id. */
    static String shop(String name, String bazaar, String addr) throws IOException {
        Herbal h = new Herbal();
        h.setHerbalName(name);
        h.setBazaar(bazaar);
        HerbalImg img = new HerbalImg();
        img.setImg(IMG);
        h.setHerbalImg(new HerbalImg[]{img});
        h.setBusiness(IMG);
        MedicinalInfo m = new MedicinalInfo();
        m.setId("M02");
        m.setName("三七");
        m.setImg(IMG);
        h.setUserMedicinalHerbalVOList(new MedicinalInfo[]{m});
        h.setAddrDetail(addr);
        h.setLinkName("吴十");
        h.setPhone("13700000097");
        h.setShowEvaluation(true);
        api().saveUserHerbal(new RequestData<>(h)).execute();
        return mine().get(0).getId();
    }

    static List<Herbal> mine() throws IOException {
        SearchHerbal q = new SearchHerbal();
        q.setPageNumber(1);
        q.setPageSize(10);
        return api().searchUserHerbal(new RequestData<>(q)).execute().body().getData().getRows();
    }

    /** Shop names of a shop list (an empty list draws one "no data" row). */
    static List<String> shops(View root) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items(root).getCount(); i++) {
            TextView t = row(root, i).findViewById(R.id.txt_name);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** From the shop form: opens the herb picker, searches the key, taps the first herb, confirms, hands the choice back. */
    static void chooseHerb(Activity form, String key) {
        click(form, R.id.layout_add);
        ShadowActivity.IntentForResult r = shadowOf(form).getNextStartedActivityForResult();
        Activity y = open(AtYaoCaiActivity.class, r.intent);
        search(y.getWindow().getDecorView(), R.id.edit_keyword, key);
        row(y.getWindow().getDecorView(), 0).performClick();
        click(y, R.id.txt_sure);
        confirm();
        shadowOf(form).receiveResult(r.intent, shadowOf(y).getResultCode(), shadowOf(y).getResultIntent());
        AppRun.settle();
    }

    /** Taps a shop-form herb's picture and picks its image. */
    static void herbImage(Activity form) throws Exception {
        GridView g = form.findViewById(R.id.gridview);
        g.getAdapter().getView(0, null, g).findViewById(R.id.img_thumb).performClick();
        picked(form);
    }

    static View myShopsTab(Activity a, int tab) {
        ((PagerSlidingTabStrip) a.findViewById(R.id.tab_yaopu)).getTabsContainer().getChildAt(tab).performClick();
        AppRun.settle();
        return GongQiuTest.shown(a.findViewById(R.id.vp_yaopu));
    }

    // ---- F5 publish / edit a shop, F6 its main herbs ----
    @Test
    public void publishShopFromMyShops() throws Exception {
        AppRun.user("13700000101", "开铺甲");
        Activity mine = open(WoDeYaoPuActivity.class, new Intent());
        click(mine, R.id.txt_fabu);
        ActivityController<FaBuYaoPuActivity> form = VipTest.shown(FaBuYaoPuActivity.class);
        Activity a = form.get();
        type(a, R.id.edit_name, "F5药铺");
        addImage(a, R.id.gridview2);
        click(a, R.id.img_yyzz);
        picked(a);
        chooseHerb(a, "当归");
        form.pause().resume(); // the form shows again when the herb picker closes
        herbImage(a);
        pick(a, R.id.txt_province);
        type(a, R.id.edit_adress, "药都路8号");
        type(a, R.id.edit_contact, "郑一");
        type(a, R.id.edit_phone, "13700000101");
        assertEquals("药铺申请成功，等待审核", release(a));
        assertEquals("该信息尚未置顶,置顶后,更多用户能查看此条信息", dialogMessage());
        assertFalse(a.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle();
        assertTrue(a.isFinishing());
        Herbal h = mine().get(0);
        assertEquals("F5药铺", h.getHerbalName());
        assertEquals("北京市 北京市 东城区 药都路8号", h.getAddrDetail());
        assertEquals("当归", h.getUserMedicinalHerbalVOList()[0].getName());
        assertTrue(h.getUserMedicinalHerbalVOList()[0].getImg().contains("/upload/"));
        assertTrue(h.getBusiness().startsWith("http"));
        assertTrue(h.getHerbalImg()[0].getImg().startsWith("http"));
        assertEquals(Collections.singletonList("F5药铺"), shops(myShopsTab(mine, 1)));
    }

    @Test
    public void shopFormChecksEachFieldInTurn() throws Exception {
        AppRun.user("13700000102", "开铺乙");
        Activity a = open(FaBuYaoPuActivity.class, new Intent());
        assertEquals("请输入药铺名称", release(a));
        type(a, R.id.edit_name, "查验药铺");
        assertEquals("请上传药铺照片", release(a));
        addImage(a, R.id.gridview2);
        assertEquals("请上传营业执照", release(a));
        click(a, R.id.img_yyzz);
        picked(a);
        assertEquals("请选择主营药材", release(a));
        chooseHerb(a, "人参");
        assertEquals("请选择省", release(a));
        pick(a, R.id.txt_province);
        assertEquals("请输入详细地址", release(a));
        type(a, R.id.edit_adress, "一号");
        assertEquals("请输入联系人", release(a));
        type(a, R.id.edit_contact, "王二");
        assertEquals("请输入联系电话", release(a));
        type(a, R.id.edit_phone, "110");
        assertEquals("请输入正确的电话号码", release(a));
    }

    @Test
    public void pickMainHerbsThenRemoveOne() {
        AppRun.user("13700000103", "开铺丙");
        Activity form = open(FaBuYaoPuActivity.class, new Intent());
        click(form, R.id.layout_add);
        ShadowActivity.IntentForResult r = shadowOf(form).getNextStartedActivityForResult();
        Activity y = open(AtYaoCaiActivity.class, r.intent);
        View root = y.getWindow().getDecorView();
        ShadowDialog.reset();
        click(y, R.id.txt_sure);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(y.isFinishing());
        search(root, R.id.edit_keyword, "黄芪");
        assertEquals(Collections.singletonList("黄芪"), rows(root, R.id.txt_name));
        row(root, 0).performClick();
        ViewGroup tags = y.findViewById(R.id.layout_tag);
        assertEquals("黄芪", ((TextView) tags.getChildAt(0)).getText().toString());
        click(y, R.id.txt_sure);
        assertEquals("药材选择成功后,将会覆盖您之前所选的主营药材,是否继续修改?", dialogMessage());
        confirm();
        shadowOf(form).receiveResult(r.intent, shadowOf(y).getResultCode(), shadowOf(y).getResultIntent());
        AppRun.settle();
        assertEquals("黄芪", text(form, R.id.txt_add));
        GridView g = form.findViewById(R.id.gridview);
        g.getAdapter().getView(0, null, g).findViewById(R.id.img_del).performClick();
        assertEquals(0, g.getAdapter().getCount());
        assertEquals("", text(form, R.id.txt_add));
    }

    @Test
    public void editShopFromMyShopsKeepsItsMarket() throws Exception {
        AppRun.user("13700000104", "改铺甲");
        shop("F5e药铺", "SPECIALIZED", "河北省 保定市 安国市 药市街2号");
        Activity mine = open(WoDeYaoPuActivity.class, new Intent());
        View p = myShopsTab(mine, 1);
        row(p, 0).findViewById(R.id.txt_bianji).performClick();
        Activity a = AppRun.next();
        assertEquals("F5e药铺", text(a, R.id.edit_name));
        assertEquals("专业市场", text(a, R.id.txt_bazzaar));
        assertEquals("药市街2号", text(a, R.id.edit_adress));
        type(a, R.id.edit_contact, "新联系人");
        assertEquals("药铺申请成功，等待审核", release(a));
        Herbal h = mine().get(0);
        assertEquals("新联系人", h.getLinkName());
        assertEquals("专业市场", h.getBazaar());
        assertEquals("三七", h.getUserMedicinalHerbalVOList()[0].getName());
        assertEquals(IMG, h.getBusiness());
    }

    // ---- F1 browse shops ----
    @Test
    public void browseShopsByMarketRegionAndKeyword() throws Exception {
        AppRun.user("13700000105", "铺主甲");
        shop("F1x道地铺", "REAL", "安徽省 亳州市 谯城区 一路");
        shop("F1x专业铺", "SPECIALIZED", "河北省 保定市 安国市 二路");
        Activity main = gongJu(0, "道地市场");
        View p = page(main);
        search(p, R.id.editSearch, "F1x");
        assertEquals(Collections.singletonList("F1x道地铺"), shops(p));
        main = gongJu(0, "综合");
        p = page(main);
        search(p, R.id.editSearch, "F1x");
        assertEquals(Arrays.asList("F1x专业铺", "F1x道地铺"), shops(p));
        p.findViewById(R.id.txt_filter).performClick();
        GongQiuTest.province("河北省");
        assertEquals(Collections.singletonList("F1x专业铺"), shops(p));
        ListView lv = p.findViewById(R.id.listView);
        ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0).performClick();
        assertEquals("com.solvevel.ui.activity.LocalWebActivity", started().getComponent().getClassName());
    }

    @Test
    public void regionPickedAfterASecondPageShowsOnlyThatRegion() throws Exception {
        for (int u = 0; u < 4; u++) {                  // three shops a user at most
            AppRun.user("1370000015" + u, "翻铺" + u);
            for (int i = 0; i < 3; i++) shop("F1p铺" + u + i, "REAL", u + i == 0 ? "河南省 郑州市 中原区 一路" : "安徽省 亳州市 谯城区 一路");
        }
        View p = page(gongJu(0, "综合"));
        search(p, R.id.editSearch, "F1p");
        GongQiuTest.pullUp(p);
        assertEquals(12, shops(p).size());
        p.findViewById(R.id.txt_filter).performClick();
        GongQiuTest.province("河南省");
        assertEquals(Collections.singletonList("F1p铺00"), shops(p));
    }

    // ---- F2 view, F3 follow, F4 share ----
    @Test
    public void viewShopFromTheList() throws Exception {
        AppRun.user("13700000106", "铺主乙");
        shop("F2x药铺", "REAL", "安徽省 亳州市 谯城区 三路");
        AppRun.user("13700000107", "逛铺甲");
        Activity main = gongJu(0, null);
        View p = page(main);
        search(p, R.id.editSearch, "F2x");
        row(p, 0).performClick();
        Activity m = AppRun.next();
        assertEquals("F2x药铺", text(m, R.id.txt_title));
        assertEquals("吴十", text(m, R.id.txt_name));
        assertTrue(AppRun.texts(m.findViewById(R.id.layout_yaocai)).contains("三七"));
        assertEquals(View.VISIBLE, m.findViewById(R.id.layout_sendmessage).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.layout_zhiding).getVisibility());
    }

    @Test
    public void ownShopOffersTopPlacementOthersNeedVipToTalk() throws Exception {
        UserData owner = AppRun.user("13700000108", "铺主丙");
        String id = shop("F2v药铺", "REAL", "安徽省 亳州市 谯城区 四路");
        Activity m = open(YaoPuMainActivity.class, new Intent().putExtra("id", id));
        assertEquals(View.GONE, m.findViewById(R.id.layout_sendmessage).getVisibility());
        click(m, R.id.layout_zhiding);
        Intent zd = started();
        assertEquals("STICK_HERBAL", zd.getStringExtra("type"));
        assertEquals(id, zd.getStringExtra("id"));

        AppRun.user("13700000109", "逛铺乙");
        m = open(YaoPuMainActivity.class, new Intent().putExtra("id", id));
        click(m, R.id.layout_sendmessage);
        assertEquals("您不是会员,无法发消息,是否立即成为会员?", dialogMessage());
        click(m, R.id.txt_phone);
        assertEquals("您不是会员,无法电话联系,是否立即成为会员?", dialogMessage());
        GongQiuTest.member();
        m = open(YaoPuMainActivity.class, new Intent().putExtra("id", id));
        click(m, R.id.layout_sendmessage);
        Intent chat = started();
        assertEquals(owner.getId(), chat.getStringExtra("id"));
        assertEquals(owner.getEmchat(), chat.getStringExtra("userId"));
    }

    @Test
    public void followThenUnfollowAShop() throws Exception {
        AppRun.user("13700000110", "铺主丁");
        String id = shop("F3药铺", "REAL", "安徽省 亳州市 谯城区 五路");
        Activity m = open(YaoPuMainActivity.class, new Intent().putExtra("id", id));
        click(m, R.id.layout_guanzhu);
        assertEquals("不能关注自己的药铺", toast());

        AppRun.user("13700000111", "粉丝甲");
        m = open(YaoPuMainActivity.class, new Intent().putExtra("id", id));
        click(m, R.id.layout_guanzhu);
        assertEquals("关注成功", toast());
        assertEquals("已关注", text(m, R.id.txt_guanzhu));
        Search q = new Search();
        q.setPageNumber(1);
        q.setPageSize(10);
        assertEquals("F3药铺", api().searchFollowUserHerbal(new RequestData<>(q)).execute().body().getData().getRows().get(0).getHerbalName());
        click(m, R.id.layout_guanzhu);
        assertEquals("已取消关注", toast());
        assertEquals("关注", text(m, R.id.txt_guanzhu));
        assertEquals(0, api().searchFollowUserHerbal(new RequestData<>(q)).execute().body().getData().getRows().size());
    }

    @Test
    public void shareShopNeedsLogin() throws Exception {
        AppRun.user("13700000112", "铺主戊");
        String id = shop("F4药铺", "REAL", "安徽省 亳州市 谯城区 六路");
        YaoQuanTest.tapAtOnce(YaoPuMainActivity.class, new Intent().putExtra("id", id), R.id.layout_fenxiang);
        assertNull(started());
        Activity m = open(YaoPuMainActivity.class, new Intent().putExtra("id", id));
        click(m, R.id.layout_fenxiang);
        Intent share = started();
        assertEquals("com.solvevel.ui.activity.ShareActivity", share.getComponent().getClassName());
        assertEquals(3, share.getIntExtra("type", 0));
        assertEquals("F4药铺药铺简介", share.getStringExtra("desc"));
        YKBBApplication.instance.logout();
        m = open(YaoPuMainActivity.class, new Intent().putExtra("id", id));
        click(m, R.id.layout_fenxiang);
        assertEquals("请先登录后再分享", toast());
    }

    // ---- F7 my shops and followed shops, F8 delete ----
    @Test
    public void myShopsAndFollowedShops() throws Exception {
        AppRun.user("13700000113", "铺主己");
        String other = shop("F7他家", "REAL", "安徽省 亳州市 谯城区 七路");
        AppRun.user("13700000114", "我有铺");
        shop("F7自家", "REAL", "安徽省 亳州市 谯城区 八路");
        api().saveUserHerbalAttention(new RequestData<>(other)).execute();
        Activity a = open(WoDeYaoPuActivity.class, new Intent());
        assertEquals(Collections.singletonList("F7他家"), shops(myShopsTab(a, 0)));
        View p = myShopsTab(a, 1);
        assertEquals(Collections.singletonList("F7自家"), shops(p));
        assertEquals("审核通过", ((TextView) row(p, 0).findViewById(R.id.txt_auditStatus)).getText().toString());
        assertTrue(AppRun.texts(p).contains("药铺信息审核通过后才会展示"));
        search(p, R.id.edit_search, "没有这家");
        assertEquals(Collections.emptyList(), shops(p));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_fabu).getVisibility());
        shop("F7二号", "REAL", "安徽省 亳州市 谯城区 九路");
        shop("F7三号", "REAL", "安徽省 亳州市 谯城区 十路");
        a = open(WoDeYaoPuActivity.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.txt_fabu).getVisibility());
    }

    @Test
    public void deleteMyShopAfterConfirming() throws Exception {
        AppRun.user("13700000115", "关铺甲");
        shop("F8药铺", "REAL", "安徽省 亳州市 谯城区 十一路");
        Activity a = open(WoDeYaoPuActivity.class, new Intent());
        View p = myShopsTab(a, 1);
        row(p, 0).findViewById(R.id.txt_del).performClick();
        assertEquals("确认要删除该发布吗?", dialogMessage());
        confirm();
        assertEquals(Collections.emptyList(), shops(p));
        assertEquals(0, mine().size());
    }

    // ---- F9 one user's shops (no screen hosts the list: a bare host opened with the user's id) ----
    @Test
    public void listOneUsersShops() throws Exception {
        UserData owner = AppRun.user("13700000116", "铺主庚");
        shop("F9药铺", "REAL", "安徽省 亳州市 谯城区 十二路");
        AppRun.user("13700000117", "看铺");
        Activity home = open(UserMainActivity.class, new Intent().putExtra("id", owner.getId()));
        TextView tab = (TextView) ((PagerSlidingTabStrip) home.findViewById(R.id.tab_yonghu)).getTabsContainer().getChildAt(3);
        assertEquals("药铺", tab.getText().toString());
        tab.performClick();
        AppRun.settle();
        assertEquals(Collections.singletonList("F9药铺"), shops(GongQiuTest.shown(home.findViewById(R.id.vp_yonghu))));
    }

    @Test
    public void myShopsAfterTheSessionEndedSendBackToLogin() throws Exception {
        AppRun.user("13525000009", "铺主辛");
        AppRun.loggedInElsewhere("13525000009");
        Activity a = open(WoDeYaoPuActivity.class, new Intent());
        assertNull(YKBBApplication.instance.getUserData());
        search(myShopsTab(a, 1), R.id.edit_search, "F7");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Coming back to the followed shops, or logging in, shows the first page again, not the second added to the old rows. */
    @Test
    public void followedAndMarketShopsReloadFromTheirFirstPage() throws Exception {
        List<String> ids = new ArrayList<>();
        for (int u = 0; u < 4; u++) {                  // three shops a user at most
            AppRun.user("1352500002" + u, "多铺" + u);
            for (int i = 0; i < 3; i++) ids.add(shop("F7p铺" + u + i, "REAL", "安徽省 亳州市 谯城区 一路"));
        }
        AppRun.user("13525000030", "关注多铺");
        for (String id : ids) api().saveUserHerbalAttention(new RequestData<>(id)).execute();
        ActivityController<WoDeYaoPuActivity> c = Robolectric.buildActivity(WoDeYaoPuActivity.class, new Intent()).setup();
        View p = myShopsTab(c.get(), 0);
        List<String> first = shops(p);
        GongQiuTest.pullUp(p);
        assertEquals(12, shops(p).size());
        c.pause().resume();                             // away to a shop and back
        AppRun.settle();
        assertEquals(first, shops(p));
        p = page(gongJu(0, "综合"));
        search(p, R.id.editSearch, "F7p");
        GongQiuTest.pullUp(p);
        assertEquals(12, shops(p).size());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.edit_phone, "13525000030");
        type(l, R.id.edit_password, "123456");
        click(l, R.id.btn_login);
        assertEquals(10, shops(p).size());
    }
}
