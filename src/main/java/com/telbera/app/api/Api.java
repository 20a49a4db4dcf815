/*
 * Holds the server endpoint URLs as string constants, each built by appending a route to BASE_API,
 * which is the host plus the mobile entry path. All values are computed once when the class loads,
 * so the api.host system property must be set before any code touches Api; setting it later
 * changes nothing. Callers use the constants directly as request URLs.
 */
package com.telbera.app.api;

public class Api {

	/**
	 * Falls back to the built-in default host when the api.host system property is absent.
	 */
	public static final String HOST = System.getProperty("api.host", "https://www.sample-app.example");

	/**
	 * Every endpoint below except SENDMESSAGEPATH1 starts with this prefix, so HOME_TOP_ADS
	 * resolves to HOST followed by /index.php/Mobile/get_push_news.
	 */
	public static final String BASE_API = HOST + "/index.php/Mobile/";

	/**
	 * Like the balance and account-info routes below, this path has no controller segment and sits
	 * directly under BASE_API.
	 */
	public static final String HOME_TOP_ADS = BASE_API + "get_push_news";

	/**
	 * Same route as CENTER_MY, so both constants resolve to an identical URL.
	 */
	public static final String GET_ACCOUNT_INFO = BASE_API + "User/PersonalCenter";

	// ///////////用户接口////////////////////
	/**
	 * 注册
	 */
	public static final String ACCOUNT_REGISTER = BASE_API + "User/Registered"; // 注册
	public static final String GET_NOTE_VERIFY_CODE = BASE_API + "User/SendCode"; // 注册验证码
	public static final String VER_PHONE_NUM = BASE_API + "User/RechekingPhone";// 验证手机号码是否存在
	
	/**
	 * 登陆
	 */
	public static final String LOGIN_GIVE = BASE_API + "User/Login";// 登陆
	public static final String VER_CODE = BASE_API + "User/CheckCode";// 验证码

	/**
	 * 修改密码
	 */
	public static final String PWD_CHANGE = BASE_API + "User/UpdatePwd";// 密码修改
	public static final String PWD_FIND = BASE_API + "User/FindPwd";//找回密码
	/**
	 * 获取个人信息
	 */
	public static final String CENTER_MY = BASE_API + "User/PersonalCenter";// 我的中心
	public static final String CENTEROTHER = BASE_API + "User/PersonalCenterOther";// 别人的中心
	public static final String UPDATE_ACCOUNT_MOBILE = BASE_API
			+ "User/UpdatePersonal"; // 更新个人信息

	/**
	 * 设置界面
	 */
	public static final String PERSON_SETTING_URL = BASE_API + "User/SetUp";// 设置界面，退出界面

	// ///////////余额接口////////////////////
	// 充值冲正
	public static final String BALANCE_ROLLBACK_DATA = BASE_API
			+ "set_pay_rollback_yue";
	// 充值充正
	public static final String BALANCE_RESET_DATA = BASE_API + "set_pay_reset_yue";

	// 获取账户信息
	public static final String MAIN_CFT = BASE_API + "get_account_info";
	// //////////////////////赠金接口//////////////////////////

	// 参与评论
	public static final String GIVEEVALUATE_PATH = BASE_API + "Index/DoComment";// 评论
	// 漂流瓶
	public static final String FLOATINGLIST = BASE_API + "Index/FloatingList";// 漂流瓶列表
	public static final String GIVELISTFRAGMENTPATH = BASE_API
			+ "User/GiveRank";// 赠金消耗-赠金回收列表
	public static final String GOLDSSORTPATH = BASE_API + "User/CategoryList";// 赠金雨列表

	/**
	 * 评论区接口
	 */
	// 我的评论区，收到的评论，漂流瓶列表
	public static final String MYCOMMENTCENTER_PATH = BASE_API
			+ "User/MyComment";// 我的评论中心
	public static final String OTHERCOMMENTCENTER_PATH = BASE_API
			+ "User/MyCommentOther";// 别人的评论中心
	public static final String MYCOMMENT_PATH = BASE_API + "User/ReComment";// 我的评论
	public static final String MYLIUYN_PATH = BASE_API + "User/UnreadArticle";// 他人留言列表
	public static final String MYLIUYN_NUM = BASE_API + "User/UnreadMessage";// 我的评论中出现留言条数

	public static final String DELETEMESSAGE_PATH = BASE_API
			+ "Index/DelMessage";// 删除留言
	public static final String SENDLEAVEMESSAGEPATH = BASE_API
			+ "User/PostMessage";// 发送留言
	public static final String SENDLEAVEMESSAGEPATHWITHIMG = BASE_API
			+ "User/PostMessagePic";// 漂流瓶发送留言

	/**
	 * 圈子接口
	 */
	public static final String SENDMESSAGEPATH = BASE_API + "Article/AddArticle";
	/**
	 * Absolute URL that uses neither HOST nor BASE_API, so changing api.host leaves it unchanged.
	 */
	public static final String SENDMESSAGEPATH1 = "http://192.168.1.188/tpframework/mobile.php/Article/AddArticle";
	public static final String UPDATEMESSAGEPATH = BASE_API
			+ "Article/EditArticle";
	public static final String USERCENTER = BASE_API + "User/UserCenter";// 用户中心
	public static final String DETEARTICLE_PATH = BASE_API
			+ "Index/ArticleDel";// 删除圈子文章
	public static final String REFRESH_PATH = BASE_API + "Index/ArticleUpdate";
	public static final String OTHERARTICLELIST = BASE_API
			+ "Index/IndexOther";// 别人的文章列表
	public static final String PRAISYMORE_PATH = BASE_API
			+ "Index/LikeMostList";// 点赞最多
	public static final String DIANZANPATH = BASE_API + "Index/AddLike";// 点赞

	/**
	 * 个人相册接口
	 */
	public static final String MYALBUM_PATH = BASE_API + "User/MyPhoto";// 我的相册浏览
	public static final String UPLOADMYALBUM_PATH = BASE_API
			+ "User/UpdatePhoto";// 我的相册上传
	public static final String DELETEMYALBUM_PATH = BASE_API
			+ "User/DeletePhoto";// 我的相册删除

	/**
	 * 意见反馈
	 */
	public static final String ADDOPINIONPATH = BASE_API + "User/AddOpinion";// 意见反馈

	/**
	 * 圈子
	 */
	public static final String ARTICLE_LIST_PATH = BASE_API + "Index/index"; // ~查询文章列表

	/**
	 * Targets Index/AddArticleLike, while DIANZANPATH posts to Index/AddLike.
	 */
	public static final String ArticleDIANZANPATH = BASE_API
			+ "Index/AddArticleLike";// 点赞

	public static final String CIRCLEDETAILPATH = BASE_API+"Index/ArticleDetail";//文章详情
	//赠金雨
	public static final String DATA_MAIN = BASE_API+"Index/index";//赠金雨
}
