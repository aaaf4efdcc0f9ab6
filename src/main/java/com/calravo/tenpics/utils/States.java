/*
 * Names of analytics events, grouped by the screen where the action happens. The groups cover the
 * favourites page and its navigation bar, main-screen clicks, share targets, gender filters, quiz
 * and guess results, first scroll, side-panel actions, and QQ login and nickname changes. The
 * class holds only constants, with no logic. Each value is distinct and ends in the same "_2"
 * suffix, so a new event name should follow that form. Some values keep mixed case, such as
 * "share_Qz_2" and "ui_set_loginQQ_2". Comparisons on them are case-sensitive, so the text must be
 * reproduced exactly.
 */
package com.calravo.tenpics.utils;

/**
 * 此类为统计所有动作状态
 */
public class States {
	
	//收藏页面
	//点赞
	public static final String FAV_TEN = "fav_ten_2";
	//取消赞
	public static final String CANCEL_FAV_TEN = "cancel_fav_ten_2";

	//评论
	public static final String COMMENT_TEN = "comment_ten_2";
	//复制链接
	public static final String COPY_TEN = "copy_ten_2";
	//分享
	public static final String SHARE_TEN = "share_ten_2"; 
	
	//收藏页面导航栏
	//点赞
	public static final String NAVIGATION_FAV = "navigation_fav_2";
	//取消
	public static final String CANCEL_NAVIGATION_FAV = "cancel_navigation_fav_2";
	//点击评论
	public static final String NAVIGATION_COMMENT = "navigation_comment_2";
	//复制链接
	public static final String NAVIGATION_COPY = "navigation_copy_2";
	//点击分享
	public static final String NAVIGATION_SHARE = "navigation_share_2";
	
	
	
	//main
	
	public static final String SLIP_USER = "slip_user_2";
	//顶
	public static final String CLICK_DING = "click_ding_2";
	//踩
	public static final String CLICK_CAI = "click_cai_2";
	//点击更多图片
	public static final String CLICK_MORE = "click_more_2";
	/**
	 * Main-screen event named tentoone. Like its neighbours in this group, its value begins with
	 * "click_".
	 */
	public static final String CLICK_TENTOONE = "click_tentoone_2";
	//点击图片评论
	public static final String CLICK_ADDCOMMENT = "click_addcomment_2";
	//点击用户头像
	public static final String CLICK_USER = "click_user_2";
	
	
	//share
	//QQ空间
	public static final String SHARE_QZ = "share_Qz_2";
	//微信好友
	public static final String SHARE_FRI = "share_fri_2";
	//朋友圈
	public static final String SHARE_MB = "share_mb_2";
	
	//筛选条件男生
	public static final String GENDER_MALE = "gender_male_2";
	//筛选条件女生
	public static final String GENDER_FEMALE = "gender_female_2";
	
	
	//test
	//测验结果
	public static final String TEST_RESULT = "test_result_2";
	//做完题
	public static final String TEST_CHOOSE = "test_choose_2";
	
	//guess
	public static final String GUESS_RESULT = "guess_result_2";
	//提交
	public static final String GUESS_SUBMIT = "guess_submit_2";
	
	//onpull
	public static final String FIRST_SCROLL = "first_scroll_2";
	
	
	//open_wrap
	
	//进入侧背面版
	public static final String GETIN_SIDESLIP = "getin_sideslip_2";
	//搞笑图
	public static final String SIDESLIP_PICS = "sideslip_pics_2";
	//糗事百科
	public static final String SIDESLIP_QIUSHI = "sideslip_qiushi_2";
	//冷笑话
	public static final String SIDESLIP_WORDS = "sideslip_words_2";
	//收藏
	public static final String SIDESLIP_FAV_BAR = "sideslip_fav_bar_2";
	//复制
	public static final String COPY_FAV_BAR = "copy_fav_bar_2";
	//分享侧边
	public static final String SHARE_FAV_BAR = "share_fav_bar_2";
	//退出
	public static final String SIDESKLIP_BACK = "sidesklip_back_2";
	//滑入侧边
	public static final String SIDESKLIP_SLIP = "sidesklip_slip_2";
	//评论
	public static final String COMMENT_FAV_BAR = "comment_fav_bar_2";
	//主界面QQ登录
	public static final String UI_SET_LOGINQQ = "ui_set_loginQQ_2";
	//侧边QQ登录
	public static final String SIDESLIP_SET_LOGINQQ = "sideslip_set_loginQQ_2";
	//修改昵称
	public static final String SIDESLIP_SET_NICK= "sideslip_set_nick_2";
	//主界面修改昵称
	public static final String UI_SET_NICK = "ui_set_nick_2";
	//QQ退出登录
	public static final String UI_LOGOUTQQ = "ui_logoutQQ_2";
}
