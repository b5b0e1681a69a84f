/*
 * Declares the HTTP endpoints the app calls on its server, as one Retrofit service interface whose
 * implementation Retrofit generates at runtime. Each method pairs a path with an HTTP verb, and
 * Retrofit resolves that path against the base URL the Retrofit instance was built with. Most
 * methods wrap their input in a RequestData body, declare a JSON content type, and get back a
 * ResponseData wrapper whose type argument is the shape the configured converter decodes the
 * payload into. The calls share no state and need no order among themselves: each returns a Call
 * that sends nothing until the caller runs execute() or enqueue().
 */
package com.solvevel.retrofit;

import com.solvevel.data.AboutInfo;
import com.solvevel.data.AppVersion;
import com.solvevel.data.Article;
import com.solvevel.data.ArticleLike;
import com.solvevel.data.ArticleReview;
import com.solvevel.data.ArticleTranspond;
import com.solvevel.data.Banner;
import com.solvevel.data.BuyDetail;
import com.solvevel.data.Drug;
import com.solvevel.data.EntrepotDetail;
import com.solvevel.data.EntrepotInventory;
import com.solvevel.data.Friend;
import com.solvevel.data.GroupInfo;
import com.solvevel.data.GroupInstall;
import com.solvevel.data.Herbal;
import com.solvevel.data.HotWord;
import com.solvevel.data.IntegralAcquire;
import com.solvevel.data.JoinGroup;
import com.solvevel.data.MedicinalInfo;
import com.solvevel.data.OpenMemberInfo;
import com.solvevel.data.OriginInventory;
import com.solvevel.data.Paging;
import com.solvevel.data.PayOrder;
import com.solvevel.data.PayOrder2;
import com.solvevel.data.PreOrder;
import com.solvevel.data.RecommendUser;
import com.solvevel.data.ReleaseBuy;
import com.solvevel.data.ReleaseCharacter;
import com.solvevel.data.ReleaseEntrepot;
import com.solvevel.data.ReleaseSupply;
import com.solvevel.data.ReleaseTrucks;
import com.solvevel.data.RemoveReleaseInfo;
import com.solvevel.data.RequestData;
import com.solvevel.data.ResponseData;
import com.solvevel.data.ReviewArticle;
import com.solvevel.data.SaveUserAttention;
import com.solvevel.data.SeachGroup;
import com.solvevel.data.Search;
import com.solvevel.data.SearchArticle;
import com.solvevel.data.SearchDrug;
import com.solvevel.data.SearchEntrepotTrucks;
import com.solvevel.data.SearchHerbal;
import com.solvevel.data.SearchSupplyBuy;
import com.solvevel.data.SendSmsData;
import com.solvevel.data.ShieldInfo;
import com.solvevel.data.StickPrice;
import com.solvevel.data.StickPriceType;
import com.solvevel.data.StickStatus;
import com.solvevel.data.SuppyDetail;
import com.solvevel.data.TranspondArticle;
import com.solvevel.data.TrucksDetail;
import com.solvevel.data.UserAcInfo;
import com.solvevel.data.UserArticleStatus;
import com.solvevel.data.UserData;
import com.solvevel.data.UserGallery;
import com.solvevel.data.UserGroupInfo;
import com.solvevel.data.UserInfo;
import com.solvevel.data.UserInfoHead;
import com.solvevel.data.UserInform;
import com.solvevel.data.UserIntegral;
import com.solvevel.data.UserRelease;
import com.solvevel.data.UserReleasePast;
import com.solvevel.data.UserSign;
import com.solvevel.data.UserStick;
import com.solvevel.data.UserVideo;
import com.solvevel.data.Video;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

/**
 * Every method returns a new Call that can be run only once, so a retry needs clone(). The two
 * multipart uploads, uploadImg (a list of parts) and uploadVoide (one part), carry no JSON header,
 * because Retrofit writes the multipart content type and boundary itself.
 * searchSupplyOriginInventory, searchBuyOriginInventory, searchEntrepotInventoryAddr,
 * userAgreement, searchMedicinalAddr and the GET searchHotWord take no parameters at all.
 * preCreateOrder and preCreateOrder2 post the same PreOrder body to the same path and differ only
 * in the response type, so the method the caller picks decides whether the reply is decoded as
 * PayOrder or PayOrder2.
 */
public interface HttpInterface {

    /**
     * 发送短信验证码
     *
     * @param data 参数
     * @return
     */
    @POST("app/buildAndSendSms")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<SendSmsData>> buildAndSendSms(@Body RequestData<SendSmsData> data);

    /**
     * 手机号登录
     *
     * @param data
     * @return
     */
    @POST("app/phoneLogin")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserData>> phoneLogin(@Body RequestData<UserData> data);

    /**
     * 找回密码
     *
     * @param data
     * @return
     */
    @POST("app/findPassword")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> findPassword(@Body RequestData<UserData> data);

    /**
     * 注册
     *
     * @param data
     * @return
     */
    @POST("app/registered")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserData>> registered(@Body RequestData<UserData> data);


    /**
     * QQ登录
     *
     * @param data
     * @return
     */
    @POST("app/qqLogin")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserData>> qqLogin(@Body RequestData<UserData> data);

    /**
     * 微信登录
     *
     * @param data
     * @return
     */
    @POST("app/wxLogin")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserData>> wxLogin(@Body RequestData<UserData> data);

    /**
     * 查询用户基础信息
     *
     * @param data
     * @return
     */
    @PUT("app/seachUserBaseInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserData>> seachUserBaseInfo(@Body RequestData data);

    /**
     * 查询用户会员信息
     *
     * @param data
     * @return
     */
    @POST("app/member/searchOpenMemberInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<OpenMemberInfo>> searchOpenMemberInfo(@Body RequestData data);

    /**
     * 查询会员197榜价格表
     *
     * @param data
     * @return
     */
    @POST("app/member/searchStickPrice")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<StickPrice>>> searchStickPrice(@Body RequestData<StickPriceType> data);

    /**
     * 发布求购信息
     *
     * @param data
     * @return
     */
    @POST("app/release/releaseBuy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<String>> releaseBuy(@Body RequestData<ReleaseBuy> data);

    /**
     * 发布供应信息
     *
     * @param data
     * @return
     */
    @POST("app/release/releaseSupply")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<String>> releaseSupply(@Body RequestData<ReleaseSupply> data);

    /**
     * 发布仓储信息
     *
     * @param data
     * @return
     */
    @POST("app/release/releaseEntrepot")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<String>> releaseEntrepot(@Body RequestData<ReleaseEntrepot> data);

    /**
     * 发布品格
     *
     * @param data
     * @return
     */
    @POST("app/release/releaseCharacter")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<String>> releaseCharacter(@Body RequestData<ReleaseCharacter> data);

    /**
     * 发布车辆信息
     *
     * @param data
     * @return
     */
    @POST("app/release/releaseTrucks")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<String>> releaseTrucks(@Body RequestData<ReleaseTrucks> data);

    /**
     * 上传图片
     *
     * @param files
     * @return
     */
    @Multipart
    @POST("app/release/uploadImg")
    Call<ResponseData<List<String>>> uploadImg(@Part List<MultipartBody.Part> files);

    /**
     * 上传视频
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("app/release/uploadVoide")
    Call<ResponseData<Video>> uploadVoide(@Part MultipartBody.Part file);

    /**
     * 获取购入历史列表
     *
     * @param data
     * @return
     */
    @POST("app/supplybuy/searchBuy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserRelease>>> searchBuy(@Body RequestData<SearchSupplyBuy> data);

    /**
     * 获取供货历史列表
     *
     * @param data
     * @return
     */
    @POST("app/supplybuy/searchSupply")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserRelease>>> searchSupply(@Body RequestData<SearchSupplyBuy> data);

    /**
     * 获取购入历史发布详情
     *
     * @param data
     * @return
     */
    @POST("app/supplybuy/searchBuyDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<BuyDetail>> searchBuyDetail(@Body RequestData<String> data);

    /**
     * 获取供应历史推送的发货方原始发布信息
     *
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @PUT("app/supplybuy/searchSupplyOriginInventory")
    Call<ResponseData<OriginInventory>> searchSupplyOriginInventory();

    /**
     * 获取购入历史推送的发货方原始发布信息
     *
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @PUT("app/supplybuy/searchBuyOriginInventory")
    Call<ResponseData<OriginInventory>> searchBuyOriginInventory();

    /**
     * 获取历史供货推送列表
     *
     * @param data
     * @return
     */
    @POST("app/supplybuy/searchSupplyBuy")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserRelease>>> searchSupplyBuy(@Body RequestData<SearchSupplyBuy> data);

    /**
     * 获取供应列表详情
     *
     * @param data
     * @return
     */
    @POST("app/supplybuy/searchSupplyDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<SuppyDetail>> searchSupplyDetail(@Body RequestData<String> data);

    /**
     * 获取货场租赁列表信息
     *
     * @param data
     * @return
     */
    @POST("app/received/searchEntrepot")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserRelease>>> searchEntrepot(@Body RequestData<SearchEntrepotTrucks> data);

    /**
     * 获取货场租赁详情信息
     *
     * @param data
     * @return
     */
    @POST("app/received/searchEntrepotDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<EntrepotDetail>> searchEntrepotDetail(@Body RequestData<String> data);

    /**
     * 获取车辆供应列表
     *
     * @param data
     * @return
     */
    @POST("app/received/searchTrucks")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserRelease>>> searchTrucks(@Body RequestData<SearchEntrepotTrucks> data);

    /**
     * 获取车辆供应详情
     *
     * @param data
     * @return
     */
    @POST("app/received/searchTrucksDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<TrucksDetail>> searchTrucksDetail(@Body RequestData<String> data);

    /**
     * 获取推送的仓储信息
     *
     * @return
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @PUT("app/received/searchEntrepotInventoryAddr")
    Call<ResponseData<EntrepotInventory>> searchEntrepotInventoryAddr();

    /**
     * 查询推送车辆的车挂
     *
     * @param data
     * @return
     */
    @POST("app/received/searchEntrepotTrucks")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserRelease>>> searchEntrepotTrucks(@Body RequestData<SearchEntrepotTrucks> data);

    /**
     * 生成中药材资讯
     *
     * @param data
     * @return
     */
    @POST("app/herbal/saveUserHerbal")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> saveUserHerbal(@Body RequestData<Herbal> data);

    /**
     * 取消中药材资讯收藏
     *
     * @param data
     * @return
     */
    @POST("app/herbal/removeHerbal")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> removeHerbal(@Body RequestData data);

    /**
     * 删除发布信息
     *
     * @param data
     * @return
     */
    @POST("app/release/removeReleaseInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> removeReleaseInfo(@Body RequestData<RemoveReleaseInfo> data);

    /**
     * 编辑用户真实姓名，头像，公司名称
     *
     * @param data
     * @return
     */
    @POST("app/ac/saveUserAcInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> saveUserAcInfo(@Body RequestData<UserAcInfo> data);

    /**
     * 关注或取消关注用户
     *
     * @param data
     * @return
     */
    @POST("app/saveUserAttention")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> saveUserAttention(@Body RequestData<SaveUserAttention> data);

    /**
     * 更新首页背景图片地址
     *
     * @param data
     * @return
     */
    @POST("app/saveUserHomeBackdrop")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> saveUserHomeBackdrop(@Body RequestData<String> data);

    /**
     * 点赞或取消点赞用户
     *
     * @param data
     * @return
     */
    @POST("app/saveUserLike")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> saveUserLike(@Body RequestData<String> data);

    /**
     * 屏蔽用户
     *
     * @param data
     * @return
     */
    @POST("app/userShieldInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData> userShieldInfo(@Body RequestData<ShieldInfo> data);

    /**
     * 药环评论点赞
     *
     * @param data
     * @return
     */
    @POST("app/drug/saveUserReviewDrugLike")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> saveUserReviewDrugLike(@Body RequestData<String> data);

    /**
     * 更新统一的资讯，话题状态(标注为病患或非病患资讯, 删除状态, 审核状态)
     *
     * @param data
     * @return
     */
    @POST("app/article/editUserArticleStatus")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> editUserArticleStatus(@Body RequestData<UserArticleStatus> data);

    /**
     * 审核拒绝 委托方加入群主信息表(编辑)
     *
     * @param data
     * @return
     */
    @POST("app/group/editUserInform")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> editUserInform(@Body RequestData<String> data);

    /**
     * 查询版本
     *
     * @param data
     * @return
     */
    @POST("app/seachAppVersion")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<AppVersion>>> seachAppVersion(@Body RequestData data);

    /**
     * 获取IM所需基础信息
     *
     * @param data
     * @return
     */
    @POST("app/group/seachGroupInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserGroupInfo>> seachGroupInfo(@Body RequestData<SeachGroup> data);

    /**
     * 查询群组设置
     *
     * @param data
     * @return
     */
    @POST("app/group/seachGroupInstall")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<GroupInstall>> seachGroupInstall(@Body RequestData data);

    /**
     * 查询通讯录中的会员
     *
     * @param data
     * @return
     */
    @POST("app/seachMemberPhoneBookMember")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Friend>>> seachMemberPhoneBookMember(@Body RequestData<Search> data);

    /**
     * 查询用户首页信息
     *
     * @param data
     * @return
     */
    @POST("app/seachUserHomePage")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserInfo>> seachUserHomePage(@Body RequestData<String> data);

    /**
     * 查询用户信息，关注用户:话题动态或中药材资讯的用户
     *
     * @param data
     * @return
     */
    @POST("app/seachUserInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserInfoHead>> seachUserInfo(@Body RequestData<String> data);

    /**
     * 获取委托方统计信息
     *
     * @param data
     * @return
     */
    @POST("app/group/seachUserInform")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserInform>>> seachUserInform(@Body RequestData<Search> data);

    /**
     * 查询用户相册相片
     *
     * @param data
     * @return
     */
    @POST("app/seachUserPhoto")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserGallery>>> seachUserPhoto(@Body RequestData<Search> data);

    /**
     * 读取接口所有签到信息,并判断当前是否签到
     *
     * @param data
     * @return
     */
    @POST("app/seachUserSign")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<UserSign>>> seachUserSign(@Body RequestData data);

    /**
     * 查询用户IM未读消息数
     *
     * @param data
     * @return
     */
    @POST("app/group/seachUserUnreadMessageCount")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Integer>> seachUserUnreadMessageCount(@Body RequestData data);

    /**
     * 查询用户视频
     *
     * @param data
     * @return
     */
    @POST("app/seachUserVideo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserVideo>>> seachUserVideo(@Body RequestData<Search> data);

    /**
     * 关于我们
     *
     * @param data
     * @return
     */
    @POST("app/searchAboutUs")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<AboutInfo>> searchAboutUs(@Body RequestData<String> data);

    /**
     * 满足委托方添加名片分享格式
     *
     * @param data
     * @return
     */
    @POST("app/group/searchAddGroupOwnerInfoList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<GroupInfo>>> searchAddGroupOwnerInfoList(@Body RequestData<String> data);

    /**
     * 查询群主信息详情
     *
     * @param data
     * @return
     */
    @POST("app/group/searchGroupOwnerInfoDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<GroupInfo>> searchGroupOwnerInfoDetail(@Body RequestData<String> data);

    /**
     * 查询群主信息列表
     *
     * @param data
     * @return
     */
    @POST("app/group/searchGroupOwnerInfoList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<GroupInfo>>> searchGroupOwnerInfoList(@Body RequestData<String> data);

    /**
     * 查询话题动态，热点资讯
     *
     * @param data
     * @return
     */
    @POST("app/article/searchArticle")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Article>>> searchArticle(@Body RequestData<SearchArticle> data);

    /**
     * 查询话题或资讯的点赞列表
     *
     * @param data
     * @return
     */
    @POST("app/article/searchArticleLike")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<ArticleLike>>> searchArticleLike(@Body RequestData<SearchArticle> data);

    /**
     * 查询用户评论列表内容
     *
     * @param data
     * @return
     */
    @POST("app/article/searchArticleReview")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<ArticleReview>>> searchArticleReview(@Body RequestData<SearchArticle> data);

    /**
     * 获取品格详情
     *
     * @param data
     * @return
     */
    @POST("app/article/searchChearacterDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Article>> searchChearacterDetail(@Body RequestData<String> data);

    /**
     * 获取热词
     *
     * @return
     */
    @GET("app/article/searchHotWord")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<HotWord>>> searchHotWord();

    /**
     * 查询用户粉丝列表
     *
     * @param data
     * @return
     */
    @POST("app/article/searchVermicelliList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Friend>>> searchVermicelliList(@Body RequestData<Search> data);

    /**
     * 查询好友列表
     *
     * @param data
     * @return
     */
    @POST("app/article/searchFriendList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Friend>>> searchFriendList(@Body RequestData<Search> data);

    /**
     * 查询药环评论数据
     *
     * @param data
     * @return
     */
    @POST("app/drug/searchDrugReview")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<ArticleReview>>> searchDrugReview(@Body RequestData<SearchArticle> data);

    /**
     * 查询药环点赞数据
     *
     * @param data
     * @return
     */
    @POST("app/drug/searchDrugLike")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<ArticleLike>>> searchDrugLike(@Body RequestData<SearchArticle> data);

    /**
     * 查询药环广告
     *
     * @param data
     * @return
     */
    @POST("app/drug/searchDrugRingBanner")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<Banner>>> searchDrugRingBanner(@Body RequestData data);

    /**
     * 查询药环筛选数据
     *
     * @param data
     * @return
     */
    @POST("app/drug/searchDrugRingInformation")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Drug>>> searchDrugRingInformation(@Body RequestData<SearchDrug> data);

    /**
     * 查询药环详情数据
     *
     * @param data
     * @return
     */
    @POST("app/drug/searchDrugRingInformationDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Article>> searchDrugRingInformationDetail(@Body RequestData<String> data);

    /**
     * 查询用户资质文件 实名，企业，实体店，品牌，品种
     *
     * @param data
     * @return
     */
    @POST("app/ac/searchUserAcInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserAcInfo>> searchUserAcInfo(@Body RequestData data);

    /**
     * 查询用户关注列表
     *
     * @param data
     * @return
     */
    @POST("app/searchUserFollow")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserRelease>>> searchUserFollow(@Body RequestData<Search> data);

    /**
     * 查询用户点赞话题或中药材资讯
     *
     * @param data
     * @return
     */
    @POST("app/searchUserLike")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Article>>> searchUserLike(@Body RequestData<SearchArticle> data);

    /**
     * 查询用户（自己或其他用户）普通好友
     *
     * @param data
     * @return
     */
    @POST("app/searchUserList")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Friend>>> searchUserList(@Body RequestData<Search> data);

    /**
     * 查询用户所有发布的列表
     *
     * @param data
     * @return
     */
    @POST("app/searchUserRelease")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<UserRelease>>> searchUserRelease(@Body RequestData<Search> data);

    /**
     * 查询用户发布的话题或中药材资讯
     *
     * @param data
     * @return
     */
    @POST("app/searchUserArticle")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Article>>> searchUserArticle(@Body RequestData<SearchArticle> data);

    /**
     * 查询用户提供，仓储，供应
     *
     * @param data
     * @return
     */
    @POST("app/searchUserReleasePast")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserReleasePast>> searchUserReleasePast(@Body RequestData data);

    /**
     * 查询全部197榜入榜或取消入榜状态，包括用户信息
     *
     * @param data
     * @return
     */
    @POST("app/searchUserStick")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<UserStick>>> searchUserStick(@Body RequestData<StickStatus> data);

    /**
     * 分享文章到QQ
     *
     * @param data
     * @return
     */
    @POST("app/article/shareQQArticle")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> shareQQArticle(@Body RequestData data);

    /**
     * 分享文章到微信
     *
     * @param data
     * @return
     */
    @POST("app/article/shareWXArticle")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> shareWXArticle(@Body RequestData data);

    /**
     * 转发文章
     *
     * @param data
     * @return
     */
    @POST("app/article/articleTranspond")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> articleTranspond(@Body RequestData<TranspondArticle> data);

    /**
     * 查询转发列表
     *
     * @param data
     * @return
     */
    @POST("app/article/articleTranspondLeave")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<ArticleTranspond>>> articleTranspondLeave(@Body RequestData<SearchArticle> data);

    /**
     * 添加好友到群组
     *
     * @param data
     * @return
     */
    @POST("app/group/addGroupMember")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> addGroupMember(@Body RequestData<JoinGroup> data);

    /**
     * 同意添加群主
     *
     * @param data
     * @return
     */
    @POST("app/group/consentUserAddGroup")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> consentUserAddGroup(@Body RequestData<String> data);

    /**
     * 拒绝添加群主
     *
     * @param data
     * @return
     */
    @POST("app/group/rejectUserAddGroup")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> rejectUserAddGroup(@Body RequestData<String> data);

    /**
     * 生成药环评论
     *
     * @param data
     * @return
     */
    @POST("app/drug/reviewDrug")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> reviewDrug(@Body RequestData<ReviewArticle> data);

    /**
     * 新评论话题或中药材资讯
     *
     * @param data
     * @return
     */
    @POST("app/article/reviewArticle")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> reviewArticle(@Body RequestData<ReviewArticle> data);

    /**
     * 点赞或取消点赞评论
     *
     * @param data
     * @return
     */
    @POST("app/article/userArticleReviewLike")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> userArticleReviewLike(@Body RequestData<String> data);

    /**
     * 点赞或取消点赞药环
     *
     * @param data
     * @return
     */
    @POST("app/drug/userDrugLike")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> userDrugLike(@Body RequestData<String> data);

    /**
     * 查询用户关注的文章
     *
     * @param data
     * @return
     */
    @POST("app/article/userFollowArticle")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Article>>> userFollowArticle(@Body RequestData<SearchArticle> data);

    /**
     * 获取用户协议
     *
     * @return
     */
    @PUT("app/userAgreement")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<String>> userAgreement();

    /**
     * 用户签到
     *
     * @param data
     * @return
     */
    @POST("app/userSign")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> userSign(@Body RequestData data);

    /**
     * 用户积分流水
     *
     * @param data
     * @return
     */
    @POST("app/integral/searchUserIntegral")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<UserIntegral>> searchUserIntegral(@Body RequestData data);

    /**
     * 获取积分赚取攻略
     *
     * @param data
     * @return
     */
    @POST("app/integral/searchIntegralAcquire")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<IntegralAcquire>>> searchIntegralAcquire(@Body RequestData data);

    /**
     * 支付宝预支付
     *
     * @param data
     * @return
     */
    @POST("app/order/preCreateOrder")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<PayOrder>> preCreateOrder(@Body RequestData<PreOrder> data);

    /**
     * 微信预支付
     *
     * @param data
     * @return
     */
    @POST("app/order/preCreateOrder")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<PayOrder2>> preCreateOrder2(@Body RequestData<PreOrder> data);


    /**
     * 查询中药材资讯栏目banner广告
     *
     * @param data
     * @return
     */
    @POST("app/herbal/searchHerbalBanner")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<Banner>>> searchHerbalBanner(@Body RequestData data);

    /**
     * 查询中药材资讯过滤排序列表（最新资讯，推荐带广告，今日，本周，月榜，年榜）
     *
     * @param data
     * @return
     */
    @POST("app/herbal/searchHerbal")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Herbal>>> searchHerbal(@Body RequestData<SearchHerbal> data);

    /**
     * 查询用户中药材资讯总列表
     *
     * @param data
     * @return
     */
    @POST("app/herbal/searchUserHerbal")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Herbal>>> searchUserHerbal(@Body RequestData<SearchHerbal> data);

    /**
     * 中药材知识详情
     *
     * @param data
     * @return
     */
    @POST("app/herbal/searchUserHerbalDetail")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Herbal>> searchUserHerbalDetail(@Body RequestData<String> data);

    /**
     * 编辑用户关注时间列表
     *
     * @param data
     * @return
     */
    @POST("app/herbal/saveUserHerbalAttention")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> saveUserHerbalAttention(@Body RequestData<String> data);

    /**
     * 查询用户关注的中药材资讯列表
     *
     * @param data
     * @return
     */
    @POST("app/herbal/searchFollowUserHerbal")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<Herbal>>> searchFollowUserHerbal(@Body RequestData<Search> data);

    /**
     * 查询中药材地址列表
     *
     * @return
     */
    @PUT("app/herbal/searchMedicinalAddr")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<String>>> searchMedicinalAddr();

    /**
     * 查询用户中药材账户
     *
     * @param data
     * @return
     */
    @POST("app/herbal/searchMedicinalInfo")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Paging<MedicinalInfo>>> searchMedicinalInfo(@Body RequestData<Search> data);

    /**
     * 查询推荐用户
     *
     * @param data
     * @return
     */
    @POST("app/recommendUsers")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<List<RecommendUser>>> recommendUsers(@Body RequestData data);

    /**
     * 197排行榜状态说明
     *
     * @param data
     * @return
     */
    @POST("app/member/stickExplain")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<String>> stickExplain(@Body RequestData<String> data);

    /**
     * 人员管理直接拉取并转为好友
     *
     * @param data
     * @return
     */
    @POST("app/phoneBookMember")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ResponseData<Boolean>> phoneBookMember(@Body RequestData<List<String>> data);
}
