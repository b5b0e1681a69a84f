package com.melritor.tioappshell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import com.melritor.tioappshell.BarUtil.StatusBarHeightView;
import com.melritor.tioappshell.CustomListView.MyListView;
import com.melritor.tioappshell.recyclerViewWrapper.MyRecyclerView;
import com.melritor.tioappshell.recyclerViewWrapper.MyRecyclerViewAdapter;
import com.solvevel.AppRun;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** K: the tioappshell library's public parts, used as a caller would use them. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    static final String PAGE = "http://app.example/index1.html#/news";

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screen of the app, the one a library call starts from. */
    static BaseActivity screen() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void appInfoTellsVersionAndWhetherTheAppIsShown() {
        assertEquals("1.0", AppInfoUtils.getVersionName());
        assertEquals(1, AppInfoUtils.getVersionCode());
        assertFalse(AppInfoUtils.myAppisTopDisplay());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), BaseActivity.class);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertTrue(AppInfoUtils.myAppisTopDisplay());
        assertTrue(AppInfoUtils.isForeground());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        assertFalse(AppInfoUtils.isForeground());
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("中国移动");
        assertTrue(AppInfoUtils.getPhoneState().contains("\nNetworkOperatorName = 中国移动"));
    }

    @Test
    public void cacheAndFilesAreSizedAndCleared() throws Exception {
        FileUtils.clearAllCacheData();
        String photo = FileUtils.makeFile(FileUtils.getAppCachePath() + "/img/", "a.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[2048]);
        }
        assertEquals("png", FileUtils.getFilePostfixFormat(photo));
        assertEquals("2.00KB", FileUtils.getTotalCacheFormatSize());
        FileUtils.clearAllCacheData();
        assertEquals("0.0B", FileUtils.getTotalCacheFormatSize());
        assertFalse(new File(photo).exists());

        FileUtils.clearAllFilesData();
        File dir = new File(FileUtils.getAppFilesPath(), "docs");
        assertTrue(FileUtils.createDir(dir));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b.txt"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        assertEquals("3.00MB", FileUtils.getTotalFilesFormatSize());
        FileUtils.deleteLocalFile(dir);
        assertEquals("0.0B", FileUtils.getTotalFilesFormatSize());
    }

    @Test
    public void downloadsFileOnCachedThreadWithProgress() throws Exception {
        String url = app().getString(R.string.api_base_url) + "static/herb-02.png";
        String dir = FileUtils.getAppCachePath();
        List<Long> calls = new ArrayList<>();
        FileUtils.DownLoadFileListener listener = new FileUtils.DownLoadFileListener() {
            @Override
            public void downloadCallback(long downloadSize, long maxSize, File file) {
                calls.add(downloadSize);
            }
        };
        String path = ThreadUtils.getCachedExecutorService().submit(() -> FileUtils.loadFile(url, dir, false, listener)).get(10, TimeUnit.SECONDS);
        File file = new File(path);
        assertTrue(file.length() > 0);
        assertEquals(file.length(), (long) calls.get(calls.size() - 2));
        assertEquals(FileUtils.DownLoadFileListener.state_end, (long) calls.get(calls.size() - 1));
        calls.clear();
        assertEquals(path, FileUtils.loadFile(url, dir, true, listener));   // already there: no download
        assertEquals(Collections.singletonList((long) FileUtils.DownLoadFileListener.state_end), calls);
    }

    @Test
    public void downloadsFileSentWithoutLength() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);                           // no length: sent in chunks
            try (OutputStream o = ex.getResponseBody()) {
                o.write(new byte[3000]);
            }
        });
        server.start();
        try {
            String path = FileUtils.loadFile("http://localhost:" + server.getAddress().getPort() + "/price.pdf", FileUtils.getAppCachePath(), false, null);
            assertEquals(3000, new File(path).length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadFailsOnMissingFileOrNoServer() {
        for (String url : new String[]{app().getString(R.string.api_base_url) + "no/such.png", "http://localhost:1/a.png"}) {
            List<Long> calls = new ArrayList<>();
            assertEquals("", FileUtils.loadFile(url, FileUtils.getAppCachePath(), false, new FileUtils.DownLoadFileListener() {
                @Override
                public void downloadCallback(long downloadSize, long maxSize, File file) {
                    calls.add(downloadSize);
                }
            }));
            assertEquals(Collections.singletonList((long) FileUtils.DownLoadFileListener.state_error), calls);
        }
    }

    @Test
    public void convertsText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", TextHandleUtils.getMD5("abc"));
        assertEquals("d6963f7d28e17f72", TextHandleUtils.getMD5_after16("abc"));
        String unicode = TextHandleUtils.stringToUnicode("三七");
        assertEquals("\\u4e09\\u4e03", unicode);
        assertEquals("三七", TextHandleUtils.unicodeToString(unicode));
        assertEquals("你好", TextHandleUtils.getStrFromHtml("&#20320;&#22909;"));
        assertEquals("三七价格上涨", TextHandleUtils.getPureTextFromHtml("<p>三七<b>价格</b>\n上涨&nbsp;</p>"));
        byte[] bytes = {0x12, (byte) 0xAB};
        assertEquals("12AB", TextHandleUtils.getHexStrFromByteArray(bytes));
        assertArrayEquals(bytes, TextHandleUtils.getByteArrayFromHexStr("12AB"));
        assertEquals("%E4%B8%89%E4%B8%83+a", TextHandleUtils.toURLEncode("三七 a"));
    }

    @Test
    public void unicodeEscapesReadBack() {
        String unicode = TextHandleUtils.stringToUnicode("A ā三");
        assertEquals("\\u0041\\u0020\\u0101\\u4e09", unicode);
        assertEquals("A ā三", TextHandleUtils.unicodeToString(unicode));
    }

    /** The rows a backend would answer for one page. */
    static List<String> page(List<String> server, int page, int num) {
        int from = Math.min((page - 1) * num, server.size());
        return new ArrayList<>(server.subList(from, Math.min(from + num, server.size())));
    }

    /** A list screen: the list in a frame (where its empty view goes) in a pull-to-refresh layout. */
    static XSwipeRefreshLayout refreshable(Activity act, View list) {
        FrameLayout frame = new FrameLayout(act);
        frame.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        XSwipeRefreshLayout refresh = new XSwipeRefreshLayout(act);
        refresh.addView(frame);
        act.setContentView(refresh);
        idle();
        return refresh;
    }

    /** The backend's answer, arriving on the main thread once the request is out. */
    static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
        idle();
    }

    @Test
    public void listViewPagesRefreshesAndRetries() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> server = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        boolean[] offline = {true};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, rows);
        MyListView list = new MyListView(act, null);
        XSwipeRefreshLayout refresh = refreshable(act, list);
        MyListView.OnLoadDataListener[] load = new MyListView.OnLoadDataListener[3];
        for (MyListView.PageNumControl.DataControl dc : MyListView.PageNumControl.DataControl.values()) {
            load[dc.ordinal()] = () -> {
                MyListView.PageNumControl p = list.getPageNumControl();
                p.compute(dc);
                answer(() -> {
                    if (offline[0]) {
                        list.handleLoadFailRetry();
                        return;
                    }
                    if (p.currPage == 1) rows.clear();
                    rows.addAll(page(server, p.currPage, p.perPageRequestNum));
                    p.dataTotalPage = (server.size() + p.perPageRequestNum - 1) / p.perPageRequestNum;
                    adapter.notifyDataSetChanged();
                    if (rows.isEmpty()) list.showNoData();
                });
            };
        }
        list.init(adapter, 10, true, true, load[0], load[2], load[1]);   // init, refresh, add
        load[0].load();
        idle();
        View empty = list.getEmptyView();
        View retry = empty.findViewById(R.id.rl_load_fail_click_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        offline[0] = false;
        tap(retry);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_nodata).getVisibility());

        for (int i = 1; i <= 25; i++) server.add("药材" + i);
        drag(refresh, 10, 400);
        assertEquals(10, rows.size());
        assertEquals(View.GONE, empty.getVisibility());
        TextView tip = list.loadMoreFooterView.findViewById(R.id.tv_tip);
        assertEquals("点击显示更多", tip.getText().toString());
        tap(list.loadMoreFooterView);
        tap(list.loadMoreFooterView);
        assertEquals(25, rows.size());
        assertEquals("没有更多了", tip.getText().toString());
        tap(list.loadMoreFooterView);
        assertEquals(25, rows.size());

        server.add(0, "新药材");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.setSelection(0);                          // back at the top, then pulled down
        idle();
        drag(refresh, 10, 400);
        assertEquals(25, rows.size());
        assertEquals("新药材", rows.get(0));
        offline[0] = true;
        tap(list.loadMoreFooterView);
        assertEquals("加载数据失败,点击重试", tip.getText().toString());
        assertEquals(1, list.getPageNumControl().currPage);
        offline[0] = false;
        tap(list.loadMoreFooterView);                  // the page after the 25 rows the refresh brought
        assertEquals(server, rows);

        offline[0] = true;                             // a failed pull-down keeps the rows, and can be pulled again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.setSelection(0);
        idle();
        drag(refresh, 10, 400);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(server, rows);
        offline[0] = false;
        server.add(0, "又一味");
        drag(refresh, 10, 400);
        assertEquals("又一味", rows.get(0));
    }

    /** A caller's adapter: its rows, then the footer the list adds. */
    static class Rows extends MyRecyclerViewAdapter<MyRecyclerViewAdapter.ViewHolder> {
        final List<String> rows = new ArrayList<>();

        @Override
        public int getRealItemCount() {
            return rows.size();
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + rows.size() + getFootersCount();
        }

        @Override
        public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(viewType == TYPE_ITEM ? new TextView(parent.getContext()) : mFootViews.get(viewType), viewType);
        }

        @Override
        public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder holder, int position) {
            if (holder.viewType == TYPE_ITEM) ((TextView) holder.itemView).setText(rows.get(position - getHeadersCount()));
        }
    }

    @Test
    public void recyclerViewPagesRefreshesAndRetries() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> server = new ArrayList<>();
        for (int i = 1; i <= 25; i++) server.add("药材" + i);
        boolean[] offline = {true};
        Rows adapter = new Rows();
        MyRecyclerView list = new MyRecyclerView(act);
        list.setLayoutManager(new LinearLayoutManager(act));
        XSwipeRefreshLayout refresh = refreshable(act, list);
        int[] clicked = {-1};
        list.setOnItemClickListener((view, pos) -> clicked[0] = pos);
        MyRecyclerView.OnLoadDataListener[] load = new MyRecyclerView.OnLoadDataListener[3];
        for (MyRecyclerView.PageNumControl.DataControl dc : MyRecyclerView.PageNumControl.DataControl.values()) {
            load[dc.ordinal()] = () -> {
                MyRecyclerView.PageNumControl p = list.getPageNumControl();
                p.compute(dc);
                answer(() -> {
                    if (offline[0]) {
                        list.handleLoadFailRetry();
                        return;
                    }
                    if (p.currPage == 1) adapter.rows.clear();
                    adapter.rows.addAll(page(server, p.currPage, p.requestNum));
                    p.dataTotalPage = (server.size() + p.requestNum - 1) / p.requestNum;
                    adapter.notifyDataSetChanged();
                    if (adapter.rows.isEmpty()) list.showNoData();
                });
            };
        }
        list.init(adapter, 10, true, true, load[0], load[2], load[1]);   // init, refresh, add
        load[0].load();
        idle();
        assertEquals(View.GONE, list.getVisibility());
        View retry = refresh.findViewById(R.id.rl_load_fail_click_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        offline[0] = false;
        tap(retry);
        assertEquals(10, adapter.rows.size());
        assertEquals(View.VISIBLE, list.getVisibility());
        list.getChildAt(3).performClick();
        assertEquals(3, clicked[0]);

        drag(list, 300, 100);                          // scrolled to its end, the next page comes by itself
        assertEquals(20, adapter.rows.size());
        View footer = refresh.findViewById(R.id.re_footer);
        TextView tip = footer.findViewById(R.id.tv_tip);
        assertEquals("点击显示更多", tip.getText().toString());
        tap(footer);
        assertEquals(25, adapter.rows.size());
        assertEquals("没有更多了", tip.getText().toString());

        server.add(0, "新药材");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(list, 100, 400);                          // back at the top, then pulled down
        drag(refresh, 10, 400);
        assertEquals(25, adapter.rows.size());
        assertEquals("新药材", adapter.rows.get(0));
        offline[0] = true;
        tap(footer);
        assertEquals("加载数据失败,点击重试", tip.getText().toString());
        assertEquals(1, list.getPageNumControl().currPage);
        offline[0] = false;
        tap(footer);                                   // the page after the 25 rows the refresh brought
        assertEquals(server, adapter.rows);

        offline[0] = true;                             // a failed pull-down keeps the rows, and can be pulled again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(list, 100, 400);
        drag(refresh, 10, 400);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(server, adapter.rows);
        offline[0] = false;
        server.add(0, "又一味");
        drag(refresh, 10, 400);
        assertEquals("又一味", adapter.rows.get(0));
    }

    @Test
    public void layoutViewsSizeThemselves() {
        Context c = app();
        GridLayoutViewGroup grid = new GridLayoutViewGroup(c);
        grid.setColums(3);
        grid.setSpace_h(10);
        grid.setSpace_v(10);
        grid.setChildIsSquare(true);
        for (int i = 0; i < 5; i++) grid.addView(new TextView(c));
        grid.setViewColums(grid.getChildAt(4), 2);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 320, grid.getMeasuredHeight());
        assertEquals(210, grid.getMeasuredHeight());                 // two rows of 100 and a 10 gap
        assertEquals(110, grid.getChildAt(3).getTop());
        assertEquals(110, grid.getChildAt(4).getLeft());
        assertEquals(200, grid.getChildAt(4).getWidth());

        WrapContentHeightGridView list = new WrapContentHeightGridView(c, null);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setNumColumns(2);
        list.setAdapter(new ArrayAdapter<String>(c, 0, new String[]{"人参", "三七", "当归", "黄芪", "党参", "枸杞"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = new TextView(c);
                t.setHeight(50);
                t.setText(getItem(position));
                return t;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(150, list.getMeasuredHeight());                 // all three rows, inside a scrolling parent

        int bar = c.getResources().getDimensionPixelSize(c.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        StatusBarHeightView space = new StatusBarHeightView(c, null);
        space.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(bar > 0);
        assertEquals(bar, space.getMeasuredHeight());
        StatusBarHeightView padded = new StatusBarHeightView(c,
                Robolectric.buildAttributeSet().addAttribute(R.attr.use_type, "use_padding_top").build());
        assertEquals(bar, padded.getPaddingTop());
    }

    @Test
    public void gridWrapsAWideCellToTheNextRow() {
        GridLayoutViewGroup grid = new GridLayoutViewGroup(app());
        grid.setChildIsSquare(true);
        grid.setColums(3);
        for (int i = 0; i < 5; i++) grid.addView(new TextView(app()));
        grid.setViewColums(grid.getChildAt(2), 2);                   // no room after two cells: starts row two
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 300, grid.getMeasuredHeight());
        assertEquals(300, grid.getMeasuredHeight());                 // three rows of 100
        assertEquals(200, grid.getChildAt(3).getLeft());
        assertEquals(200, grid.getChildAt(4).getTop());
        assertEquals(100, grid.getChildAt(4).getWidth());
    }

    @Test
    public void tabAnimationScrollsTheTabStrip() {
        Context c = app();
        HorizontalScrollView strip = new HorizontalScrollView(c);
        View tabs = new View(c);
        tabs.setMinimumWidth(1000);
        strip.addView(tabs);
        strip.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 300, 40);
        TabTranslateAnimation move = new TabTranslateAnimation(100, 300, 0, 0, strip);
        move.initialize(100, 40, 300, 40);
        assertEquals(200, move.getDuration());
        move.setStartTime(0);
        move.getTransformation(100, new Transformation());
        assertEquals(200, strip.getScrollX());                       // half way
        move.getTransformation(200, new Transformation());
        assertEquals(300, strip.getScrollX());
    }

    @Test
    public void webFragmentShowsPageInItsActivity() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebFragment page = new WebFragment();
        page.url = PAGE;
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        idle();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.getView().findViewById(R.id.framelayout) == page.webView.getParent());
        assertEquals("resumeCallback(0)", shadowOf(page.webView).getLastEvaluatedJavascript());
        assertTrue(BaseApplication.getInstance().getSpecialCachedWebView(PAGE) == page.webView);
        host.destroy();
        assertNull(BaseApplication.getInstance().getSpecialCachedWebView(PAGE));
    }

    @Test
    public void closedWebPagesNoLongerFollowPageLoads() {
        ActivityController<WebActivity> w = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.key_url, PAGE)).setup();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebFragment page = new WebFragment();
        page.url = PAGE;
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        idle();
        View pageLoading = page.rl_loading, screenLoading = w.get().rl_loading;
        assertEquals(View.GONE, pageLoading.getVisibility());
        assertEquals(View.VISIBLE, screenLoading.getVisibility());
        host.destroy();
        w.destroy();
        WebView again = BaseApplication.getInstance().buildWebView(app());   // the page opened once more
        shadowOf(again).getWebViewClient().onPageStarted(again, PAGE, null);
        assertEquals(View.GONE, pageLoading.getVisibility());
        shadowOf(again).getWebViewClient().onPageFinished(again, PAGE);
        assertEquals(View.VISIBLE, screenLoading.getVisibility());
    }

    @Test
    public void screenTurnedLeavesTheStack() {
        ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity old = c.get();
        c.recreate();                                                // destroyed without finish(), made again
        assertFalse(BaseActivity.activityStack.contains(old));
        assertTrue(BaseActivity.currAct == c.get());
    }

    @Test
    public void webPageWithColouredTitleOrInNewTask() {
        screen();
        WebActivity.go(PAGE, "资讯", Color.RED, Color.WHITE, R.mipmap.icon_close);
        WebActivity w = (WebActivity) AppRun.next();
        assertEquals(Color.RED, ((ColorDrawable) w.findViewById(R.id.layout_title).getBackground()).getColor());
        TextView title = w.findViewById(R.id.txt_title);
        assertEquals("资讯", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(PAGE, shadowOf(w.webView).getLastLoadedUrl());

        screen();
        WebActivity.go(PAGE + "?id=1", true);
        Intent intent = AppRun.started();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        w = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(View.GONE, w.findViewById(R.id.layout_title).getVisibility());
        assertEquals(PAGE + "?id=1", shadowOf(w.webView).getLastLoadedUrl());
    }

    @Test
    public void webPageWithSplashUnderStatusBar() {
        screen();
        WebActivity.go(PAGE, R.mipmap.icon_launcher, 1000, true);
        WebActivity w = (WebActivity) AppRun.next();
        View splash = w.findViewById(R.id.img_splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(Color.TRANSPARENT, w.getWindow().getStatusBarColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void mainWebPageExitsOnSecondBack() {
        screen();
        WebActivity.main(PAGE);
        WebActivity w = (WebActivity) AppRun.next();
        w.onBackPressed();
        assertEquals("连续点击两次返回按钮，可退出应用", AppRun.toast());
        assertFalse(w.isFinishing());
        w.onBackPressed();
        assertTrue(w.isFinishing());
    }

    @Test
    public void scanResultGoesBackToThePage() {
        screen();
        WebActivity.go(PAGE, "扫一扫");
        WebActivity w = (WebActivity) AppRun.next();
        ((JSInterface) shadowOf(w.webView).getJavascriptInterface("JSInterface")).setScaneJsCallback("onScan");
        w.onActivityResult(BaseActivity.REQUEST_CODE_SCAN, Activity.RESULT_OK, new Intent().putExtra("codedContent", "YF-123"));
        assertEquals("onScan(0,\"YF-123\")", shadowOf(w.webView).getLastEvaluatedJavascript());
        JSInterface.scaneJsCallback = "";
    }

    /** The system's permission dialog answers: the camera allowed or denied. */
    static void answerPermission(BaseActivity a, int result) {
        Intent dialog = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        shadowOf(a).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void takesPhotoOnlyWithCameraPermission() throws Exception {
        BaseActivity a = screen();
        File photo = new File(FileUtils.getAppCachePath(), "photo.jpg");
        boolean[] taken = {false};
        a.setPhoneSucess(uri -> taken[0] = true);
        BaseActivityPermissionsDispatcher.gocameraWithPermissionCheck(a, photo);
        answerPermission(a, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(a).getNextStartedActivity());

        BaseActivityPermissionsDispatcher.gocameraWithPermissionCheck(a, photo);
        answerPermission(a, PackageManager.PERMISSION_GRANTED);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.solvevel.provider", out.getAuthority());
        try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
            o.write(1);
        }
        assertEquals(1, photo.length());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(taken[0]);
    }
}
