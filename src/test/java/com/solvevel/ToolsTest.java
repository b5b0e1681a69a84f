package com.solvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.ApiServer;
import com.melritor.tioappshell.WebActivity;
import com.solvevel.data.PreOrder;
import com.solvevel.data.ReleaseCharacter;
import com.solvevel.data.ReleaseSupply;
import com.solvevel.data.RequestData;
import com.solvevel.data.UserData;
import com.solvevel.retrofit.HttpApi;
import com.solvevel.retrofit.HttpInterface;
import com.solvevel.ui.activity.GalleryActivity;
import com.solvevel.ui.activity.GoBianJiActivity;
import com.solvevel.ui.activity.GongYingDetailActivity;
import com.solvevel.ui.activity.KaiTongVipActivity;
import com.solvevel.ui.activity.UserMainActivity;
import com.solvevel.ui.activity.YaoQuanDetailActivity;
import java.io.IOException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** I: web pages, pictures, map and phone. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    static HttpInterface api() {
        return HttpApi.getInstance().getHttpInterface();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, String id) {
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("id", id)).setup().get();
        AppRun.settle();
        return a;
    }

    @Test
    public void opensProfilePageOnTheWeb() {
        GoBianJiActivity g = Robolectric.buildActivity(GoBianJiActivity.class).setup().get();
        g.findViewById(R.id.tv_go_bianji).performClick();
        WebActivity w = (WebActivity) AppRun.next();
        assertEquals("完善资料", ((TextView) w.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("http://portal.example/index1.html#/mine?reg=1", shadowOf(w.webView).getLastLoadedUrl());
        assertNotNull(shadowOf(w.webView).getJavascriptInterface("JSInterface"));
        View loading = w.findViewById(R.id.rl_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(w.webView).getWebViewClient().onPageFinished(w.webView, w.url);
        assertEquals(View.GONE, loading.getVisibility());
        w.findViewById(R.id.img_title_left).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void looksAtPictureFullScreen() {
        AppRun.user("13800000140", "看图");
        UserMainActivity u = open(UserMainActivity.class, "100");   // the platform's own account (backend data)
        u.findViewById(R.id.img_avatar).performClick();
        Activity g = AppRun.next();
        assertEquals(GalleryActivity.class, g.getClass());
        assertEquals("1/1", ((TextView) g.findViewById(R.id.txt_gallery_index)).getText().toString());
        ViewPager pager = g.findViewById(R.id.vp_gallery);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void navigatesToPostLocationInMapApp() throws IOException {
        AppRun.user("13800000141", "定位");
        ReleaseCharacter post = new ReleaseCharacter();
        post.setContentInfo("亳州药市今日开市");
        post.setPublicity("PUBLICITY");
        post.setAddr("亳州市 药都路");
        post.setLat(33.85);
        post.setLng(115.78);
        String id = api().releaseCharacter(new RequestData<>(post)).execute().body().getData();
        YaoQuanDetailActivity d = open(YaoQuanDetailActivity.class, id);
        TextView location = d.findViewById(R.id.txt_location);
        assertEquals("亳州市 药都路", location.getText().toString());
        location.performClick();
        assertEquals("请先安装百度或高德地图", ShadowToast.getTextOfLatestToast());
        PackageInfo gaoDe = new PackageInfo();
        gaoDe.packageName = "com.autonavi.minimap";
        shadowOf(d.getPackageManager()).installPackage(gaoDe);
        location.performClick();
        Intent map = started();
        assertEquals("com.autonavi.minimap", map.getPackage());
        Uri uri = map.getData();
        assertEquals("viewReGeo", uri.getHost());
        // Baidu's bd09 coordinates turned into GaoDe's gcj02: a few hundred metres south-west
        double lat = Double.parseDouble(uri.getQueryParameter("lat")), lon = Double.parseDouble(uri.getQueryParameter("lon"));
        assertTrue(lat < 33.85 && lat > 33.84);
        assertTrue(lon < 115.78 && lon > 115.77);
    }

    @Test
    public void phonesSupplierOnlyAsMember() throws IOException {
        AppRun.user("13800000150", "供货商");
        ReleaseSupply s = new ReleaseSupply();
        s.setDrugName("三七");
        s.setImgs(new String[]{RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "static/drug-sanqi.png"});
        s.setSupply(100);
        s.setVolume(10);
        s.setPrice(120);
        s.setInventory("云南省 文山州");
        s.setOrigin("云南省 文山州");
        s.setLinkman("供货商");
        s.setPhone("13800000150");
        s.setEndTime("2099-12-31");
        String id = api().releaseSupply(new RequestData<>(s)).execute().body().getData();

        UserData buyer = AppRun.user("13800000151", "采购商");
        GongYingDetailActivity d = open(GongYingDetailActivity.class, id);
        d.findViewById(R.id.txt_phone).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您不是会员,无法电话联系,是否立即成为会员?", shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KaiTongVipActivity.class.getName(), started().getComponent().getClassName());

        PreOrder order = new PreOrder();
        order.setPriceTypeEnum("MEMBER");
        order.setPaymentEnum("ALIPAY");
        order.setId("PP30");
        ApiServer.notifyPaid(api().preCreateOrder(new RequestData<>(order)).execute().body().getData().getOrderId());
        UserData login = new UserData();
        login.setPhone(buyer.getPhone());
        login.setPassword("123456");
        login.setLoginType("ACCOUNT_PASSWORD");
        UserData member = api().phoneLogin(new RequestData<>(login)).execute().body().getData();
        YKBBApplication.instance.setUserData(member);
        YKBBApplication.instance.setToken(member.getToken());

        d = open(GongYingDetailActivity.class, id);
        d.findViewById(R.id.txt_phone).performClick();
        assertEquals("tel:13800000150", started().getDataString());
    }

    @Test
    public void placeholderScreenShowsItsLayout() {
        com.torrerio.bigonejar.MainActivity a = Robolectric.buildActivity(com.torrerio.bigonejar.MainActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }
}
