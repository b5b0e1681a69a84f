package com.solvevel;

import static com.solvevel.AppRun.api;
import static com.solvevel.AppRun.click;
import static com.solvevel.AppRun.confirm;
import static com.solvevel.AppRun.open;
import static com.solvevel.AppRun.row;
import static com.solvevel.AppRun.rows;
import static com.solvevel.AppRun.started;
import static com.solvevel.AppRun.text;
import static com.solvevel.AppRun.type;
import static com.solvevel.GongQiuTest.IMG;
import static com.solvevel.GongQiuTest.addImage;
import static com.solvevel.GongQiuTest.filter;
import static com.solvevel.GongQiuTest.gongJu;
import static com.solvevel.GongQiuTest.order;
import static com.solvevel.GongQiuTest.page;
import static com.solvevel.GongQiuTest.pick;
import static com.solvevel.GongQiuTest.release;
import static com.solvevel.GongQiuTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.solvevel.data.EntrepotDetail;
import com.solvevel.data.ReleaseEntrepot;
import com.solvevel.data.ReleaseTrucks;
import com.solvevel.data.RequestData;
import com.solvevel.data.TrucksDetail;
import com.solvevel.ui.activity.CangKuDetailActivity;
import com.solvevel.ui.activity.FaBuCangKuActivity;
import com.solvevel.ui.activity.FaBuHuoCheActiviy;
import com.solvevel.ui.activity.FabuActivity;
import com.solvevel.ui.widget.PagerSlidingTabStrip;
import com.solvevel.ui.activity.HuoCheDetailActivity;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** D. Storage and transport (储运): warehouses and trucks — publish, edit, browse, filter, view. Posts are told apart by their tonnage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of StartTest: one backend per test JVM
public class ChuYunTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    static String entrepot(float tonnage, String identity) throws IOException {
        ReleaseEntrepot e = new ReleaseEntrepot();
        e.setMyIdentity(identity);
        e.setAddr("安徽省 亳州市 谯城区");
        e.setWarehouseType("NORMAL");
        e.setInsurance("YES");
        e.setInventoryBeginTime("2099-01-01");
        e.setInventoryEndTime("2099-06-30");
        e.setTonnage(tonnage);
        e.setGuessArea(200);
        e.setLinkman("冯仓");
        e.setPhone("13700000096");
        e.setEndTime("2099-12-31");
        e.setImgs(new String[]{IMG});
        return api().releaseEntrepot(new RequestData<>(e)).execute().body().getData();
    }

    static String truck(float tonnage, String identity) throws IOException {
        ReleaseTrucks t = new ReleaseTrucks();
        t.setIdentity(identity);
        t.setDeparture("安徽省 亳州市 谯城区 一号路");
        t.setDestination("河北省 保定市 安国市 二号路");
        t.setTonnage(tonnage);
        t.setAcreage(40);
        t.setLinkman("陈车");
        t.setPhone("13700000095");
        t.setEndTime("2099-12-31");
        t.setImgs(new String[]{IMG});
        return api().releaseTrucks(new RequestData<>(t)).execute().body().getData();
    }

    /** The rows of a 储运 page among the given tonnages, by the row's tonnage text. */
    static List<String> mine(View page, int textId, String... tonnages) {
        List<String> want = Arrays.stream(tonnages).map(t -> "吨位: " + t + "吨").collect(Collectors.toList());
        return rows(page, textId).stream().filter(want::contains).collect(Collectors.toList());
    }

    static int rowOf(View page, int textId, String tonnage) {
        return rows(page, textId).indexOf("吨位: " + tonnage + "吨");
    }

    // ---- D5 publish a warehouse ----
    @Test
    public void publishWarehouseFromFabu() throws Exception {
        AppRun.user("13700000201", "仓主甲");
        click(open(FabuActivity.class, new Intent()), R.id.layout_fabu_cangku);
        Activity a = AppRun.next();
        addImage(a, R.id.gridview);
        pick(a, R.id.txt_province);
        type(a, R.id.edit_adress, "东四");
        pick(a, R.id.txt_start_time);
        pick(a, R.id.txt_end_time);
        type(a, R.id.edit_tonnage, "120");
        type(a, R.id.edit_acreage, "300");
        type(a, R.id.edit_contact, "仓管");
        type(a, R.id.edit_phone, "13700000201");
        pick(a, R.id.txt_date);
        release(a);
        confirm();
        Intent zd = started();
        assertEquals("STICK_ENTREPOT", zd.getStringExtra("type"));
        EntrepotDetail e = api().searchEntrepotDetail(new RequestData<>(zd.getStringExtra("id"))).execute().body().getData();
        assertEquals("北京市 北京市 东城区 东四", e.getAddr());
        assertEquals(120f, e.getTonnage(), 0);
        assertEquals("MASTER", e.getMyIdentity());
        assertEquals("NORMAL", e.getWarehouseType());
        assertEquals(text(a, R.id.txt_start_time), e.getInventoryBeginTime());
    }

    @Test
    public void warehouseFormChecksEachFieldInTurn() throws Exception {
        AppRun.user("13700000202", "仓主乙");
        Activity a = open(FaBuCangKuActivity.class, new Intent());
        assertEquals("请上传图片", release(a));
        addImage(a, R.id.gridview);
        assertEquals("请选择省", release(a));
        pick(a, R.id.txt_province);
        assertEquals("请选择开始时间", release(a));
        pick(a, R.id.txt_start_time);
        assertEquals("请选择结束时间", release(a));
        pick(a, R.id.txt_end_time);
        assertEquals("请输入吨位", release(a));
        type(a, R.id.edit_tonnage, "1");
        assertEquals("请输入估摸面积", release(a));
        type(a, R.id.edit_acreage, "1");
        assertEquals("请输入联系人", release(a));
        type(a, R.id.edit_contact, "甲");
        assertEquals("请输入联系电话", release(a));
        type(a, R.id.edit_phone, "23700000202");
        assertEquals("请输入正确的电话号码", release(a));
        type(a, R.id.edit_phone, "13700000202");
        assertEquals("请选择时间", release(a));
    }

    // ---- D6 publish / edit a truck ----
    @Test
    public void publishTruckFromFabuThenDeclineTopPlacement() throws Exception {
        AppRun.user("13700000203", "车主甲");
        click(open(FabuActivity.class, new Intent()), R.id.layout_fabu_huoche);
        Activity a = AppRun.next();
        pick(a, R.id.txt_province);
        type(a, R.id.edit_adress, "东四");
        pick(a, R.id.txt_province2);
        pick(a, R.id.txt_date);
        type(a, R.id.edit_tonnage, "8");
        type(a, R.id.edit_acreage, "20");
        type(a, R.id.edit_contact, "司机");
        type(a, R.id.edit_phone, "13700000203");
        addImage(a, R.id.gridview);
        release(a);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle();
        assertTrue(a.isFinishing());
        assertNull(started());
        TrucksDetail t = api().searchTrucksDetail(new RequestData<>(
                api().searchUserRelease(new RequestData<>(trucksOfMine())).execute().body().getData().getRows().get(0).getId())).execute().body().getData();
        assertEquals("北京市 北京市 东城区 东四", t.getDeparture());
        assertEquals(8f, t.getTonnage(), 0);
        assertEquals("DRIVER", t.getIdentityEnum());
    }

    static com.solvevel.data.Search trucksOfMine() {
        com.solvevel.data.Search q = new com.solvevel.data.Search();
        q.setPageNumber(1);
        q.setPageSize(10);
        q.setFollowTypeEnum("ATTENTION_TRUCKS");
        return q;
    }

    @Test
    public void truckFormChecksEachFieldInTurn() throws Exception {
        AppRun.user("13700000204", "车主乙");
        Activity a = open(FaBuHuoCheActiviy.class, new Intent());
        assertEquals("请选择省", release(a));
        pick(a, R.id.txt_province);
        assertEquals("请选择省", release(a));
        pick(a, R.id.txt_province2);
        assertEquals("请选择出发时间", release(a));
        pick(a, R.id.txt_date);
        assertEquals("请输入吨位", release(a));
        type(a, R.id.edit_tonnage, "2");
        assertEquals("请输入估摸面积", release(a));
        type(a, R.id.edit_acreage, "2");
        assertEquals("请输入联系人", release(a));
        type(a, R.id.edit_contact, "乙");
        assertEquals("请输入联系电话", release(a));
        type(a, R.id.edit_phone, "137");
        assertEquals("请输入正确的电话号码", release(a));
        type(a, R.id.edit_phone, "13700000204");
        assertEquals("请上传图片", release(a));
    }

    @Test
    public void editTruckKeepsItsRoute() throws Exception {
        AppRun.user("13700000205", "车主丙");
        String id = truck(10, "SHIPPER");
        Activity a = open(FaBuHuoCheActiviy.class, new Intent().putExtra("id", id));
        assertEquals("安徽省", text(a, R.id.txt_province));
        assertEquals("一号路", text(a, R.id.edit_adress));
        assertEquals("货找车", text(a, R.id.txt_identity));
        type(a, R.id.edit_tonnage, "12");
        release(a);
        assertFalse(a.isFinishing());
        TrucksDetail t = api().searchTrucksDetail(new RequestData<>(id)).execute().body().getData();
        assertEquals(12f, t.getTonnage(), 0);
        assertEquals("安徽省 亳州市 谯城区 一号路", t.getDeparture());
        assertEquals("河北省 保定市 安国市 二号路", t.getDestination());
        assertEquals("SHIPPER", t.getIdentityEnum());
    }

    // ---- D1 browse, D2 filter ----
    @Test
    public void browseWarehousesAndTrucksSorted() throws Exception {
        AppRun.user("13700000206", "仓主丙");
        String w1 = entrepot(1371, "MASTER");
        entrepot(1372, "MASTER");
        truck(1373, "DRIVER");
        AppRun.user("13700000207", "看仓");
        for (int i = 0; i < 5; i++) api().searchEntrepotDetail(new RequestData<>(w1)).execute();
        View p = page(gongJu(2, null));
        assertEquals(View.GONE, p.findViewById(R.id.view_filter).getVisibility());
        p = page(gongJu(2, "仓库"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.view_filter).getVisibility());
        assertEquals(Arrays.asList("吨位: 1372.0吨", "吨位: 1371.0吨"), mine(p, R.id.txt_store_number, "1371.0", "1372.0", "1373.0"));
        order(p, R.id.txt_fwljx);
        assertEquals(Arrays.asList("吨位: 1371.0吨", "吨位: 1372.0吨"), mine(p, R.id.txt_store_number, "1371.0", "1372.0"));
        p = page(gongJu(2, "货车"));
        assertEquals(Arrays.asList("吨位: 1373.0吨"), mine(p, R.id.txt_truck_weight, "1371.0", "1372.0", "1373.0"));
        assertEquals(View.GONE, row(p, 0).findViewById(R.id.layout_type_store).getVisibility());
    }

    @Test
    public void filterWarehousesByTonnageAndTrucksByType() throws Exception {
        AppRun.user("13700000208", "仓主丁");
        entrepot(1379, "MASTER");
        entrepot(1381, "MASTER");
        entrepot(1382, "SHIPPER");
        truck(1391, "DRIVER");
        truck(1392, "SHIPPER");
        Activity main = gongJu(2, "仓库");
        View p = page(main);
        filter(main, p, f -> {
            tag(f, "库找药");
            for (View v : f.getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD)) {
                if (v instanceof EditText && "吨位".contentEquals(((EditText) v).getHint())) ((EditText) v).setText("1380");
            }
        });
        assertEquals(Arrays.asList("吨位: 1381.0吨"), mine(p, R.id.txt_store_number, "1379.0", "1381.0", "1382.0"));
        main = gongJu(2, "货车");
        p = page(main);
        filter(main, p, f -> tag(f, "货找车"));
        assertEquals(Arrays.asList("吨位: 1392.0吨"), mine(p, R.id.txt_truck_weight, "1391.0", "1392.0"));
    }

    // ---- D3 / D4 view a warehouse or a truck ----
    @Test
    public void viewWarehouseFromTheList() throws Exception {
        AppRun.user("13700000209", "仓主戊");
        entrepot(1401, "MASTER");
        AppRun.user("13700000210", "看仓乙");
        View p = page(gongJu(2, "仓库"));
        row(p, rowOf(p, R.id.txt_store_number, "1401.0")).performClick();
        Activity d = AppRun.next();
        assertEquals("CangKuDetailActivity", d.getClass().getSimpleName());
        assertEquals("库找药", text(d, R.id.txt_name));
        assertEquals("1401.0吨", text(d, R.id.txt_tonnage));
        assertEquals("常温库", text(d, R.id.txt_type));
        assertEquals("2099-01-01 至 2099-06-30", text(d, R.id.txt_date));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_send).getVisibility());
    }

    @Test
    public void viewTruckFromTheList() throws Exception {
        AppRun.user("13700000211", "车主丁");
        truck(1402, "DRIVER");
        AppRun.user("13700000212", "看车");
        View p = page(gongJu(2, "货车"));
        row(p, rowOf(p, R.id.txt_truck_weight, "1402.0")).performClick();
        Activity d = AppRun.next();
        assertEquals("HuoCheDetailActivity", d.getClass().getSimpleName());
        assertEquals("车找货", text(d, R.id.txt_name));
        assertEquals("安徽省 亳州市 谯城区 一号路", text(d, R.id.txt_start_location));
        assertEquals("陈车", text(d, R.id.txt_contact));
    }

    /** A new order or filter after a second page shows that order's first page, not the second added to the old rows. */
    @Test
    public void sortOrFilterAfterASecondPageStartsFromTheFirst() throws Exception {
        AppRun.user("13525000002", "仓主庚");
        for (int i = 0; i < 12; i++) entrepot(1411 + i, "MASTER");
        Activity main = gongJu(2, "仓库");
        View p = page(main);
        GongQiuTest.pullUp(p);
        order(p, R.id.txt_sjsx);
        assertEquals(10, AppRun.items(p).getCount());
        GongQiuTest.pullUp(p);
        filter(main, p, f -> tag(f, "库找药"));
        assertEquals(10, AppRun.items(p).getCount());
    }

    @Test
    public void leavingTheListBeforeItsAnswerArrives() throws Exception {
        AppRun.user("13525000003", "看仓丙");
        YaoQuanTest.held(() -> {
            Activity main = gongJu(2, "仓库");
            ((PagerSlidingTabStrip) main.findViewById(R.id.tab_gongju)).getTabsContainer().getChildAt(0).performClick();
            AppRun.settle();
        });
    }

    @Test
    public void shareTappedBeforeTheWarehouseLoads() throws Exception {
        AppRun.user("13622000008", "早分仓");
        YaoQuanTest.tapAtOnce(CangKuDetailActivity.class, new Intent().putExtra("id", entrepot(1411, "MASTER")), R.id.txt_title_right2);
        assertNull(started());
    }

    @Test
    public void shareTappedBeforeTheTruckLoads() throws Exception {
        AppRun.user("13622000010", "早分车");
        YaoQuanTest.tapAtOnce(HuoCheDetailActivity.class, new Intent().putExtra("id", truck(1412, "DRIVER")), R.id.txt_title_right2);
        assertNull(started());
    }
}
