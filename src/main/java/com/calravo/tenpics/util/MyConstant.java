/*
 * Shared constants for the app: string keys and names, message codes for handler messages and
 * request types, display texts, path fragments and identifier strings. It holds no logic. Several
 * int codes repeat a value, so a receiver that only compares the number treats those codes as the
 * same message.
 */
package com.calravo.tenpics.util;

public interface MyConstant {
	/**
	 * The OLD_ and NEW_ entries keep the earlier favorite key and database name next to the
	 * current favorite keys.
	 */
	public static final String NET_ERROR = "net_error";
	public static final String SERVER_NOT_RESPONDING = "server_not_responding";
	public static final String USER_ID = "user_id";
	public static final String SOURCE_URL = "source_url";
	public static final String TARGET_URL = "target_url";
	public static final String OLD_FAVORITE = "tenpics2_favorite";
	public static final String NEW_FAVORITE = "favorite";
	public static final String NEW_FAVORITE_SORT = "favsort";
	public static final String OLD_DATABASE = "tenpicsDB2";
	public static final String PER_FILE = "my_sp";
	/**
	 * Fixed lists of full prompt sentences asking the reader for a tip. Any index from 0 to 2
	 * here, or from 0 to 4 in random_string2, gives a complete message.
	 */
	public static final String[] random_string = {
		"确实精彩，怒赏一个铜板！",
		"今天，你赏了吗？",
		"求打赏，求带走！"
	};
	public static final String[] random_string2 = {
		"铃铃铃，打赏时间到啦，求打包带走~",
		"太阳出来照大地！欢迎大伙来看戏！要问我是哪一个，不打赏我不告诉你。",
		"不吃饱哪有力气减肥啊？不打赏哪有动力为人民服务啊。",
		"万水千山总是情，打赏一下行不行？亲~",
		"洒遍人间都是爱，分享快乐不等待！赏！"
	};
	/**
	 * TENWORDS and GUESS are both 1, so a switch on msg.what cannot list both as case labels.
	 */
	public static final int GUESS = 1;//猜
	public static final int TENPHOTOS = 2;//十图
	public static final int TENTHINGS = 3;//十物
	public static final int TENWORDS = 1;//十句
	public static final int LOADING = 4;//loading
	public static final int MORETEST = 5;//GOTO更多
	public static final int ELEVEN = 11;//launcher
	public static final int CRASH = 9;//利用程序崩溃
	/**
	 * EXIT and EDITORINTRODUCTION share the value 7.
	 */
	public static final int EXIT = 7;//离开
	public static final int EDITORINTRODUCTION = 7;//编辑推荐
	public static final int CHECK_URL = 8;//检查接口
	public static final int BIGIMAGE = 12;//大图
	public static final int MIDDLEIMAGE = 13;//中图
	public static final int SMALLIMAGE = 14;//小图
	public static final int ICONIMAGE = 15;//icon
	public static final int COMMENT = 16;//长评论
	public static final int SENCOMMENT = 17;//短评论
	public static final int PICFALG = 18;//图片
	public static final int NOTGIFPIC = 19;//非gif图片
	public static final int GIFPIC = 20;//gif图
	public static final int GODETAILCLICK = 21;//跳到详情按钮点击
	public static final int LONGCLICK = 22;//长安事件
	public static final int FAVCLICK = 23;//跳到收藏按钮点击
	public static final int COPYCLICK = 24;//复制按钮点击
	public static final int SHARECLICK = 25;//分享按钮点击
	public static final int FROMFAV = 26;//跳来自收藏
	public static final int FROMDetail = 27;//跳来自详情
	public static final int FROMMAIN = 28;//跳来自首页
	/**
	 * QQ_LOGIN repeats 28 from FROMMAIN.
	 */
	public static final int QQ_LOGIN = 28;//调用qq登录
	public static final int UPLOAD_USER = 29;//上传用戶信息

	public static final int REG_USER = 30;//注册用戶信息
	
	/**
	 * DOWNLOADNPIC shares 32 with SILENTINSTALLS, and REG_USER shares 30 with DOWNLOADNFILE.
	 */
	public static final int DOWNLOADNPIC = 32;//下载了图片
	public static final int DOWNLOADNFILE = 30;//下载了文件
	public static final int FROMFAVCLICK = 31;//从收藏进来的点击
	
	public static final int SILENTINSTALLS = 32;
	
	public static final int HOT_APP = 41;//热点app更新检测时间
	
	
	public static final int FAVREQUEST = 54;//收藏请求
	public static final int FAVFALG = 55;
	
	public static final int TUISONG = 33;//推送包安装
	
	public static final int TOPBANNER = 35;
	
	public static final int SHAREFRIENDS = 56;//分享朋友圈
	public static final int SHAREOKNUM = 57;//分享朋友圈根据结果加悬赏

	public static final int HOT = 59;//获取热点
	
	
	public static final int ELEVENSHARE = 34;//分享
	
	public static final int MENUPUSH = 36;//推送功能
	
	public static final int POPPUSH = 37;//推送功能
	public static final int PUSHMESSAGE = 38;//推送消息

	public static final int TONGJI = 39;

	public static final int DA_SHANG = 62;//打赏悬赏

	public static final int AD_CLICK = 64;//ad

	public static final int FROMFAVLONGCLICK = 40;//收藏长按事件

	public static final String MAPPID = "YOUR_MAPP_ID";
	/**
	 * HTTP codes are held as strings, so a match needs String.equals rather than ==.
	 */
	public static final String CODE_HTTP_SUCCEED = "200";
	public static final String CODE_HTTP_NOT_FOUND = "404";


	/**
	 * LOADING_DISMISS equals APPSPREAD (6), and GET_DATA_FAIL equals MORETEST (5).
	 */
	public static final int LOADING_DISMISS = 6;//dismiss
	public static final int GET_DATA_FAIL = 5;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final int APP_TYPE = 2;	//2->朋友圈  1->微信好友
	
	public static final int ITEM_ITEM_REPLAY = 44;// 重新点赞某人
	public static final int ITEM_REPLAY = 43;// 重新点赞

	public static final int HOTDETAIL = 65;// 启动详情界面
    
    public static final int SPLASH_PIC = 63;
	public static final int GET_MORE_USER_COMMENTS = 45;//获取更多用户评论
	public static final int SINGLE_DINGCAI = 46;
	public static final int DINGCAI = 47 ;//点赞
	public static final int DINGCAIFALG = 48 ;//点赞成功

	public static final int IDONUM = 51;//知道了
	public static final int IDOCONTENT = 50;
	public static final int IDOGO = 52;//知道自己了

	public static final int SINGLECOMMENT = 53;
	public static final int SINGLEXBCOMMENT = 58;
	public static final int DISMISSREFRESH = 60;


	public static final String  VERSION_UPDATE= "检查更新";
	public static final String  VERSION = "versionCode";
	public static final String  CLEAR_CACHE= "清除缓存";
	public static final String  COLLECTION_SHARE = "收藏并分享";
	public static final String  SETTING_FEEDBACK = "意见箱";
	
	/**
	 * Each fragment starts with a slash, so joining them adds the separators itself: base + APP +
	 * IMAGE gives base/resource/image.
	 */
	public static final String  APP = "/resource";
	public static final String  CACHE = "/cache";
	public static final String  IMAGE = "/image";
	public static final String  TEN = "/ten";
	//十图裂图数
	public static final int  MAX_CHOOSE = 202;
	
	public static final int HOT_SHARE = 61;
	
	//新浪相关
	/** 应用的APP_KEY */
	public static final String KEY = "YOUR_SINA_APP_KEY";
	public static final String TOKEN = "token";
	public static final String UID = "uid";
	// QQ
	public static final String APPId = "YOUR_QQ_APP_ID";
	public static final String QQ_PROFILE = "qq_profile";
	public static final String QQ_NAME = "qq_name";
	
	public static final String OPENID = "openid";
	public static final String TYPEID = "typeid";
	public static final String GENDER = "gender";
	public static final String NICKNAME = "nickname";
	public static final String SCOPE = "get_simple_userinfo";
	public static final String IMEI = "imei";
	public static final String USERFLAG = "userflag";
	public static final String SYNCHRONIZEDS = "synchronizeds";
	public static final int APPSPREAD = 6;
	public static final String BannerPosId = "YOUR_BANNER_POS_ID";

	/** 网络状态 */
	public static final String NET_WIFI = "wifi";
	public static final String NET_MOBILE = "mobile";

	/**
	 * 110 and 120 sit above the other message codes, which stop at 65.
	 */
	public static final int NO_NETWORK = 110; // 木有网络
	public static final int NO_NETWORK_TOAST = 120; // 没网时间
}
