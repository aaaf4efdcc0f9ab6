/*
 * Holds the server hosts and request paths as constants. Paths begin with "/" and are appended to
 * a host, the way NetRequest joins a MyRequest's authority and path. URL_SINGLE_SPREAD ends in
 * "?", so text appended to it forms the query string, and URL_SHARE_IMG ends in "/" for a
 * following name. DA_SHANG and URL_LOGO_SHOW are the same path.
 */
package com.calravo.tenpics.net;

public class UriHelper {
	/**
	 * Has no trailing slash, so the leading "/" of each path supplies the separator.
	 */
	public static final String HOST = "http://api.example";

	/**
	 * A complete page address rather than a host, so it needs no path appended.
	 */
	public static final String CHANGE_HOST = "http://www.site.example/android/page.html";
	/**
	 * Joined with CRASH_PATH to give the crash upload address, which is separate from HOST.
	 */
	public static final String CRASH_HOST = "http://crash.example";
	public static final String CRASH_PATH = "/android_upload_error.php";

	/** 上传用户 **/
	public static final String URL_UPLOAD_USER = "/android/mobile/login.php";
	/**
	 * Unlike the other paths, this is an absolute https address, so it must not be prefixed with
	 * HOST. It ends in "/" for a following name.
	 */
	public static final String URL_QQ_USER = "https://graph.qq.com/user/";

	/* 分享完成，上传分享id */
	public static final String URL_HOT_SHARE = "/android/mobile/hotshare.php";

	/* 大神爱豆 **/
	public static final String URL_MAIN = "/android/index.php";
	/* 打赏的图标 */
	public static final String URL_LOGO_SHOW = "/android/showpic.php";
	/* 大神页 评论页面 */
	public static final String URL_COMMENT = "/android/mobile/new/commentlist.php";
	/* 大神页单 评论页面 */
	public static final String URL_SINGLE_COMMENT = "/android/mobile/principal.php";
	/* 大神发表的评论 */
	public static final String URL_ADD_COMMENT = "/android/mobile/new/commentadd.php";

	/** 广告上传渠道 **/
	public static final String AD_CLICK = "/android/mobile/adclick.php";
	/** 统计点击 **/
	public static final String URL_TONGJI = "/android/tongjiclick.php";

	/* 主页 */
	public static final String URL_IDO = "/android/mobile/home.php";
	/** 朋友阅读 **/
	public final static String URL_FAV = "/android/mobile/userfav.php";
	/** APP推荐 **/
	public static final String URL_HOTAPP = "/android/apptuijian.php";

	/** 十一元 **/
	public static final String URL_ELEVEN = "/android/quiz4.php";

	/** 单图推广 */
	public static final String URL_SINGLE_SPREAD = "/android/getapk.php?";

	/* 设置评分 */
	public static final String URL_SET_SCORE = "/android/mobile/sortkv.php";
	/* 新接口 好友阅读收藏URL_IDONUM */
	public static final String URL_IDONUM = "/android/mobile/homenum.php";

	
	/** 打赏   */
	public static final String DA_SHANG = "/android/showpic.php";
	
	/* 集中安装接口 */    
	public static final String  URL_SILENT_INSTALLS = "/android/recommend2.php";
	
	/* 心吧 */
	public static final String URL_XB_CONTENT = "/android/xbcontent.php";
	 /* 热门详情页 */
	 public final static String HOT_DETAIL = "/android/mobile/hot_info.php";

	/* 提交评论 */
	 public static final String URL_XB_SEND_COMMENT = "/android/mobile/xbs_commentAdd.php";
	
	/*评论接口 */
	 public static final String URL_XB_COMMENT = "/android/mobile/xbs_commentList.php";

    /* 心吧设置评分  */  
	public static final String URL_XB_SET_SCORE = "/android/mobile/xbs_sortkv.php";
	
	/** 热门接口 */
	public static final String URL_HOT = "/android/mobile/hot.php";
	
	/* 爆料图片分享    */
	public static final String URL_SHARE_ALL = "/android/mobile/shareAll.php";
	
	/* 热 精彩 收藏 图片分享    */   
	public static final String URL_SHARE_FAV = "/android/mobile/shareFav.php";

	
	/* 十个图分享  */
	public static final String URL_SHARE_IMG = "/android/img/share/";
	
	/** 推送接口*/
	public static final String URL_PUSH_MESSAGE = "/android/propell.php";

}
