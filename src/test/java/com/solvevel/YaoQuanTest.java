package com.solvevel;

import static com.solvevel.AppRun.api;
import static com.solvevel.AppRun.as;
import static com.solvevel.AppRun.confirm;
import static com.solvevel.AppRun.dialogMessage;
import static com.solvevel.AppRun.started;
import static com.solvevel.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melritor.tioappshell.WebActivity;
import com.solvevel.data.Article;
import com.solvevel.data.ArticleReview;
import com.solvevel.data.ReleaseCharacter;
import com.solvevel.data.RequestData;
import com.solvevel.data.ReviewArticle;
import com.solvevel.data.SaveUserAttention;
import com.solvevel.data.SearchArticle;
import com.solvevel.data.TranspondArticle;
import com.solvevel.data.UserArticleStatus;
import com.solvevel.data.UserData;
import com.solvevel.retrofit.HttpApi;
import com.solvevel.ui.activity.FaBuWenZhangActivity;
import com.solvevel.ui.activity.FaBuYaoQuanActivity;
import com.solvevel.ui.activity.LoginActivity;
import com.solvevel.ui.activity.MainActivity;
import com.solvevel.ui.activity.PoiSearchInnerActivity;
import com.solvevel.ui.activity.UserMainActivity;
import com.solvevel.ui.activity.YaoQuanDetailActivity;
import com.solvevel.ui.widget.AtEditText;
import com.solvevel.ui.widget.PagerSlidingTabStrip;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import retrofit2.Retrofit;

/** Herb circle (jobs E1–E20): the feeds, a post's detail, comments, likes, follows, publishing, forwarding and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class YaoQuanTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /** Screens of finished tests stay subscribed to the app's EventBus: drop them so they don't answer later tests' events. */
    @After
    public void forgetSubscribers() throws Exception {
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the steps while the backend holds back its answers; they arrive when the steps are done. */
    static void held(Runnable steps) throws Exception {
        synchronized (Class.forName("backend.Store")) {
            steps.run();
        }
        AppRun.settle();
    }

    /** A public post of the logged-in user, made through the app's own call; its id. */
    static String post(String text) throws IOException {
        ReleaseCharacter p = new ReleaseCharacter();
        p.setContentInfo(text);
        return api().releaseCharacter(new RequestData<>(p)).execute().body().getData();
    }

    static Article article(String id) throws IOException {
        return api().searchChearacterDetail(new RequestData<>(id)).execute().body().getData();
    }

    static void comment(String id, String text) throws IOException {
        ReviewArticle r = new ReviewArticle();
        r.setCharacterId(id);
        r.setContent(text);
        api().reviewArticle(new RequestData<>(r)).execute();
    }

    static List<ArticleReview> reviews(String id, String reviewId) throws IOException {
        SearchArticle s = new SearchArticle();
        s.setCharacterId(id);
        s.setReviewId(reviewId);
        return api().searchArticleReview(new RequestData<>(s)).execute().body().getData().getRows();
    }

    static void follow(UserData u) throws IOException {
        SaveUserAttention a = new SaveUserAttention();
        a.setFollowType("ATTENTION_USER");
        a.setObjId(new String[] {u.getId()});
        api().saveUserAttention(new RequestData<>(a)).execute();
    }

    static Article mine(int i) throws IOException {
        return api().searchUserArticle(new RequestData<>(new SearchArticle())).execute().body().getData().getRows().get(i);
    }

    /** A small picture on this device, as the system picker hands it back. */
    static Intent picked() throws IOException {
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    static Activity main() {
        return AppRun.open(MainActivity.class);
    }

    /** The view of a page of the herb-circle tab (0 热门, 1 关注, 2 行情). */
    static View page(Activity main, int tab) {
        ViewPager vp = main.findViewById(R.id.vp_yaoquan);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView();
    }

    /** Taps a tab of the herb-circle tab strip. */
    static void tab(Activity main, int i) {
        ((PagerSlidingTabStrip) main.findViewById(R.id.tab_yaoquan)).getTabsContainer().getChildAt(i).performClick();
        AppRun.settle();
    }

    /** Picks an item of the popup a tapped tab shows. */
    static void popup(String item) {
        android.widget.PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < p.getMenu().size(); i++)
            if (p.getMenu().getItem(i).getTitle().toString().equals(item)) shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().getItem(i));
        AppRun.settle();
    }

    /** The list row (a child of a ListView) that shows the text. */
    static View row(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof ListView) {
            ListView lv = (ListView) root;
            for (int i = 0; i < lv.getChildCount(); i++) if (AppRun.texts(lv.getChildAt(i)).contains(text)) return lv.getChildAt(i);
        }
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View r = row(((ViewGroup) root).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void click(View v) {
        v.performClick();
        AppRun.settle();
    }

    /** Taps a view, then shows the screen it opens. */
    static Activity open(View v) {
        click(v);
        Activity a = AppRun.next();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /** Picks an item of the list dialog shown last (ItemPicker). */
    static List<String> pick(int i) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence s : shadowOf(d).getItems()) items.add(s.toString());
        shadowOf(d).clickOnItem(i);
        AppRun.settle();
        return items;
    }

    /** Types into the comment dialog shown last and sends. */
    static Dialog say(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_pinglun)).setText(text);
        click(d.findViewById(R.id.txt_pinglun_send));
        return d;
    }

    static void type(EditText e, String text) {
        e.setText(text);
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppRun.settle();
    }

    /** Hands the result the callee set back to the caller that started it for a result. */
    static void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppRun.settle();
    }

    /** A post's detail, opened from its row in the hot feed. */
    static Activity detail(String text) {
        return open(row(page(main(), 0), text));
    }

    // E1
    @Test
    public void hotFeedShowsPostsByCategory() throws Exception {
        AppRun.user("13900000001", "圈友甲");
        post("E1 今天的三七不错");
        Activity main = main();
        assertTrue(AppRun.texts(row(page(main, 0), "E1 今天的三七不错")).contains("圈友甲"));
        tab(main, 0);
        popup("药客新闻");
        assertTrue(AppRun.texts(page(main, 0)).contains("多地药材市场发布新规，要求经营者明码标价、票据齐全。"));
        assertNull(row(page(main, 0), "E1 今天的三七不错"));
    }

    // E2
    @Test
    public void followFeedShowsFollowedAuthors() throws Exception {
        UserData a = AppRun.user("13900000002", "圈友乙");
        post("E2 关注的人发的帖");
        AppRun.user("13900000003", "圈友丙");
        follow(a);
        Activity main = main();
        tab(main, 1);
        assertTrue(AppRun.texts(row(page(main, 1), "E2 关注的人发的帖")).contains("圈友乙"));
    }

    // E3
    @Test
    public void searchFindsPostsByKeyword() throws Exception {
        AppRun.user("13900000004", "圈友丁");
        post("E3 独活的行情怎么样");
        Activity search = open(main().findViewById(R.id.img_search));
        assertTrue(AppRun.texts(search.findViewById(R.id.layout_flow)).contains("三七"));
        type(search.findViewById(R.id.edit_key), "E3 独活");
        assertTrue(row(root(search), "E3 独活的行情怎么样") != null);
    }

    // E4
    @Test
    public void detailShowsForwardsCommentsAndLikes() throws Exception {
        AppRun.user("13900000005", "圈友戊");
        String id = post("E4 一篇有人回应的帖");
        AppRun.user("13900000006", "圈友己");
        comment(id, "E4 说得好");
        api().saveUserLike(new RequestData<>(id)).execute();
        TranspondArticle t = new TranspondArticle();
        t.setCharacterId(id);
        t.setMessage("E4 转给大家看");
        api().articleTranspond(new RequestData<>(t)).execute();
        Activity detail = detail("E4 一篇有人回应的帖");
        List<String> texts = AppRun.texts(root(detail));
        assertTrue(texts.toString(), texts.containsAll(List.of("圈友戊", "E4 一篇有人回应的帖", "转发 1", "评论 1", "点赞 1", "E4 说得好")));
        click(detail.findViewById(R.id.txt_zf));
        assertTrue(AppRun.texts(root(detail)).toString(), AppRun.texts(root(detail)).contains("E4 转给大家看"));
        click(detail.findViewById(R.id.txt_dz));
        assertTrue(AppRun.texts(root(detail)).contains("圈友己"));
    }

    @Test
    public void detailSortTogglesBetweenHeatAndTime() throws Exception {
        AppRun.user("13900000007", "圈友庚");
        String id = post("E4 排序看看");
        comment(id, "E4 先来的评论");
        comment(id, "E4 后来的热评");
        api().userArticleReviewLike(new RequestData<>(reviews(id, null).get(0).getId())).execute();
        Activity detail = detail("E4 排序看看");
        List<String> texts = AppRun.texts(root(detail));
        assertTrue(texts.toString(), texts.indexOf("E4 后来的热评") < texts.indexOf("E4 先来的评论"));
        click(row(root(detail), "按热度").findViewById(R.id.txt_redu));
        texts = AppRun.texts(root(detail));
        assertTrue(texts.indexOf("E4 先来的评论") < texts.indexOf("E4 后来的热评"));
    }

    @Test
    public void detailOfDeletedPostCloses() throws Exception {
        AppRun.user("13900000008", "圈友辛");
        String id = post("E4 在亳州");
        UserArticleStatus del = new UserArticleStatus();
        del.setId(id);
        del.setPublicity("DELETE");
        api().editUserArticleStatus(new RequestData<>(del)).execute();
        Activity gone = AppRun.open(YaoQuanDetailActivity.class, new Intent().putExtra("id", id));
        assertEquals("内容不存在或已删除", toast());
        assertTrue(gone.isFinishing());
    }

    // E5
    @Test
    public void likePostInFeedThenUnlikeInDetail() throws Exception {
        AppRun.user("13900000009", "圈友壬");
        String id = post("E5 点个赞吧");
        AppRun.user("13900000010", "圈友癸");
        Activity main = main();
        click(row(page(main, 0), "E5 点个赞吧").findViewById(R.id.layout_dz));
        assertTrue(article(id).isLike());
        assertEquals("1", ((TextView) row(page(main, 0), "E5 点个赞吧").findViewById(R.id.txt_dz)).getText().toString());
        Activity detail = open(row(page(main, 0), "E5 点个赞吧"));
        click(detail.findViewById(R.id.layout_dianzan));
        assertFalse(article(id).isLike());
        assertTrue(AppRun.texts(root(detail)).contains("点赞 0"));
    }

    @Test
    public void likeWhenLoggedOutOpensLogin() throws Exception {
        AppRun.user("13900000035", "圈友寅二");
        post("E5 未登录点赞");
        YKBBApplication.instance.logout();
        click(row(page(main(), 0), "E5 未登录点赞").findViewById(R.id.layout_dz));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    // E6
    @Test
    public void commentOnPost() throws Exception {
        AppRun.user("13900000011", "圈友子");
        String id = post("E6 求评论");
        Activity detail = detail("E6 求评论");
        click(detail.findViewById(R.id.layout_pinglun));
        say("  ");
        assertEquals("请输入评论内容", toast());
        Dialog d = say("E6 我来评论");
        assertFalse(d.isShowing());
        assertEquals("E6 我来评论", reviews(id, null).get(0).getContent());
        assertTrue(AppRun.texts(root(detail)).containsAll(List.of("评论 1", "E6 我来评论")));
    }

    // E7
    @Test
    public void likeComment() throws Exception {
        AppRun.user("13900000012", "圈友丑");
        String id = post("E7 评论点赞");
        comment(id, "E7 值得一赞的评论");
        Activity detail = detail("E7 评论点赞");
        click(row(root(detail), "E7 值得一赞的评论").findViewById(R.id.layout_dz));
        assertTrue(reviews(id, null).get(0).getCheckSupport());
        assertEquals("1", ((TextView) row(root(detail), "E7 值得一赞的评论").findViewById(R.id.txt_dz)).getText().toString());
    }

    // E8
    @Test
    public void replyInCommentThread() throws Exception {
        AppRun.user("13900000013", "圈友寅");
        String id = post("E8 楼中楼");
        comment(id, "E8 一楼");
        String rid = reviews(id, null).get(0).getId();
        AppRun.user("13900000014", "圈友卯");
        Activity detail = detail("E8 楼中楼");
        Activity thread = open(row(root(detail), "E8 一楼").findViewById(R.id.layout_pl));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Dialog first = say("E8 回复一楼");
        assertEquals("E8 回复一楼", reviews(id, rid).get(0).getContent());
        assertTrue(AppRun.texts(root(thread)).toString(), AppRun.texts(root(thread)).contains("回复@圈友寅 :E8 回复一楼"));
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // E9
    @Test
    public void followAuthorFromFeed() throws Exception {
        AppRun.user("13900000015", "圈友辰");
        String id = post("E9 关注我");
        AppRun.user("13900000016", "圈友巳");
        post("E9 我自己的帖");
        Activity main = main();
        assertFalse(AppRun.texts(row(page(main, 0), "E9 我自己的帖")).contains("＋关注"));
        click(row(page(main, 0), "E9 关注我").findViewById(R.id.txt_guanzhu));
        assertEquals("关注成功", toast());
        assertTrue(AppRun.texts(row(page(main, 0), "E9 关注我")).contains("已关注"));
        assertTrue(article(id).isAttention());
    }

    // E10
    @Test
    public void deleteOwnPost() throws Exception {
        AppRun.user("13900000017", "圈友午");
        String id = post("E10 要删掉的帖");
        Activity main = main();
        Activity detail = open(row(page(main, 0), "E10 要删掉的帖"));
        click(detail.findViewById(R.id.img_title_right2));
        assertEquals("确定要删除吗?", dialogMessage());
        confirm();
        assertTrue(detail.isFinishing());
        assertEquals("内容不存在或已删除", api().searchChearacterDetail(new RequestData<>(id)).execute().body().getMsg());
        assertNull(row(page(main, 0), "E10 要删掉的帖"));
    }

    // E11
    @Test
    public void publishTextPost() throws Exception {
        AppRun.user("13900000018", "圈友未");
        Activity main = main();
        Activity compose = open(open(main.findViewById(R.id.txt_home_fabu)).findViewById(R.id.layout_fabu_wenzi));
        TextView send = compose.findViewById(R.id.txt_send);
        assertFalse(send.isEnabled());
        ((EditText) compose.findViewById(R.id.edit_content)).setText("E11 我发的第一条药圈");
        assertTrue(send.isEnabled());
        click(send);
        assertEquals("发布成功", toast());
        assertTrue(compose.isFinishing());
        assertEquals("E11 我发的第一条药圈", mine(0).getContentInfo());
        assertTrue(row(page(main, 0), "E11 我发的第一条药圈") != null);
    }

    @Test
    public void publishPhotoUploadsItAndShowsItInGallery() throws Exception {
        AppRun.user("13900000019", "圈友申");
        Activity main = main();
        Activity fabu = open(main.findViewById(R.id.txt_home_fabu));
        click(fabu.findViewById(R.id.layout_fabu_xiangce));
        Intent pick = shadowOf(fabu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(fabu).receiveResult(pick, Activity.RESULT_OK, picked());
        AppRun.settle();
        Activity compose = AppRun.next();
        click(compose.findViewById(R.id.txt_send));
        assertEquals("发布成功", toast());
        assertEquals(1, mine(0).getImgs().length);
        Activity detail = open(row(page(main, 0), "圈友申"));
        Activity gallery = open(detail.findViewById(R.id.img_content));
        assertEquals(mine(0).getImgs()[0], gallery.getIntent().getStringArrayExtra("imgs")[0]);
        assertTrue(AppRun.texts(root(gallery)).contains("1/1"));
    }

    @Test
    public void publishSeveralPhotosPickedInTheForm() throws Exception {
        AppRun.user("13900000036", "圈友卯二");
        Activity main = main();
        Activity compose = open(open(main.findViewById(R.id.txt_home_fabu)).findViewById(R.id.layout_fabu_wenzi));
        click(compose.findViewById(R.id.layout_add_image));
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData two = ClipData.newRawUri("", picked().getData());
        two.addItem(new ClipData.Item(picked().getData()));
        Intent result = new Intent();
        result.setClipData(two);
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, result);
        AppRun.settle();
        click(compose.findViewById(R.id.txt_send));
        assertEquals(2, mine(0).getImgs().length);
        Activity gallery = open(((ViewGroup) row(page(main, 0), "圈友卯二").findViewById(R.id.gridview)).getChildAt(1));
        assertTrue(AppRun.texts(root(gallery)).contains("2/2"));
    }

    @Test
    public void publishVideoUploadsItAndDetailShowsPlayer() throws Exception {
        AppRun.user("13900000034", "圈友丑二");
        Activity main = main();
        Activity fabu = open(main.findViewById(R.id.txt_home_fabu));
        click(fabu.findViewById(R.id.layout_fabu_paishe));
        Intent camera = shadowOf(fabu).getNextStartedActivityForResult().intent;
        File f = File.createTempFile("video", ".mp4");
        java.nio.file.Files.write(f.toPath(), new byte[64]);
        shadowOf(fabu).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppRun.settle();
        Activity compose = AppRun.next();
        click(compose.findViewById(R.id.txt_send));
        assertEquals("发布成功", toast());
        Activity detail = open(row(page(main, 0), "圈友丑二"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_view).getVisibility());
        assertTrue(mine(0).getVideoUrl().startsWith(AppRun.URL + "upload/"));
    }

    // E12
    @Test
    public void postForSomeFriendsIsSeenOnlyByThem() throws Exception {
        UserData friend = AppRun.user("13900000020", "圈友酉");
        UserData stranger = AppRun.user("13900000021", "圈友戌");
        AppRun.user("13900000022", "圈友亥");
        follow(friend);
        Activity compose = Robolectric.buildActivity(FaBuYaoQuanActivity.class, new Intent()).setup().get();
        Activity scope = open(compose.findViewById(R.id.txt_permison));
        Activity friends = open(scope.findViewById(R.id.txt_scope_some_friends));
        click(row(root(friends), "圈友酉"));
        click(friends.findViewById(R.id.txt_sure));
        back(scope, friends);
        back(compose, scope);
        ((EditText) compose.findViewById(R.id.edit_content)).setText("E12 只给朋友看");
        click(compose.findViewById(R.id.txt_send));
        Article a = mine(0);
        assertEquals("SOME_FRIENDS", a.getArticleStatus());
        as(friend);
        assertEquals("E12 只给朋友看", article(a.getId()).getContentInfo());
        as(stranger);
        assertNull(article(a.getId()));
    }

    // E13
    @Test
    public void postCarriesThePlacePicked() throws Exception {
        AppRun.user("13900000023", "圈友甲二");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.84);
        here.setLongitude(115.78);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity compose = Robolectric.buildActivity(FaBuYaoQuanActivity.class, new Intent()).setup().get();
        Activity poi = open(compose.findViewById(R.id.txt_location));
        assertEquals(PoiSearchInnerActivity.class, poi.getClass());
        // the place search (Geocoder) finds nothing on the JVM: hand back what tapping a found place returns
        shadowOf(compose).receiveResult(poi.getIntent(), Activity.RESULT_OK, new Intent().putExtra("name", "亳州药材市场附近"));
        AppRun.settle();
        ((EditText) compose.findViewById(R.id.edit_content)).setText("E13 带位置的帖");
        click(compose.findViewById(R.id.txt_send));
        assertEquals("亳州药材市场附近", mine(0).getAddr());
        assertEquals("亳州药材市场附近", ((TextView) detail("E13 带位置的帖").findViewById(R.id.txt_location)).getText().toString());
    }

    // E14
    @Test
    public void mentionFriendsInANewPost() throws Exception {
        UserData friend = AppRun.user("13900000037", "圈友辰二");
        UserData other = AppRun.user("13900000039", "圈友午二");
        AppRun.user("13900000038", "圈友巳二");
        follow(friend);
        follow(other);
        click(open(main().findViewById(R.id.txt_home_fabu)).findViewById(R.id.layout_fabu_wenzi));
        ActivityController<FaBuYaoQuanActivity> compose = VipTest.shown(FaBuYaoQuanActivity.class);
        EditText text = compose.get().findViewById(R.id.edit_content);
        mention(compose, "圈友辰二");
        assertEquals("@圈友辰二 :", text.getText().toString());
        text.getText().insert(text.getSelectionStart(), " E14 请看");   // typed where the cursor is
        mention(compose, "圈友午二");
        text.getText().insert(text.getSelectionStart(), " 也看");
        click(compose.get().findViewById(R.id.txt_send));
        assertEquals("{{{" + friend.getId() + ",圈友辰二}}} : E14 请看{{{" + other.getId() + ",圈友午二}}} : 也看", mine(0).getContentInfo());
    }

    /** One @ round of the post form: picks the friend, and the form is shown again. */
    static void mention(ActivityController<FaBuYaoQuanActivity> compose, String name) {
        Activity friends = open(compose.get().findViewById(R.id.layout_add_at));
        compose.pause();
        click(row(root(friends), name));
        click(friends.findViewById(R.id.txt_sure));
        back(compose.get(), friends);
        compose.resume();
    }

    // E15
    @Test
    public void forwardPost() throws Exception {
        AppRun.user("13900000024", "圈友乙二");
        String id = post("E15 值得转发");
        AppRun.user("13900000025", "圈友丙二");
        Activity main = main();
        click(row(page(main, 0), "E15 值得转发").findViewById(R.id.layout_zhuanfa));
        assertEquals(List.of("转发博文", "站内分享"), pick(0));
        Activity compose = AppRun.next();
        assertTrue(AppRun.texts(compose.getWindow().getDecorView()).contains("转发药圈"));
        ((EditText) compose.findViewById(R.id.edit_content)).setText("E15 转给大家");
        click(compose.findViewById(R.id.txt_send));
        assertEquals("转发成功", toast());
        SearchArticle s = new SearchArticle();
        s.setCharacterId(id);
        assertEquals("E15 转给大家", api().articleTranspondLeave(new RequestData<>(s)).execute().body().getData().getRows().get(0).getMessage());
    }

    @Test
    public void forwardedMarketNewsCannotBeForwardedAgain() throws Exception {
        AppRun.user("13900000026", "圈友丁二");
        TranspondArticle t = new TranspondArticle();
        t.setDrugId("D4");
        t.setMessage("E15 转来的行情");
        api().articleTranspond(new RequestData<>(t)).execute();
        Activity main = main();
        click(row(page(main, 0), "E15 转来的行情").findViewById(R.id.layout_zhuanfa));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // E16
    @Test
    public void sharePostToFriendInApp() throws Exception {
        UserData a = AppRun.user("13900000027", "圈友戊二");
        post("E16 分享给好友");
        AppRun.user("13900000028", "圈友己二");
        follow(a);
        click(row(page(main(), 0), "E16 分享给好友").findViewById(R.id.layout_zhuanfa));
        pick(1);
        Activity friends = AppRun.next();
        click(row(root(friends), "圈友戊二"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("[药圈] @圈友戊二: E16 分享给好友", ((TextView) d.findViewById(R.id.txt_zf_content)).getText().toString());
        click(d.findViewById(R.id.txt_zf_send));
        assertEquals("分享成功", toast());
        assertTrue(friends.isFinishing());
        List<EMMessage> sent = EMClient.getInstance().chatManager().getMessages(a.getEmchat(), EMMessage.ChatType.Chat);
        assertEquals("[药圈] @圈友戊二: E16 分享给好友", sent.get(sent.size() - 1).getText());
    }

    // E17
    @Test
    public void sharePostOutsideClosesDetail() throws Exception {
        UserData me = AppRun.user("13900000029", "圈友庚二");
        String id = post("E17 分享出去");
        Activity detail = detail("E17 分享出去");
        YKBBApplication.instance.logout();
        click(detail.findViewById(R.id.txt_title_right2));
        assertEquals("请先登录后再分享", toast());
        as(me);
        Activity share = open(detail.findViewById(R.id.txt_title_right2));
        assertEquals("来自圈友庚二的分享", ((TextView) share.findViewById(R.id.txt_share_title)).getText().toString());
        click(share.findViewById(R.id.layout_share_out));
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("#/newsDetail?id=" + id));
        share.sendBroadcast(new Intent("com.solvevel.SHARE_TARGET_CHOSEN").setPackage(share.getPackageName()));
        AppRun.settle();
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        AppRun.settle();
        back(detail, share);
        assertTrue(detail.isFinishing());
    }

    // E18
    @Test
    public void mentionAndLinkInPostTextOpenTheirPages() throws Exception {
        UserData a = AppRun.user("13900000030", "圈友辛二");
        AppRun.user("13900000031", "圈友壬二");
        post("E18 请教{{{" + a.getId() + ",圈友辛二}}}看 http://example.com/e18");
        TextView text = row(page(main(), 0), "圈友壬二").findViewById(R.id.txt_content);
        assertTrue(text.getText().toString().matches("E18 请教@圈友辛二 看 +#网页链接"));
        Spanned spans = (Spanned) text.getText();
        for (ClickableSpan span : spans.getSpans(0, spans.length(), ClickableSpan.class)) span.onClick(text);
        AppRun.settle();
        Map<String, Intent> opened = new HashMap<>();
        for (Intent i; (i = started()) != null; )
            opened.put(i.getComponent().getClassName(), i);
        assertEquals("http://example.com/e18", opened.get(WebActivity.class.getName()).getStringExtra(WebActivity.key_url));
        assertEquals(a.getId(), opened.get(UserMainActivity.class.getName()).getStringExtra("id"));
    }

    @Test
    public void eachLinkInPostTextOpensItsOwnPage() throws Exception {
        AppRun.user("13900000070", "圈友未三");
        post("E18 tips: http://example.com/a 和 http://example.com/b");
        TextView text = row(page(main(), 0), "圈友未三").findViewById(R.id.txt_content);
        String s = text.getText().toString();
        assertTrue(s, s.matches("E18 tips: +#网页链接 和 +#网页链接"));
        ClickableSpan[] second = ((Spanned) text.getText()).getSpans(s.lastIndexOf("#"), s.lastIndexOf("#") + 1, ClickableSpan.class);
        assertEquals(1, second.length);
        second[0].onClick(text);
        assertEquals("http://example.com/b", started().getStringExtra(WebActivity.key_url));
    }

    @Test
    public void rowOfAPhotoPostShowsForwardedNewsTextWhenReused() throws Exception {
        AppRun.user("13900000071", "圈友申三");
        ReleaseCharacter photo = new ReleaseCharacter();
        photo.setImgs(List.of("http://localhost/static/e18.png"));
        api().releaseCharacter(new RequestData<>(photo)).execute();
        AppRun.user("13900000072", "圈友酉三");
        TranspondArticle t = new TranspondArticle();
        t.setDrugId("D4");
        t.setMessage("E18 转来的行情说明");
        api().articleTranspond(new RequestData<>(t)).execute();
        ListView lv = page(main(), 0).findViewById(R.id.listView);
        View reused = row(lv, "圈友申三");
        lv.getAdapter().getView(lv.getPositionForView(row(lv, "E18 转来的行情说明")), reused, lv);
        assertTrue(AppRun.texts(reused).contains("E18 转来的行情说明"));
    }

    @Test
    public void mentionAtTheStartSnapsTheCursorAndTextCanBeSelected() throws Exception {
        AppRun.user("13900000073", "圈友戌三");
        Activity compose = Robolectric.buildActivity(FaBuYaoQuanActivity.class, new Intent()).setup().get();
        AtEditText text = compose.findViewById(R.id.edit_content);
        text.setAt("{{{1,圈友亥三}}} 你好");
        assertEquals("@圈友亥三 : 你好", text.getText().toString());
        text.setSelection(4);   // in the second half of the mention
        assertEquals(5, text.getSelectionStart());
        text.setSelection(6, 10);
        assertEquals(10, text.getSelectionEnd());
    }

    // E19
    @Test
    public void articleCoverIsPickedFromGallery() throws Exception {
        AppRun.user("13900000032", "圈友癸二");
        Activity write = Robolectric.buildActivity(FaBuWenZhangActivity.class, new Intent()).setup().get();
        ImageView cover = write.findViewById(R.id.img_fengmian);
        click(cover);
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, picked());
        assertTrue(cover.getDrawable() != null);
    }

    // E20
    @Test
    public void publishMenuOpensEachForm() throws Exception {
        AppRun.user("13900000033", "圈友子二");
        Activity fabu = open(main().findViewById(R.id.txt_home_fabu));
        int[] entries = {R.id.layout_fabu_wenzhang, R.id.layout_Fabu_gongying, R.id.layout_fabu_qiugou, R.id.layout_fabu_huoche, R.id.layout_fabu_cangku};
        List<String> opened = new ArrayList<>();
        for (int e : entries) {
            click(fabu.findViewById(e));
            opened.add(started().getComponent().getShortClassName());
        }
        assertEquals(List.of("com.melritor.tioappshell.WebActivity", ".ui.activity.FaBuGongYingActiviy", ".ui.activity.FaBuQiuGouActivity",
                ".ui.activity.FaBuHuoCheActiviy", ".ui.activity.FaBuCangKuActivity"), opened);
    }

    @Test
    public void leavingTheMainScreenBeforeItsFeedsArrive() throws Exception {
        AppRun.user("13525000008", "离开甲");
        held(() -> VipTest.leave(Robolectric.buildActivity(MainActivity.class, new Intent()).setup()));
    }

    /** Opens the screen and taps the view the moment the screen is made, before any answer to its requests. */
    static <T extends Activity> T tapAtOnce(Class<T> c, Intent intent, int id) {
        ActivityController<T> a = Robolectric.buildActivity(c, intent);
        new Handler(Looper.getMainLooper()).post(() -> a.get().findViewById(id).performClick());
        a.setup();
        AppRun.settle();
        return a.get();
    }

    /** Where the device is, with the permission to read it. */
    static void at(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void forwardCarriesTheExactPlace() throws Exception {
        AppRun.user("13622000001", "圈友位甲");
        String id = post("E15 带位置转发的原帖");
        AppRun.user("13622000002", "圈友位乙");
        at(33.84, 115.78);
        Activity compose = AppRun.open(FaBuYaoQuanActivity.class, new Intent().putExtra("type", 1).putExtra("data", article(id)));
        ((EditText) compose.findViewById(R.id.edit_content)).setText("E15 在亳州转");
        click(compose.findViewById(R.id.txt_send));
        assertEquals(33.84, mine(0).getLat(), 1e-9);
        assertEquals(115.78, mine(0).getLng(), 1e-9);
    }

    @Test
    public void refusedLocationIsNotAskedAgain() {
        AppRun.user("13622000003", "圈友拒位");
        Activity compose = AppRun.open(FaBuYaoQuanActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(compose).getLastRequestedPermission();
        compose.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.settle();
        assertTrue(asked == shadowOf(compose).getLastRequestedPermission());
    }

    @Test
    public void failedUploadTakesTheSpinnerAway() throws Exception {
        AppRun.user("13622000004", "圈友传败");
        File gone = new File(picked().getData().getPath());
        gone.delete();
        Activity compose = AppRun.open(FaBuYaoQuanActivity.class, new Intent().putExtra("path", gone.getPath()));
        click(compose.findViewById(R.id.txt_send));
        dropConnections();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(compose.isFinishing());
    }

    /** The failed upload left its request half-written on a pooled connection: close it, as later calls would read the wrong answer. */
    static void dropConnections() throws Exception {
        Field f = HttpApi.class.getDeclaredField("httpInterface");
        f.setAccessible(true);
        Object handler = Proxy.getInvocationHandler(f.get(HttpApi.getInstance()));
        Field outer = handler.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        ((OkHttpClient) ((Retrofit) outer.get(handler)).callFactory()).connectionPool().evictAll();
    }

    @Test
    public void placeSearchPulledDownStopsSpinning() {
        Activity poi = AppRun.open(PoiSearchInnerActivity.class);
        View l = poi.findViewById(R.id.pullRefresh);
        GongQiuTest.drag(l, 100, 500);
        assertEquals(View.GONE, AppRun.find(l, ProgressBar.class).getVisibility());
    }

    @Test
    public void shareTappedBeforeThePostLoads() throws Exception {
        AppRun.user("13622000005", "圈友早分");
        String id = post("E18 还没载入就分享");
        tapAtOnce(YaoQuanDetailActivity.class, new Intent().putExtra("id", id), R.id.txt_title_right2);
        assertNull(started());
    }

    @Test
    public void eachDetailTabLoadsItsOwnNextPage() throws Exception {
        AppRun.user("13622000006", "圈友多页");
        String id = post("E6 评论转发都过一页");
        for (int i = 0; i < 11; i++) {
            comment(id, "E6 评" + i);
            TranspondArticle t = new TranspondArticle();
            t.setCharacterId(id);
            t.setMessage("E6 转" + i);
            api().articleTranspond(new RequestData<>(t)).execute();
        }
        Activity d = AppRun.open(YaoQuanDetailActivity.class, new Intent().putExtra("id", id));
        GongQiuTest.pullUp(root(d)); // the comments' second page is their last
        click(d.findViewById(R.id.txt_zf));
        assertEquals(10, AppRun.items(root(d)).getCount());
        GongQiuTest.pullUp(root(d));
        assertEquals(11, AppRun.items(root(d)).getCount());
    }
}
