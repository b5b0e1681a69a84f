package com.solvevel;

import static com.solvevel.AppRun.*;
import static com.solvevel.WoDeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowSystem;
import com.melritor.tioappshell.WebActivity;
import com.solvevel.data.Article;
import com.solvevel.data.GroupInfoGroupUserInfoVOS;
import com.solvevel.data.JoinGroup;
import com.solvevel.data.RequestData;
import com.solvevel.data.ReviewArticle;
import com.solvevel.data.SaveUserAttention;
import com.solvevel.data.Search;
import com.solvevel.data.SearchArticle;
import com.solvevel.data.TranspondArticle;
import com.solvevel.data.UserAcInfo;
import com.solvevel.data.UserData;
import com.solvevel.ui.activity.*;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** G. Friends, follows, groups, chat and notifications. */
@RunWith(RobolectricTestRunner.class)
public class HaoYouTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    static void follow(String userId) throws IOException {
        SaveUserAttention f = new SaveUserAttention();
        f.setFollowType("ATTENTION_USER");
        f.setObjId(new String[]{userId});
        api().saveUserAttention(new RequestData<>(f)).execute();
    }

    static void join(String groupId) throws IOException {
        JoinGroup j = new JoinGroup();
        j.setGourpId(groupId);
        api().addGroupMember(new RequestData<>(j)).execute();
    }

    static List<String> following() throws IOException {
        List<String> out = new ArrayList<>();
        for (com.solvevel.data.Friend f : api().searchFriendList(new RequestData<>(new Search())).execute().body().getData().getRows()) out.add(f.getNikeName());
        return out;
    }

    static List<String> members(String groupId) throws IOException {
        List<String> out = new ArrayList<>();
        for (GroupInfoGroupUserInfoVOS m : api().searchGroupOwnerInfoDetail(new RequestData<>(groupId)).execute().body().getData().getGroupUserInfoVOS()) out.add(m.getNikeName());
        return out;
    }

    static Activity home(String userId) {
        return open(UserMainActivity.class, new Intent().putExtra("id", userId));
    }

    static List<String> messages(String to, EMMessage.ChatType type) {
        List<String> out = new ArrayList<>();
        for (EMMessage m : EMClient.getInstance().chatManager().getMessages(to, type)) out.add(m.getText());
        return out;
    }

    /** Opens the chat screen the app started, types and sends a text. */
    static void chat(String text) {
        Activity c = open(ChatActivity.class, started());
        ((EditText) c.findViewById(com.hyphenate.easeui.R.id.ease_chat_input)).setText(text);
        click(c, com.hyphenate.easeui.R.id.ease_chat_send);
    }

    /** The notifications tab of the main screen (the third fragment of its container). */
    static View notices() {
        Activity main = open(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.layout_home_tabs)).getChildAt(2).performClick();
        AppRun.settle();
        return ((ViewGroup) main.findViewById(R.id.layout_home_container)).getChildAt(2);
    }

    // ---- G1 ----
    @Test
    public void userHomePageShowsProfileCountersAndAlbum() throws Exception {
        UserData other = AppRun.user("13600000301", "主页乙");
        supply("主页甘草", "2099-12-31");
        com.solvevel.data.ReleaseCharacter p = new com.solvevel.data.ReleaseCharacter();
        p.setContentInfo("G1 带图药圈");
        p.setImgs(List.of("http://localhost/static/g1.png"));
        api().releaseCharacter(new RequestData<>(p)).execute();
        AppRun.user("13600000302", "访客甲");
        Activity a = home(other.getId());
        assertTrue(texts(a).containsAll(List.of("主页乙", "关注 0", "粉丝 0", "+ 关注", "主页", "药圈", "相册")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom).getVisibility());
        View main = page(a, R.id.vp_yonghu, 0);
        assertEquals("1", text(main, R.id.txt_gongying));
        assertEquals("0", text(main, R.id.txt_qiugou));
        click(main, R.id.layout_qiugou);
        Intent i = started();
        assertEquals(other.getId(), i.getStringExtra("userId"));
        assertEquals("求购 tab", 1, i.getIntExtra("index", -1));
        assertEquals(1, items(page(a, R.id.vp_yonghu, 2)).getCount());
    }

    @Test
    public void userHomePageFiltersOriginalPostsAndHidesActionsOnOwnPage() throws Exception {
        UserData u = AppRun.user("13600000303", "原创丙");
        String id = article("G1 原创药圈");
        TranspondArticle t = new TranspondArticle();
        t.setCharacterId(id);
        api().articleTranspond(new RequestData<>(t)).execute();
        Activity a = home(u.getId());
        assertEquals(View.GONE, a.findViewById(R.id.layout_bottom).getVisibility());
        View list = page(a, R.id.vp_yonghu, 1);
        assertEquals("全部药圈(2)", text(list, R.id.txt_counter));
        click(list, R.id.txt_order);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.settle();
        assertEquals("全部药圈(1)", text(list, R.id.txt_counter));
        assertEquals("原创", text(list, R.id.txt_order));
    }

    // ---- G2 ----
    @Test
    public void followAndUnfollowFromHomePage() throws Exception {
        UserData other = AppRun.user("13600000304", "被关注丁");
        AppRun.user("13600000305", "关注者戊");
        Activity a = home(other.getId());
        click(a, R.id.txt_jiaguanzhu);
        assertEquals("关注成功", toast());
        assertTrue(texts(a).containsAll(List.of("已关注", "粉丝 1")));
        assertEquals(List.of("被关注丁"), following());
        click(a, R.id.txt_jiaguanzhu);
        assertEquals("取消关注成功", toast());
        assertTrue(texts(a).contains("+ 关注"));
        assertEquals(List.of(), following());
    }

    // ---- G3 ----
    @Test
    public void chatFromHomePageSendsAMessage() throws Exception {
        UserData other = AppRun.user("13600000306", "聊天己");
        AppRun.user("13600000307", "聊天庚");
        click(home(other.getId()), R.id.txt_liaotian);
        chat("G3 你好");
        assertTrue(messages(other.getEmchat(), EMMessage.ChatType.Chat).contains("G3 你好"));
    }

    // ---- G4 ----
    @Test
    public void groupChatFromAJoinedGroup() throws Exception {
        AppRun.user("13600000308", "群聊辛");
        join("G1");
        Activity q = open(QunInfoActivity.class, new Intent().putExtra("id", "G1"));
        assertEquals("进入群聊", text(q.getWindow().getDecorView(), R.id.btn_join_qun));
        click(q, R.id.btn_join_qun);
        chat("G4 大家好");
        assertTrue(messages("groupG1", EMMessage.ChatType.GroupChat).contains("G4 大家好"));
    }

    @Test
    public void meTabOpensMyFriendsAndGroups() throws Exception {
        UserData friend = AppRun.user("13600000327", "好友和群甲");
        AppRun.user("13600000328", "好友和群乙");
        follow(friend.getId());
        Activity a = fromMe(R.id.layout_haoyouqun);
        assertEquals(WoDeQunActivity.class, a.getClass());
        assertEquals("我的", text(a, R.id.txt_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_title_right).getVisibility());
        row(page(a, R.id.vp_wodequn, 0), 0).performClick();
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.getEmchat(), chat.getStringExtra("userId"));
    }

    // ---- G5 ----
    @Test
    public void ownerChangesTheHomeCover() throws Exception {
        UserData u = AppRun.user("13600000309", "封面壬");
        Activity a = home(u.getId());
        click(a, R.id.img_bg);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        picked(a);
        assertTrue(api().seachUserInfo(new RequestData<>(u.getId())).execute().body().getData().getHomeBackImg().startsWith("http"));
    }

    // ---- G6 ----
    @Test
    public void followingsAndFansListsWithNameSearch() throws Exception {
        UserData b = AppRun.user("13600000310", "好友乙");
        UserData c = AppRun.user("13600000311", "好友丙");
        AppRun.user("13600000312", "好友甲");
        follow(b.getId());
        follow(c.getId());
        Activity a = fromMe(R.id.layout_gz);
        assertEquals(WoDeHaoYouActivity.class, a.getClass());
        View p = page(a, R.id.vp_haoyou, 0);
        assertEquals(List.of("好友丙", "好友乙"), rows(p, R.id.txt_name));
        search(p, R.id.edit_search, "乙");
        assertEquals(List.of("好友乙"), rows(p, R.id.txt_name));
        click(home(b.getId()), R.id.txt_fensi);
        Activity theirs = next();
        assertTrue(texts(theirs).containsAll(List.of("TA的好友", "TA的关注", "TA的粉丝")));
        assertEquals("粉丝 tab", 1, ((ViewPager) theirs.findViewById(R.id.vp_haoyou)).getCurrentItem());
        assertEquals(List.of("好友甲"), rows(page(theirs, R.id.vp_haoyou, 1), R.id.txt_name));
    }

    // ---- G7 ----
    @Test
    public void findUsersByNameFollowAndOpen() throws Exception {
        UserData t = AppRun.user("13600000313", "查找目标癸");
        AppRun.user("13600000314", "查找者子");
        Activity a = fromMe(R.id.img_menu_left);
        assertEquals(TianJiaHaoYouActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        search(root, R.id.edit_search, "查找目标");
        assertEquals(List.of("查找目标癸"), rows(root, R.id.txt_name));
        click(row(root, 0), R.id.txt_guanzhu);
        assertEquals("关注成功", toast());
        assertEquals(List.of("查找目标癸"), following());
        row(root, 0).performClick();
        assertEquals(t.getId(), started().getStringExtra("id"));
    }

    // ---- G8 ----
    /** The device's contacts: one phone number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"13600000315"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void phoneBookFriendsAreListed() throws Exception {
        AppRun.user("13600000315", "通讯录丑");
        AppRun.user("13600000316", "通讯录寅");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(fromMe(R.id.img_menu_left), R.id.img_title_right);
        Activity book = next();
        assertEquals(View.VISIBLE, book.findViewById(R.id.layout_empty).getVisibility());
        String[] asked = shadowOf(book).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        book.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        AppRun.settle();
        assertEquals(List.of("通讯录丑"), rows(book.getWindow().getDecorView(), R.id.txt_name));
        assertEquals(List.of(), following());
    }

    // ---- G9 ----
    @Test
    public void discoverGroupsSearchAndCreate() {
        AppRun.user("13600000317", "发现卯");
        Activity a = fromMe(R.id.layout_faxianqun);
        View root = a.getWindow().getDecorView();
        assertTrue(rows(root, R.id.txt_name).containsAll(List.of("三七交流群", "亳州药商联盟", "道地药材采购群")));
        search(root, R.id.edit_search, "三七");
        assertEquals(List.of("三七交流群"), rows(root, R.id.txt_name));
        assertEquals(View.VISIBLE, row(root, 0).findViewById(R.id.txt_join).getVisibility());
        click(a, R.id.txt_title_right2);
        assertEquals("http://app-host.example/index1.html#/createGroup", started().getStringExtra(WebActivity.key_url));
    }

    // ---- G10 ----
    @Test
    public void viewAGroupAndJoinIt() throws Exception {
        AppRun.user("13600000318", "入群辰");
        View root = fromMe(R.id.layout_faxianqun).getWindow().getDecorView();
        search(root, R.id.edit_search, "道地");
        row(root, 0).performClick();
        Activity q = open(QunInfoActivity.class, started());
        assertTrue(texts(q).containsAll(List.of("群信息", "道地药材采购群", "加入群组")));
        click(q, R.id.btn_join_qun);
        assertEquals("已加入群组", toast());
        assertEquals("进入群聊", text(q.getWindow().getDecorView(), R.id.btn_join_qun));
        assertTrue(members("G3").contains("入群辰"));
    }

    @Test
    public void auditedGroupJoinsThroughTheWebAndMembersPageOpens() throws Exception {
        AppRun.user("13600000319", "入群巳");
        Activity q = open(QunInfoActivity.class, new Intent().putExtra("id", "G2"));
        click(q, R.id.btn_join_qun);
        assertEquals("http://app.example/index1.html#/joinGroup?id=G2", started().getStringExtra(WebActivity.key_url));
        assertFalse(members("G2").contains("入群巳"));
        click(q, R.id.img_membermore_thumb);
        assertEquals("http://app.example/index1.html#/groupMember?id=G2", started().getStringExtra(WebActivity.key_url));
    }

    // ---- G11 ----
    /** Taps "发送" on the share dialog the list row opened. */
    static void send() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txt_zf_send).performClick();
        AppRun.settle();
    }

    @Test
    public void shareToAFriendAndAGroup() throws Exception {
        UserData friend = AppRun.user("13600000320", "分享午");
        AppRun.user("13600000321", "分享未");
        follow(friend.getId());
        join("G1");
        article("G11 分享的药圈");
        SearchArticle q = new SearchArticle();
        Article art = api().searchUserArticle(new RequestData<>(q)).execute().body().getData().getRows().get(0);
        Intent share = new Intent().putExtra("type", 1).putExtra("data", art);
        Activity a = open(WoDeQunActivity.class, share);
        assertEquals(View.GONE, a.findViewById(R.id.img_title_right).getVisibility());
        row(page(a, R.id.vp_wodequn, 0), 0).performClick();
        send();
        assertEquals("分享成功", toast());
        assertTrue(a.isFinishing());
        assertTrue(messages(friend.getEmchat(), EMMessage.ChatType.Chat).contains("[药圈] @分享未: G11 分享的药圈"));
        a = open(WoDeQunActivity.class, share);
        View groups = page(a, R.id.vp_wodequn, 1);
        assertEquals(List.of("三七交流群"), rows(groups, R.id.txt_name));
        assertEquals("joined: no 加入群组", View.GONE, row(groups, 0).findViewById(R.id.txt_join).getVisibility());
        row(groups, 0).performClick();
        send();
        assertTrue(messages("groupG1", EMMessage.ChatType.GroupChat).contains("[药圈] @分享未: G11 分享的药圈"));
    }

    // ---- G12 ----
    @Test
    public void notificationsListAndOpenWhatTheyAreAbout() throws Exception {
        UserData me = AppRun.user("13600000322", "通知申");
        String id = article("G12 被赞的药圈");
        UserData fan = AppRun.user("13600000323", "通知酉");
        api().saveUserLike(new RequestData<>(id)).execute();
        follow(me.getId());
        as(me);
        View p = notices();
        assertEquals(List.of("通知酉 关注了你", "通知酉 赞了你"), rows(p, R.id.txt_title));
        assertEquals("未读", text(row(p, 1), R.id.txt_unread));
        row(p, 1).performClick();
        AppRun.settle();
        assertEquals(id, started().getStringExtra("id"));
        assertEquals("已读", text(row(p, 1), R.id.txt_unread));
        row(p, 0).performClick();
        Intent user = started();
        assertEquals(UserMainActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(fan.getId(), user.getStringExtra("id"));
    }

    @Test
    public void noticesOnMyMarketNewsCommentSayWhoRepliedAndLiked() throws Exception {
        UserData me = AppRun.user("13600000330", "通知亥");
        HangQingTest.comment("D4", "G12 我的行情评论");
        String rid = HangQingTest.review("D4", null, "G12 我的行情评论").getId();
        AppRun.user("13600000331", "通知子");
        api().saveUserReviewDrugLike(new RequestData<>(rid)).execute();
        ReviewArticle r = new ReviewArticle();
        r.setReviewId(rid);
        r.setContent("G12 回复你");
        api().reviewDrug(new RequestData<>(r)).execute();
        as(me);
        assertEquals(List.of("通知子 评论了 你", "通知子 赞了你"), rows(notices(), R.id.txt_title));
    }

    @Test
    public void systemNoticesAreOnlyMarkedReadAndSearchFiltersByKey() throws Exception {
        AppRun.user("13600000324", "通知戌");
        UserAcInfo ac = new UserAcInfo();
        ac.setAuType("ENTERPRISE");
        ac.setCompanyName("戌药业");
        ac.setCompanyLinkName("孙八");
        ac.setCompanyPhone("13600000324");
        ac.setCerContent("批发");
        ac.setBusinessNo("9134");
        ac.setBusiness("http://localhost/static/licence.png");
        api().saveUserAcInfo(new RequestData<>(ac)).execute();
        View p = notices();
        assertEquals(List.of("系统通知"), rows(p, R.id.txt_title));
        row(p, 0).performClick();
        AppRun.settle();
        assertNull(started());
        assertEquals("已读", text(row(p, 0), R.id.txt_unread));
        search(p, R.id.edit_search, "没有这条");
        assertEquals(View.VISIBLE, p.findViewById(R.id.layout_empty).getVisibility());
    }

    // ---- G13 ----
    @Test
    public void groupOwnerAcceptsAndRejectsJoinRequests() throws Exception {
        UserData owner = AppRun.user("13600000902", "群主亥");
        AppRun.user("13600000325", "申请乙");
        join("G2");
        AppRun.user("13600000326", "申请丙");
        join("G2");
        as(owner);
        View p = notices();
        assertEquals(List.of("申请丙 申请加入群聊", "申请乙 申请加入群聊"), rows(p, R.id.txt_title));
        View second = row(p, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.txt_unjoin).getVisibility());
        click(second, R.id.txt_join);
        assertEquals("已处理", text(second, R.id.txt_unread));
        click(row(p, 0), R.id.txt_unjoin);
        List<String> m = members("G2");
        assertTrue(m.contains("申请乙"));
        assertFalse(m.contains("申请丙"));
    }

    // ---- G14 ----
    @Test
    public void systemMessageShowsInTheGroupChat() throws Exception {
        AppRun.user("13600000329", "系统消息丙");
        join("G1");
        EMMessage m = EMMessage.createTxtSendMessage("", "groupG1");
        m.setChatType(EMMessage.ChatType.GroupChat);
        m.setAttribute("custom", "{\"content\":{\"content\":\"<b>系统消息丙</b> 加入了群聊\"}}");
        EMClient.getInstance().chatManager().sendMessage(m);
        row(page(fromMe(R.id.layout_haoyouqun), R.id.vp_wodequn, 1), 0).performClick();
        Activity chat = open(ChatActivity.class, started());
        ListView list = chat.findViewById(com.hyphenate.easeui.R.id.ease_chat_list);
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(EaseChatRowSystem.class, last.getClass());
        assertEquals("系统消息丙 加入了群聊", text(last, R.id.tv_sys_message));
    }

    @Test
    public void leavingFriendListsAndAHomePageBeforeTheyArrive() throws Exception {
        UserData other = AppRun.user("13525000005", "主页丁");
        AppRun.user("13525000006", "访客丁");
        follow(other.getId());
        YaoQuanTest.held(() -> {
            VipTest.leave(Robolectric.buildActivity(WoDeHaoYouActivity.class, new Intent().putExtra("index", 0)).setup());
            VipTest.leave(Robolectric.buildActivity(UserMainActivity.class, new Intent().putExtra("id", other.getId())).setup());
            VipTest.leave(Robolectric.buildActivity(WoDeQunActivity.class, new Intent()).setup());
        });
    }
}
