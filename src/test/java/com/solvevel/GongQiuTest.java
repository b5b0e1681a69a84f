package com.solvevel;

import static com.solvevel.AppRun.api;
import static com.solvevel.AppRun.as;
import static com.solvevel.AppRun.click;
import static com.solvevel.AppRun.confirm;
import static com.solvevel.AppRun.dialogMessage;
import static com.solvevel.AppRun.open;
import static com.solvevel.AppRun.picked;
import static com.solvevel.AppRun.row;
import static com.solvevel.AppRun.rows;
import static com.solvevel.AppRun.search;
import static com.solvevel.AppRun.started;
import static com.solvevel.AppRun.text;
import static com.solvevel.AppRun.toast;
import static com.solvevel.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.solvevel.data.BuyDetail;
import com.solvevel.data.PreOrder;
import com.solvevel.data.ReleaseBuy;
import com.solvevel.data.ReleaseSupply;
import com.solvevel.data.RequestData;
import com.solvevel.data.SuppyDetail;
import com.solvevel.data.UserData;
import com.solvevel.ui.activity.FaBuGongYingActiviy;
import com.solvevel.ui.activity.FaBuQiuGouActivity;
import com.solvevel.ui.activity.FabuActivity;
import com.solvevel.ui.activity.FilterActivity;
import com.solvevel.ui.activity.GongYingDetailActivity;
import com.solvevel.ui.activity.MainActivity;
import com.solvevel.ui.activity.YaoPuMainActivity;
import com.solvevel.ui.widget.PagerSlidingTabStrip;
import java.io.IOException;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** C. Supply and purchase (供求): publish, edit, browse, filter, view. Also the steps the other trade tests share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of StartTest: one backend per test JVM
public class GongQiuTest {
    static final String IMG = AppRun.URL + "static/trade.png";

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    // ---- steps shared by the trade tests ----
    /** Taps the view, then "确定" on the dialog it shows (address picker: first entries; date picker: today). */
    static void pick(Activity a, int id) {
        a.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    /** Taps the "add" cell of an image grid and picks one image. */
    static void addImage(Activity a, int gridId) throws Exception {
        GridView g = a.findViewById(gridId);
        g.getAdapter().getView(g.getAdapter().getCount() - 1, null, g).findViewById(R.id.img_gallery_image).performClick();
        picked(a);
    }

    /** Taps "发布" in the title bar; answers the toast it leads to. */
    static String release(Activity a) {
        ShadowToast.reset();
        click(a, R.id.txt_title_right);
        return toast();
    }

    /** The main screen on its 工具 tab, on inner page `page`, with `choice` taken from that page's popup (or none). */
    static Activity gongJu(int page, String choice) {
        Activity main = open(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.layout_home_tabs)).getChildAt(1).performClick();
        View tab = ((PagerSlidingTabStrip) main.findViewById(R.id.tab_gongju)).getTabsContainer().getChildAt(page);
        tab.performClick();
        AppRun.settle();
        if (choice != null) {
            tab.performClick();
            PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
            for (int i = 0; i < m.getMenu().size(); i++) {
                if (m.getMenu().getItem(i).getTitle().equals(choice)) shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(m.getMenu().getItem(i));
            }
            AppRun.settle();
        }
        return main;
    }

    /** The page a pager shows. */
    static View shown(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return vp.getChildAt(i);
        return null;
    }

    /** The 工具 tab's inner page on show. */
    static View page(Activity main) {
        return shown(main.findViewById(R.id.vp_gongju));
    }


    /** Scrolls the list to its end and pulls it further up (loads the next page). */
    static void pullUp(View root) {
        ListView lv = root.findViewById(R.id.listView);
        lv.setSelection(lv.getCount() - 1);
        AppRun.settle();
        drag(root.findViewById(R.id.pullRefresh), 600, 100);
    }

    /** A finger drawn over the view from fromY to toY (up: loads more; down: refreshes). */
    static void drag(View l, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
        AppRun.settle();
    }

    /** Picks the order from the sort popup of a list page. */
    static void order(View page, int id) {
        click(page, R.id.txt_order);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        AppRun.settle();
    }

    /** Opens the filter screen from a list page, lets `choose` set it, and hands its result back to the page. */
    static void filter(Activity main, View page, java.util.function.Consumer<Activity> choose) {
        click(page, R.id.txt_filter);
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        Activity f = open(FilterActivity.class, r.intent);
        choose.accept(f);
        click(f, R.id.txt_sure);
        shadowOf(main).receiveResult(r.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        AppRun.settle();
    }

    /** Taps the tag `name` of the filter screen. */
    static void tag(Activity filter, String name) {
        tagView(filter, name).performClick();
    }

    /** Sets the province of the address picker shown last (its city and county stay first) and confirms it. */
    static void province(String province) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker p = (NumberPicker) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
        p.setValue(Arrays.asList(p.getDisplayedValues()).indexOf(province));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    static TextView tagView(Activity filter, String name) {
        for (View v : filter.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(name)) return (TextView) v;
        }
        return null;
    }

    /** Makes the logged-in user a member: a month's package paid (the payment notice given by the test), the user reloaded. */
    static void member() throws IOException {
        PreOrder o = new PreOrder();
        o.setPaymentEnum("ALIPAY");
        o.setPriceTypeEnum("MEMBER");
        o.setId("PP30");
        backend.ApiServer.notifyPaid(api().preCreateOrder(new RequestData<>(o)).execute().body().getData().getOrderId());
        YKBBApplication.instance.setUserData(api().seachUserBaseInfo(new RequestData<>(null)).execute().body().getData());
    }

    static String supply(String name, String bill, boolean sample) throws IOException {
        ReleaseSupply s = new ReleaseSupply();
        s.setDrugName(name);
        s.setImgs(new String[]{IMG});
        s.setSupply(100);
        s.setSupplyUnit("公斤");
        s.setVolume(10);
        s.setVolumeUnit("公斤");
        s.setPrice(88);
        s.setInventory("安徽省 亳州市 谯城区");
        s.setOrigin("河北省 保定市 安国市");
        s.setLinkman("李四");
        s.setPhone("13700000099");
        s.setEndTime("2099-12-31");
        s.setBill(bill);
        s.setQuality("PHARMACOPOEIA");
        s.setIpma("NEED");
        s.setPack("SELLER");
        s.setPayMethod("PAY_BEFORE");
        s.setSample(sample);
        return api().releaseSupply(new RequestData<>(s)).execute().body().getData();
    }

    static String buy(String name) throws IOException {
        ReleaseBuy b = new ReleaseBuy();
        b.setDrugName(name);
        b.setImgs(new String[]{IMG});
        b.setBuyNumber(30);
        b.setBuyUnit("吨");
        b.setInventory("安徽省 亳州市 谯城区");
        b.setPlaced("河北省 保定市 安国市");
        b.setLinkman("王五");
        b.setPhone("13700000098");
        b.setEndTime("2099-12-31");
        b.setBill("INVOICE");
        b.setQuality("PHARMACOPOEIA");
        b.setIpma("NEED");
        b.setPackaging("SELLER");
        b.setPayMethod("PAY_BEFORE");
        b.setSpecification("ALL");
        return api().releaseBuy(new RequestData<>(b)).execute().body().getData();
    }

    // ---- C5 publish / edit a supply offer ----
    @Test
    public void publishSupplyFromFabu() throws Exception {
        AppRun.user("13700000001", "供应甲");
        Activity main = open(MainActivity.class, new Intent());
        click(main, R.id.txt_home_fabu);
        click(AppRun.next(), R.id.layout_Fabu_gongying);
        Activity a = AppRun.next();
        type(a, R.id.edit_name, "川贝母C5");
        addImage(a, R.id.gridview);
        type(a, R.id.edit_supply, "500");
        type(a, R.id.edit_volume, "50");
        type(a, R.id.edit_price, "120");
        pick(a, R.id.txt_province);
        type(a, R.id.edit_adress, "东四");
        pick(a, R.id.txt_province2);
        type(a, R.id.edit_adress2, "西单");
        type(a, R.id.edit_contact, "张三");
        type(a, R.id.edit_phone, "13700000001");
        pick(a, R.id.txt_date);
        release(a);
        assertEquals("发布成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        Intent zd = started();
        assertEquals("com.solvevel.ui.activity.ZhiDingActivity", zd.getComponent().getClassName());
        assertEquals("STICK_SUPPLY", zd.getStringExtra("type"));
        assertTrue(a.isFinishing());
        SuppyDetail s = api().searchSupplyDetail(new RequestData<>(zd.getStringExtra("id"))).execute().body().getData();
        assertEquals("川贝母C5", s.getDrugName());
        assertEquals(500f, s.getSupply(), 0);
        assertEquals("北京市 北京市 东城区 东四", s.getInventory());
        assertEquals("北京市 北京市 东城区 西单", s.getPlaced());
        assertEquals("西单", text(open(FaBuGongYingActiviy.class, new Intent().putExtra("id", zd.getStringExtra("id"))), R.id.edit_adress2));
        assertTrue(s.getImgs()[0].startsWith("http"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_gongju)).getCurrentItem());
        assertEquals("川贝母C5", rows(page(main), R.id.txt_name).get(0));
    }

    @Test
    public void supplyFormChecksEachFieldInTurn() throws Exception {
        AppRun.user("13700000002", "供应乙");
        Activity a = open(FaBuGongYingActiviy.class, new Intent());
        assertEquals("请输入药材名称", release(a));
        type(a, R.id.edit_name, "枸杞");
        assertEquals("请上传照片", release(a));
        addImage(a, R.id.gridview);
        assertEquals("请输入供应数量", release(a));
        type(a, R.id.edit_supply, "5");
        assertEquals("请输入起售数量", release(a));
        type(a, R.id.edit_volume, "1");
        assertEquals("请输入售价", release(a));
        type(a, R.id.edit_price, "9");
        checksTheRest(a, "赵六", "12345", "13700000002");
    }

    /** The checks the supply and the purchase form end with: the two addresses, the contact, the phone, the date. */
    static void checksTheRest(Activity a, String contact, String wrongPhone, String phone) {
        assertEquals("请选择省", release(a));
        pick(a, R.id.txt_province);
        assertEquals("请选择省", release(a));
        pick(a, R.id.txt_province2);
        assertEquals("请输入联系人", release(a));
        type(a, R.id.edit_contact, contact);
        assertEquals("请输入联系电话", release(a));
        type(a, R.id.edit_phone, wrongPhone);
        assertEquals("请输入正确的电话号码", release(a));
        type(a, R.id.edit_phone, phone);
        assertEquals("请选择时间", release(a));
    }

    @Test
    public void editSupplyKeepsItsImagesAndSavesTheChange() throws Exception {
        AppRun.user("13700000003", "供应丙");
        String id = supply("黄芪C5e", "INVOICE", true);
        Activity a = open(FaBuGongYingActiviy.class, new Intent().putExtra("id", id));
        assertEquals("黄芪C5e", text(a, R.id.edit_name));
        assertEquals("安徽省", text(a, R.id.txt_province));
        assertEquals("有票", text(a, R.id.txt_bill));
        type(a, R.id.edit_price, "66");
        release(a);
        assertFalse(a.isFinishing());
        SuppyDetail s = api().searchSupplyDetail(new RequestData<>(id)).execute().body().getData();
        assertEquals(66f, s.getPrice(), 0);
        assertEquals(Arrays.asList(IMG), Arrays.asList(s.getImgs()));
        assertEquals("INVOICE", s.getBill());
    }

    // ---- C6 publish a purchase request ----
    @Test
    public void publishPurchaseFromFabu() throws Exception {
        AppRun.user("13700000004", "求购甲");
        Activity fabu = open(FabuActivity.class, new Intent());
        click(fabu, R.id.layout_fabu_qiugou);
        Activity a = AppRun.next();
        type(a, R.id.edit_name, "当归C6");
        addImage(a, R.id.gridview);
        type(a, R.id.edit_number, "3");
        pick(a, R.id.txt_province);
        type(a, R.id.edit_adress, "东四");
        pick(a, R.id.txt_province2);
        type(a, R.id.edit_adress2, "西单");
        type(a, R.id.edit_contact, "钱七");
        type(a, R.id.edit_phone, "13700000004");
        pick(a, R.id.txt_date);
        release(a);
        confirm();
        Intent zd = started();
        assertEquals("STICK_BUY", zd.getStringExtra("type"));
        BuyDetail b = api().searchBuyDetail(new RequestData<>(zd.getStringExtra("id"))).execute().body().getData();
        assertEquals("当归C6", b.getDrugName());
        assertEquals(3f, b.getBuyNumber(), 0);
        assertEquals("钱七", b.getLinkName());
        assertEquals("北京市 北京市 东城区 东四", b.getInventory());
        assertEquals("北京市 北京市 东城区 西单", b.getPlaced());
    }

    @Test
    public void purchaseFormChecksEachFieldInTurn() throws Exception {
        AppRun.user("13700000005", "求购乙");
        Activity a = open(FaBuQiuGouActivity.class, new Intent());
        assertEquals("请输入药材名称", release(a));
        type(a, R.id.edit_name, "党参");
        assertEquals("请上传图片", release(a));
        addImage(a, R.id.gridview);
        assertEquals("请输入求购数量", release(a));
        type(a, R.id.edit_number, "2");
        checksTheRest(a, "孙八", "1370000", "13700000005");
    }

    @Test
    public void publishingLoggedOutLeadsToLogin() throws Exception {
        Activity a = open(FaBuQiuGouActivity.class, new Intent());
        type(a, R.id.edit_name, "白术");
        addImage(a, R.id.gridview);
        type(a, R.id.edit_number, "2");
        pick(a, R.id.txt_province);
        pick(a, R.id.txt_province2);
        type(a, R.id.edit_contact, "周九");
        type(a, R.id.edit_phone, "13700000006");
        pick(a, R.id.txt_date);
        release(a);
        assertEquals("com.solvevel.ui.activity.LoginActivity", started().getComponent().getClassName());
    }

    // ---- C1 browse, C2 filter ----
    @Test
    public void browseSuppliesSearchedAndSorted() throws Exception {
        AppRun.user("13700000007", "浏览甲");
        supply("C1x甲", "INVOICE", true);
        supply("C1x乙", "INVOICE", true);
        buy("C1x丙");
        Activity main = gongJu(1, null);
        View p = page(main);
        search(p, R.id.edit_search, "C1x");
        assertEquals(Arrays.asList("C1x丙", "C1x乙", "C1x甲"), rows(p, R.id.txt_name));
        assertEquals(View.GONE, p.findViewById(R.id.view_filter).getVisibility());
        main = gongJu(1, "供应");
        p = page(main);
        assertEquals(View.VISIBLE, p.findViewById(R.id.view_filter).getVisibility());
        search(p, R.id.edit_search, "C1x");
        assertEquals(Arrays.asList("C1x乙", "C1x甲"), rows(p, R.id.txt_name));
        order(p, R.id.txt_sjsx);
        assertEquals("时间升序", ((TextView) p.findViewById(R.id.txt_order)).getText().toString());
        assertEquals(Arrays.asList("C1x甲", "C1x乙"), rows(p, R.id.txt_name));
    }

    @Test
    public void browseSuppliesPageByPage() throws Exception {
        AppRun.user("13700000019", "翻页甲");
        for (int i = 1; i <= 12; i++) supply("C1p" + i, "INVOICE", true);
        View p = page(gongJu(1, null));
        search(p, R.id.edit_search, "C1p");
        assertEquals(10, rows(p, R.id.txt_name).size());
        pullUp(p);
        assertEquals(12, rows(p, R.id.txt_name).size());
        assertEquals("C1p1", rows(p, R.id.txt_name).get(11));
    }

    @Test
    public void filterSuppliesByBillAndSample() throws Exception {
        AppRun.user("13700000008", "筛选甲");
        supply("C2x有票", "INVOICE", true);
        supply("C2x无票寄样", "NO_INVOICE", true);
        supply("C2x无票", "NO_INVOICE", false);
        Activity main = gongJu(1, "供应");
        View p = page(main);
        search(p, R.id.edit_search, "C2x");
        filter(main, p, f -> {
            tag(f, "无票");
            tag(f, "否");
            ((ViewGroup) f.findViewById(R.id.layout_filter)).getChildAt(1).findViewById(R.id.txt_sp).performClick();
            province("安徽省");
        });
        assertEquals(Arrays.asList("C2x无票"), rows(p, R.id.txt_name));
        filter(main, p, f -> {
            assertTrue(tagView(f, "无票").isSelected());
            click(f, R.id.txt_reset);
        });
        assertEquals(3, rows(p, R.id.txt_name).size());
    }

    // ---- C3 / C4 view an offer or a request ----
    @Test
    public void viewSupplyFromTheList() throws Exception {
        AppRun.user("13700000009", "发布甲");
        supply("C3x三七", "INVOICE", true);
        AppRun.user("13700000010", "查看甲");
        Activity main = gongJu(1, null);
        View p = page(main);
        search(p, R.id.edit_search, "C3x");
        row(p, 0).performClick();
        Activity d = AppRun.next();
        assertEquals("GongYingDetailActivity", d.getClass().getSimpleName());
        assertEquals("C3x三七", text(d, R.id.txt_name));
        assertEquals("￥88.0", text(d, R.id.txt_price));
        assertEquals("有票", text(d, R.id.txt_bill));
        assertEquals("13700000099", text(d, R.id.txt_phone));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_send).getVisibility());
    }

    @Test
    public void viewPurchaseFromTheList() throws Exception {
        AppRun.user("13700000011", "发布乙");
        buy("C4x白芍");
        AppRun.user("13700000012", "查看乙");
        Activity main = gongJu(1, "求购");
        View p = page(main);
        search(p, R.id.edit_search, "C4x");
        row(p, 0).performClick();
        Activity d = AppRun.next();
        assertEquals("QiuGouDetailActivity", d.getClass().getSimpleName());
        assertEquals("C4x白芍", text(d, R.id.txt_name));
        assertEquals("30.0吨", text(d, R.id.txt_number));
        assertEquals("王五", text(d, R.id.txt_contact));
        assertEquals("统货", text(d, R.id.txt_stander));
    }

    @Test
    public void detailCallAndMessageNeedVip() throws Exception {
        UserData owner = AppRun.user("13700000013", "发布丙");
        String id = supply("C3v", "INVOICE", true);
        AppRun.user("13700000014", "访客");
        Activity d = open(GongYingDetailActivity.class, new Intent().putExtra("id", id));
        click(d, R.id.txt_phone);
        assertEquals("您不是会员,无法电话联系,是否立即成为会员?", dialogMessage());
        confirm();
        assertEquals("com.solvevel.ui.activity.KaiTongVipActivity", started().getComponent().getClassName());
        click(d, R.id.btn_send);
        assertEquals("您不是会员,无法发消息,是否立即成为会员?", dialogMessage());

        member();
        d = open(GongYingDetailActivity.class, new Intent().putExtra("id", id));
        click(d, R.id.txt_phone);
        assertEquals("tel:13700000099", started().getData().toString());
        click(d, R.id.btn_send);
        Intent chat = started();
        assertEquals("com.solvevel.ui.activity.ChatActivity", chat.getComponent().getClassName());
        assertEquals(owner.getId(), chat.getStringExtra("id"));

        as(owner);
        d = open(GongYingDetailActivity.class, new Intent().putExtra("id", id));
        assertEquals(View.GONE, d.findViewById(R.id.btn_send).getVisibility());
    }

    @Test
    public void shareNeedsLoginThenOpensShare() throws Exception {
        AppRun.user("13700000015", "分享甲");
        String id = supply("C3s", "INVOICE", true);
        YKBBApplication.instance.logout();
        Activity d = open(GongYingDetailActivity.class, new Intent().putExtra("id", id));
        click(d, R.id.txt_title_right2);
        assertEquals("请先登录后再分享", toast());
        AppRun.user("13700000016", "分享乙");
        d = open(GongYingDetailActivity.class, new Intent().putExtra("id", id));
        click(d, R.id.txt_title_right2);
        Intent share = started();
        assertEquals("com.solvevel.ui.activity.ShareActivity", share.getComponent().getClassName());
        assertEquals(5, share.getIntExtra("type", 0));
        assertEquals("来自分享乙的分享", share.getStringExtra("title"));
    }

    // ---- C7 a shop owner's recent supplies and purchases ----
    @Test
    public void shopOwnersRecentSuppliesAndPurchases() throws Exception {
        UserData owner = AppRun.user("13700000017", "药铺主");
        supply("C7x供", "INVOICE", true);
        buy("C7x求");
        String shop = YaoPuTest.shop("C7药铺", "REAL", "安徽省 亳州市 谯城区 药都路1号");
        AppRun.user("13700000018", "逛铺");
        Activity m = open(YaoPuMainActivity.class, new Intent().putExtra("id", shop));
        click(m, R.id.layout_gongying);
        Intent i = started();
        assertEquals(owner.getId(), i.getStringExtra("id"));
        Activity z = open(com.solvevel.ui.activity.ZuiJinGongYingActivity.class, i);
        assertEquals(Arrays.asList("C7x供"), rows(z.getWindow().getDecorView(), R.id.txt_name));
        click(m, R.id.layout_qiugou);
        z = open(com.solvevel.ui.activity.ZuiJinQiuGouActivity.class, started());
        assertEquals(Arrays.asList("C7x求"), rows(z.getWindow().getDecorView(), R.id.txt_name));
    }

    /** A new order or filter after a second page shows that order's first page, not the second added to the old rows. */
    @Test
    public void sortOrFilterAfterASecondPageStartsFromTheFirst() throws Exception {
        AppRun.user("13525000001", "翻页乙");
        for (int i = 1; i <= 12; i++) supply("C1q" + i, "INVOICE", true);
        Activity main = gongJu(1, "供应");
        View p = page(main);
        search(p, R.id.edit_search, "C1q");
        pullUp(p);
        order(p, R.id.txt_sjsx);
        assertEquals(10, rows(p, R.id.txt_name).size());
        pullUp(p);
        filter(main, p, f -> tag(f, "有票"));
        assertEquals(10, rows(p, R.id.txt_name).size());
    }
}
