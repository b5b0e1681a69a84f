package com.solvevel;

import static com.solvevel.AppRun.api;
import static com.solvevel.AppRun.started;
import static com.solvevel.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.melritor.tioappshell.WebActivity;
import com.solvevel.data.AppVersion;
import com.solvevel.data.ReleaseCharacter;
import com.solvevel.data.RequestData;
import com.solvevel.data.ResponseData;
import com.solvevel.retrofit.BaseCallback;
import com.solvevel.ui.activity.GalleryActivity;
import com.solvevel.ui.activity.GoBianJiActivity;
import com.solvevel.ui.activity.UserMainActivity;
import com.solvevel.ui.activity.YaoQuanDetailActivity;
import java.io.IOException;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.Response;

/** I: web pages, pictures, map and phone. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    static <T extends Activity> T open(Class<T> c, String id) {
        return AppRun.open(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("id", id));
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
        assertEquals("请先安装百度或高德地图", toast());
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
    public void aCallAnsweredWithAnErrorStatusReachesOnFailure() {
        Throwable[] failed = {null};
        // the backend answers 404 to a call it doesn't serve
        api().seachAppVersion(new RequestData<>(null)).enqueue(new BaseCallback<ResponseData<List<AppVersion>>>() {
            @Override
            public void onResponse(Response<ResponseData<List<AppVersion>>> response) {
            }

            @Override
            public void onFailure(Call<ResponseData<List<AppVersion>>> call, Throwable t) {
                failed[0] = t;
            }
        });
        AppRun.settle();
        assertNotNull(failed[0]);
    }

    @Test
    public void placeholderScreenShowsItsLayout() {
        com.torrerio.bigonejar.MainActivity a = Robolectric.buildActivity(com.torrerio.bigonejar.MainActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }
}
