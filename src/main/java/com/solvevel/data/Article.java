package com.solvevel.data;

import java.io.Serializable;

/**
 * Serializable data holder for one post: author details, text, media, counters, like and follow
 * flags, repost details and a location. It can travel in an Intent or Bundle extra. Every field is
 * private and reached through unchecked getters and setters, so counters accept any int, including
 * negatives. Arrays and nested objects are shared by reference.
 */
public class Article implements Serializable{
	/**
	 * 文章
	 */
	private static final long serialVersionUID = 8415682221189666002L;
	//用户头像
	private String headImg;
	/**
	 * Cover image for the post, separate from headImg, which is the author's avatar.
	 */
	private String coverImg;
	//用户名称
	private String nikeName;
	//文章标题
	private String title;
	/**
	 * The identifier is kept as a String, so compare it with equals and not ==.
	 */
	private String id;
	/**
	 * Free-text address, stored independently of lat and lng.
	 */
	private String addr;
	//时间
	private String time;
	//浏览量
	private int readNumber;
	//点赞数
	private int likeNumber;
	//评论数
	private int reviewNumber;
	//转发次数
	private int transpondNumber;
	//转发留言
	private String transpondSpeech;
	//是否关注
	private boolean attention;
	//视频地址
	private String videoUrl;
	//图片
	private String[] imgs;
	//正文
	private String contentInfo;
	//多文文字记录
	private SelectList[] selectList;
	//用户类型
	private String memberType;
	//用户ID
	private String userId;
	//文章状态
	private String articleStatus;
	//图片或视频
	private ArticleVO articleVO;
	//是否点赞
	private boolean like;
	//转发标题等
	private String transpondType;
	/**
	 * This and the next three fields describe a repost, alongside transpondType and
	 * transpondSpeech.
	 */
	private String transpondNikeName;
	private String transpondUserId;
	/**
	 * A primitive field defaults to false, so a post that never had this set reads as not
	 * reposted.
	 */
	private boolean transpond;
	private String transpondId;
	/**
	 * lat and lng default to 0.0 when unset, so the point 0,0 cannot be told apart from a missing
	 * location.
	 */
	private double lat;
	private double lng;
	/**
	 * Held as a String, so no fixed set of values is enforced here.
	 */
	private String titleEnum;
	private String linkUrl;
	/**
	 * Defaults to false, so posts are shown unless this flag is explicitly set.
	 */
	private boolean shieldArticle;

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object.
	 */
	public String[] getImgs() {
		return imgs;
	}

	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}

	public String getHeadImg() {
		return headImg;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getTranspondNumber() {
		return transpondNumber;
	}

	public void setTranspondNumber(int transpondNumber) {
		this.transpondNumber = transpondNumber;
	}

	public String getTranspondId() {
		return transpondId;
	}

	public void setTranspondId(String transpondId) {
		this.transpondId = transpondId;
	}

	public int getReadNumber() {
		return readNumber;
	}

	public void setReadNumber(int readNumber) {
		this.readNumber = readNumber;
	}

	public String getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(String contentInfo) {
		this.contentInfo = contentInfo;
	}

	public SelectList[] getSelectList() {
		return selectList;
	}

	public void setSelectList(SelectList[] selectList) {
		this.selectList = selectList;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public ArticleVO getArticleVO() {
		return articleVO;
	}

	public void setArticleVO(ArticleVO articleVO) {
		this.articleVO = articleVO;
	}

	public String getArticleStatus() {
		return articleStatus;
	}

	public void setArticleStatus(String articleStatus) {
		this.articleStatus = articleStatus;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public int getReviewNumber() {
		return reviewNumber;
	}

	public void setReviewNumber(int reviewNumber) {
		this.reviewNumber = reviewNumber;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLikeNumber() {
		return likeNumber;
	}

	public void setLikeNumber(int likeNumber) {
		this.likeNumber = likeNumber;
	}

	/**
	 * Uses a get prefix where the other booleans here use is, so callers must use this exact name.
	 */
	public boolean getTranspond() {
		return transpond;
	}

	public void setTranspond(boolean transpond) {
		this.transpond = transpond;
	}

	public String getTranspondSpeech() {
		return transpondSpeech;
	}

	public void setTranspondSpeech(String transpondSpeech) {
		this.transpondSpeech = transpondSpeech;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTranspondType() {
		return transpondType;
	}

	public void setTranspondType(String transpondType) {
		this.transpondType = transpondType;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTranspondNikeName() {
		return transpondNikeName;
	}

	public void setTranspondNikeName(String transpondNikeName) {
		this.transpondNikeName = transpondNikeName;
	}

	public String getTranspondUserId() {
		return transpondUserId;
	}

	public void setTranspondUserId(String transpondUserId) {
		this.transpondUserId = transpondUserId;
	}

	public String getTitleEnum() {
		return titleEnum;
	}

	public void setTitleEnum(String titleEnum) {
		this.titleEnum = titleEnum;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public boolean isShieldArticle() {
		return shieldArticle;
	}

	public void setShieldArticle(boolean shieldArticle) {
		this.shieldArticle = shieldArticle;
	}
}
