package com.solvevel;

import static com.solvevel.AppRun.api;
import static com.solvevel.AppRun.started;
import static com.solvevel.AppRun.toast;
import static com.solvevel.YaoQuanTest.click;
import static com.solvevel.YaoQuanTest.follow;
import static com.solvevel.YaoQuanTest.open;
import static com.solvevel.YaoQuanTest.page;
import static com.solvevel.YaoQuanTest.pick;
import static com.solvevel.YaoQuanTest.popup;
import static com.solvevel.YaoQuanTest.root;
import static com.solvevel.YaoQuanTest.row;
import static com.solvevel.YaoQuanTest.say;
import static com.solvevel.YaoQuanTest.tab;
import static com.solvevel.YaoQuanTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solvevel.data.ArticleReview;
import com.solvevel.data.RequestData;
import com.solvevel.data.ReviewArticle;
import com.solvevel.data.SearchArticle;
import com.solvevel.data.TranspondArticle;
import com.solvevel.data.UserData;
import com.solvevel.ui.activity.HangQingDetailActivity;
import com.solvevel.ui.activity.LocalWebActivity;
import com.wrei.widget.Banner;
import java.io.IOException;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Market prices (jobs B1–B10): the 行情 tab of the herb circle, market news detail, its comments, likes, forwards and shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HangQingTest {
    static final String SANQI = "三七价格持续走高，文山产区货源偏紧";
    static final String DANGGUI = "当归新货上市，岷县市场成交活跃";

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void forgetSubscribers() throws Exception {
        new YaoQuanTest().forgetSubscribers();
    }

    /** The market list: the main screen's herb-circle tab 行情. */
    static Activity market() {
        Activity main = YaoQuanTest.main();
        tab(main, 2);
        return main;
    }

    static Activity detail(String title) {
        return open(row(page(market(), 2), title));
    }

    static boolean liked(String id) throws IOException {
        return api().searchDrugRingInformationDetail(new RequestData<>(id)).execute().body().getData().isLike();
    }

    static void comment(String id, String text) throws IOException {
        ReviewArticle r = new ReviewArticle();
        r.setCharacterId(id);
        r.setContent(text);
        api().reviewDrug(new RequestData<>(r)).execute();
    }

    /** The comment with this text on a market article, or a reply to a comment, from the backend. */
    static ArticleReview review(String id, String reviewId, String text) throws IOException {
        SearchArticle s = new SearchArticle();
        s.setCharacterId(id);
        s.setReviewId(reviewId);
        s.setPageSize(100);
        for (ArticleReview r : api().searchDrugReview(new RequestData<>(s)).execute().body().getData().getRows())
            if (r.getContent().equals(text)) return r;
        return null;
    }

    static String all(Activity a) {
        return String.join("|", AppRun.texts(root(a)));
    }

    // B1
    @Test
    public void marketNewsByCategory() throws Exception {
        AppRun.user("13900000040", "行情甲");
        Activity main = market();
        assertNotNull(row(page(main, 2), SANQI));
        tab(main, 2);
        popup("产地快讯");
        assertNotNull(row(page(main, 2), "宁夏枸杞进入采摘期"));
        assertNull(row(page(main, 2), SANQI));
    }

    @Test
    public void marketListSearchBoxAndBanner() throws Exception {
        AppRun.user("13900000041", "行情乙");
        Activity main = market();
        EditText box = page(main, 2).findViewById(R.id.listView).findViewById(R.id.edit_search);
        type(box, "枸杞");
        assertNotNull(row(page(main, 2), "宁夏枸杞进入采摘期"));
        assertNull(row(page(main, 2), SANQI));
        type(box, "");
        assertNotNull(row(page(main, 2), SANQI));
        Banner banner = banner(page(main, 2));
        click(banner.getChildAt(0));
        Intent web = started();
        assertEquals(LocalWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("ContentInfo").contains("中药材行情周报"));
    }

    static Banner banner(View v) {
        if (v instanceof Banner) return (Banner) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Banner b = banner(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    // B2
    @Test
    public void searchMarketNews() throws Exception {
        AppRun.user("13900000042", "行情丙");
        Activity search = open(market().findViewById(R.id.img_search));
        type(search.findViewById(R.id.edit_search), "当归");
        assertNotNull(row(root(search), DANGGUI));
        assertNull(row(root(search), SANQI));
        type(search.findViewById(R.id.edit_search), "没有这种药");
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_empty).getVisibility());
    }

    // B3
    @Test
    public void readMarketArticle() throws Exception {
        AppRun.user("13900000043", "行情丁");
        Activity detail = detail(DANGGUI);
        assertTrue(all(detail), all(detail).contains("岷县当归新货陆续上市，统货价格平稳，优质货源受欢迎。"));
        assertTrue(AppRun.texts(root(detail)).contains("行情详情"));
    }

    @Test
    public void marketDetailChecks() throws Exception {
        Activity gone = AppRun.open(HangQingDetailActivity.class, new Intent().putExtra("id", "D0"));
        assertEquals("资讯不存在", toast());
        assertTrue(gone.isFinishing());
        Activity detail = AppRun.open(HangQingDetailActivity.class, new Intent().putExtra("id", "D1"));
        click(detail.findViewById(R.id.txt_title_right2));
        assertEquals("请先登录后再分享", toast());
        AppRun.user("13622000007", "行情早分");
        detail = YaoQuanTest.tapAtOnce(HangQingDetailActivity.class, new Intent().putExtra("id", "D1"), R.id.txt_title_right2);
        assertFalse(detail.isFinishing());
        YaoQuanTest.tapAtOnce(HangQingDetailActivity.class, new Intent().putExtra("id", "D1"), R.id.layout_zhuanfa);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // B4
    @Test
    public void likeMarketArticleInListThenUnlikeInDetail() throws Exception {
        AppRun.user("13900000044", "行情戊");
        Activity main = market();
        click(row(page(main, 2), "金银花质量标准解读").findViewById(R.id.layout_dianzan));
        assertTrue(liked("D6"));
        Activity detail = open(row(page(main, 2), "金银花质量标准解读"));
        click(detail.findViewById(R.id.layout_dianzan));
        assertFalse(liked("D6"));
    }

    // B5
    @Test
    public void commentOnMarketArticle() throws Exception {
        AppRun.user("13900000045", "行情己");
        Activity detail = detail(DANGGUI);
        click(detail.findViewById(R.id.layout_pinglun));
        Dialog d = say("B5 当归要涨了");
        assertFalse(d.isShowing());
        assertNotNull(review("D2", null, "B5 当归要涨了"));
        assertNotNull(row(root(detail), "B5 当归要涨了"));
    }

    // B6
    @Test
    public void likeMarketComment() throws Exception {
        AppRun.user("13900000046", "行情庚");
        comment("D5", "B6 讲得清楚");
        Activity detail = detail("《中国药典》党参性状鉴别要点");
        click(row(root(detail), "B6 讲得清楚").findViewById(R.id.layout_dz));
        assertTrue(review("D5", null, "B6 讲得清楚").getCheckSupport());
        assertEquals("1", ((TextView) row(root(detail), "B6 讲得清楚").findViewById(R.id.txt_dz)).getText().toString());
    }

    // B7
    @Test
    public void replyInMarketCommentThread() throws Exception {
        AppRun.user("13900000047", "行情辛");
        comment("D3", "B7 今年枸杞怎样");
        String rid = review("D3", null, "B7 今年枸杞怎样").getId();
        AppRun.user("13900000048", "行情壬");
        Activity thread = open(row(root(detail("宁夏枸杞进入采摘期")), "B7 今年枸杞怎样").findViewById(R.id.layout_pl));
        Dialog first = say("B7 和去年差不多");
        assertNotNull(review("D3", rid, "B7 和去年差不多"));
        assertTrue(AppRun.texts(root(thread)).contains("回复@行情辛 :B7 和去年差不多"));
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // B8
    @Test
    public void forwardMarketArticleIntoCircle() throws Exception {
        AppRun.user("13900000049", "行情癸");
        TranspondArticle t = new TranspondArticle();
        t.setDrugId("D1");
        t.setMessage("B8 看这条行情");
        api().articleTranspond(new RequestData<>(t)).execute();
        Activity detail = open(row(page(YaoQuanTest.main(), 0), "B8 看这条行情").findViewById(R.id.layout_info));
        click(detail.findViewById(R.id.layout_zhuanfa));
        pick(0);
        Activity compose = AppRun.next();
        assertTrue(AppRun.texts(compose.getWindow().getDecorView()).contains("转发行情"));
        ((TextView) compose.findViewById(R.id.edit_content)).setText("B8 三七涨了");
        click(compose.findViewById(R.id.txt_send));
        assertEquals("转发成功", toast());
        SearchArticle s = new SearchArticle();
        s.setId("D1");
        s.setPageSize(100);
        assertTrue(api().articleTranspondLeave(new RequestData<>(s)).execute().body().getData().getRows().stream()
                .anyMatch(a -> a.getMessage().equals("B8 三七涨了")));
    }

    /** Forwarding from the 行情 tab, while the 热门 page beside it has no view, doesn't crash; 热门 shows the forward. */
    @Test
    public void forwardFromMarketTab() throws Exception {
        AppRun.user("13900000053", "行情卯");
        Activity main = market();
        click(row(page(main, 2), SANQI).findViewById(R.id.layout_fenxiang));
        pick(0);
        Activity compose = AppRun.next();
        ((TextView) compose.findViewById(R.id.edit_content)).setText("B8 从行情转发");
        click(compose.findViewById(R.id.txt_send));
        assertEquals("转发成功", toast());
        tab(main, 0);
        assertNotNull(row(page(main, 0), "B8 从行情转发"));
    }

    // B9
    @Test
    public void shareMarketArticleToFriend() throws Exception {
        UserData a = AppRun.user("13900000050", "行情子");
        AppRun.user("13900000051", "行情丑");
        follow(a);
        click(row(page(market(), 2), DANGGUI).findViewById(R.id.layout_fenxiang));
        pick(1);
        Activity friends = AppRun.next();
        click(row(root(friends), "行情子"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_zf_send));
        assertEquals("分享成功", toast());
        List<EMMessage> sent = EMClient.getInstance().chatManager().getMessages(a.getEmchat(), EMMessage.ChatType.Chat);
        assertEquals("[行情] " + DANGGUI, sent.get(sent.size() - 1).getText());
    }

    // B10
    @Test
    public void shareMarketArticleOutside() throws Exception {
        AppRun.user("13900000052", "行情寅");
        Activity share = open(detail(SANQI).findViewById(R.id.txt_title_right2));
        click(share.findViewById(R.id.layout_share_out));
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("来自行情寅的分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("#/hangqingDetail?id=D1"));
    }

    @Test
    public void leavingTheMarketListBeforeItsAnswerArrives() throws Exception {
        AppRun.user("13525000004", "行情丙");
        Activity main = market();
        YaoQuanTest.held(() -> {
            tab(main, 2);
            popup("产地快讯");
            tab(main, 0);
        });
    }
}
