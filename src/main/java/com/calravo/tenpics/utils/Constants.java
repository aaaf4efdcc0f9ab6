/*
 * Holds app-wide values: integer codes for Handler message "what" fields and menu actions, string
 * keys and preference file names, and mutable static state such as the current content type,
 * screen size and flags. The integer codes fall into separate bands: 5 to 20, 95 and 96, 100 to
 * 117, 200 to 205, and 300 and 301. No two codes repeat within these bands. Any new code should
 * take a free value so handlers that switch on it stay unambiguous.
 */
package com.calravo.tenpics.utils;

public class Constants {	
	/**
	 * 联网失败错误信息
	 */
	public static String ERROR_MESSAGE;
	/**
	 * 十图编号
	 */
	public static final int TENWORDS = 1;
	/**
	 * 十图编号
	 */
	public static final int TENPHOTOS = 2;
	/**
	 * 十图编号
	 */
	public static final int TENTHINGS = 3;
	/**
	 * Non-final, so it holds the category currently selected and should be one of TENWORDS,
	 * TENPHOTOS or TENTHINGS.
	 */
	public static  int type = TENPHOTOS;//默认进入应用显示百科图片
	/**
	 * 每个图加载完毕后的总楼层数
	 */
	public static int totalfloor;
	/**
	 * 所有系统缓存位置SP
	 */
	public static final String PER_FILE = "ten_file_sp";
	/**
	 * 收藏界面，取消收藏标志-1
	 */
	public static final int flag = -1;
	/**
	 * 用于存储和检测syn变量的SP
	 */
	public static final String SYNCHRONIZEDS = "synchronizeds";
	/**
	 * 屏幕高度
	 */
	public static int screenHeight;
	/**
	 * 屏幕宽度
	 */
	public static int screenWidth;
	
	
	//IF_FAV上推时判断哪个界面上推的Tag
	public static final String IF_FAV = "if_fav";
	
	/**
	 * String tag, independent of the integer codes.
	 */
	public static final String NET_ERROR = "net_error";
	
	//当前时间戳
	public static long utime = 0;
	
	//当前网络是否为移动网络
	public static final String NET_MOBILE = "mobile";
	
	//当前网络是否为WIFI
	public static final String NET_WIFI = "wifi";
	
	//服务器维护和无响应的标志位
	public static final String SERVER_NOT_RESPONDING = "server_not_responding";
	
	//服务器返回的获取列表正常相应码
	public static final String CODE_HTTP_SUCCEED = "200";
	
	//是否添加新数据库字段，给所有未读状态加上“1”
	public static boolean DB_UPGRADE = false;
	
	//是否对数据库进行了操作
	public static boolean DB_NOT_OPERATION = true;
	
	/**
	 * These two tags differ only in their last word, so they must not be swapped.
	 */
	public static final String STRING_SHOW_PHOTO = "show_photo";
	public static final String STRING_SHOW_PIC = "show_pic";
	
	public static final String SERVICE_PHOTO_ACTION = "service_photo_action";
	
	/**
	 * 当前广告位置默认不可见
	 */
	public static boolean ADVISIBLE = false;
	
	/**
	 * Base for the menu codes that follow. For example, COMMENTS is 100 + 1 = 101 and DOWNLOAD is
	 * 100 + 17 = 117. Offset 5 (105) is not assigned.
	 */
	public static final int MENU = 100;
	
	public static final int COMMENTS = MENU+1;
	
	//加载当前的十图
	public static final int SHOW_PIC = MENU+2;
	
	public static final int SHOW_GIF = MENU+3;
	
	//百科和欢乐趣图改变标题栏icon
	public static final int SHOW_TOP_OPTION = MENU+4;
	
	//top_options_menu界面更新Gif
	public static final int UPDATE_GIF = MENU+6;
	
	//更新QQ信息
	public static final int UPDATA_QQ_INFO = MENU+7;
	
	public static final int HIDE_COMMENT_FRAME = MENU+8;
	
	public static final int REMOVE_FAV = MENU+9;
	
	public static final int ADD_FAV = MENU+10;
	
	public static final int COPY = MENU+11;
	
	public static final int SHARE = MENU+12;
	
	public static final int COMMENT = MENU+13;

	public static final int IS_NOT_GIF = MENU+14;

	public static final int CLEAR_CACHE = MENU+15;
	public static final int CHECK_URL = MENU+16;
	public static final int DOWNLOAD = MENU+17;
	/**
	 * Placed at 300 and 301, outside both the MENU band (100 to 117) and the statistics band (200
	 * to 205).
	 */
	public static final int LOADING = 300;
	public static final int LOADING_COMMENT = 301;
	

	//統計所有，有沒有點擊功能
	public static final int TONGJI = 200;
	//統計是否有收藏
	public static final int TONGJI_FAV = TONGJI+1;
	//統計是否有分享
	public static final int TONGJI_SHARE = TONGJI+2;
	//統計進入玩遊戲界面
	public static final int TONGJI_ENTRYPLAY = TONGJI+3;
	//統計玩遊戲的數量
	public static final int TONGJI_PLAYED = TONGJI+4;
	//統計進入測試界面
	public static final int TONGJI_QUIZ = TONGJI+5;
	
	
	/**
	 * EXIT, FROM_MAIN and FROM_FAV (11 to 13) share the small-integer band with the comment and
	 * database codes (5 to 20).
	 */
	public static final int EXIT = 11;
	public static final int FROM_MAIN = 12;
	public static final int FROM_FAV = 13;
	/**
	 * String key names; their values are unrelated to the integer codes around them.
	 */
	public static final String FROM = "from";
	public static final String CONTENT_ISTHUMB = "isthumb";
	public static final String CONTENT_TYPE_ID = "contentTypeID";
	public static final String CONTENT_ID = "contentID";
	public static final String CONTENT_INDEX = "index";
	
	//评论
	public static final int GET_COMMENTS = 14;
	public static final int NET_SENT_COMMENT_ERR = 15;
	public static final int NET_SENT_COMMENT_SUC = 16;
	
	//数据库模块
	public static final int GET_DATA_FAIL = 5;
	public static final int LOADING_DISMISS = 6;
	public static final int MIGRATE = 7;
	public static final int INSERT_CONTENT = 8;
	public static final int QUERY_CONTENT = 9;
	public static final int QUERY_FAV = 10;
	
	public static final int DING_CAI = 17;
	public static final int SENDMSG = 18;
	public static final int UPLOAD_USER = 19;

	//收藏界面，取消收藏标志
	public static final int DELETE_FAV = 20;
	
	/**
	 * These sit just below MENU (100), so only 97 to 99 remain free before the menu band.
	 */
	public static final int QUESTION = 95;
	public static final int QUESTION_SHARE = 96;

	/**
	 * weixin
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
