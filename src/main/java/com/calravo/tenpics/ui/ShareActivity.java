/*
 * Shows a share panel for a Content item passed in the launching intent. process() reads the item,
 * records in static MyApplication flags which of four social apps are installed, and then builds
 * the panel in onshare. Each tap on a platform logs statistics, then either hands the item to
 * shareToplat, which fills that platform's ShareParams with a locally cached image path, or, for
 * Weibo, to xinLangWeiBoShare. The activity registers itself as the SDK listener. Cancel and error
 * close it at once, while success reports "shareok" and closes only when handle() receives the
 * reply.
 */
package com.calravo.tenpics.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.adapter.ShareAdapter;
import com.calravo.tenpics.callback.DataCallback;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.vo.Content;
import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享Activity
 */
public class ShareActivity extends BasePageActivity implements PlatformActionListener,DataCallback{
	private String TAG = "ShareActivity";

	private Context context;
	/**
	 * Icons in grid order. Position i here is case i in the item click switch in onshare, so
	 * reordering this array means reordering that switch and the share_strs string array with it.
	 */
	private int share_imgs[] = { R.drawable.share_cycle, R.drawable.share_wx,
			R.drawable.share_sina, R.drawable.share_qq, R.drawable.share_qzone};
	/**
	 * Item being shared, read from the "content" extra in process(). Every share branch and every
	 * statistics call reads it.
	 */
	private Content content;

	/**
	 * Cache path derived from the thumbnail during the last shareToplat call. Because it is a
	 * field, it keeps its value between calls.
	 */
	private String imageFromNet;
	/**
	 * Image path that is finally handed to the WeChat share params.
	 */
	private String imagePathshare;
	/**
	 * Whether the copy button is shown. Bundle.getBoolean yields false when the extra is absent.
	 */
	private Boolean copy_flag;

	@Override
	protected int setContentView() {
		// Returns 0 because the layout is set instead in onshare, which process() calls.
		return 0;
	}

	@Override
	protected boolean needMenuDrawer() {
		return false;
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void process() {
		context = this;
		// Requires the launching intent to carry extras holding a Serializable "content". Without
		// them, getExtras() or the item itself is null and the next lines throw.
		content = (Content) this.getIntent().getExtras()
				.getSerializable("content");
		// An item without a thumbnail is shared as one with an empty thumbimg: with the bundled icon.
		if (content.getThumbimg() == null) {
			content.setThumbimg("");
		}
		
		copy_flag = this.getIntent().getExtras().getBoolean("copy_flag");
		// Set before anything can finish the activity, so every exit path returns result code 999
		// to the caller: cancel, copy, back key, share callbacks and handle().
		setResult(999);
		// Rerun on each launch, these checks overwrite the shared MyApplication flags that the
		// grid click handler reads. Each check scans the full installed package list again.
		if(softwareInstall(context, "com.tencent.mm")){
			MyApplication.is_weixin_setuped = true;
		}else{
			MyApplication.is_weixin_setuped = false;
		}
		
		if(softwareInstall(context, "com.tencent.mobileqq")){
			MyApplication.is_qq_setuped = true;
		}
		else{
			MyApplication.is_qq_setuped = false;
		}
		
		if(softwareInstall(context, "com.sina.weibo")){
			MyApplication.is_sina_setuped = true;
		}
		else{
			MyApplication.is_sina_setuped = false;
		}
		if(softwareInstall(context, "com.qzone")){
			MyApplication.is_qqzone_setuped = true;
		}
		else{
			MyApplication.is_qqzone_setuped = false;
		}
		
		// Must come after content and copy_flag are set, because the listeners and the copy button
		// visibility in onshare depend on them.
		onshare();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 分享实现
	 */
	public void onshare() {

		// The share dialog is inflated here rather than through the setContentView() hook, so the
		// views looked up below exist only after this call.
		setContentView(R.layout.share_dialog);
		GridView gridview = (GridView) findViewById(R.id.gv_share);
		final TextView tv_cancel_share = (TextView) findViewById(R.id.tv_cancel_share);
		final TextView tv_copy_share = (TextView) findViewById(R.id.tv_copy_share);
		RelativeLayout share_bg = (RelativeLayout) findViewById(R.id.share_bg);
		
		ShareAdapter adapter = new ShareAdapter(context, share_imgs,
				this.getResources().getStringArray(R.array.share_strs));
		gridview.setAdapter(adapter);
		
		

		tv_cancel_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(), "a_hidden_cancel");
				finish();

			}
		});

		// Tapping the background behaves exactly like the cancel button and sends the same
		// analytics event.
		share_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(), "a_hidden_cancel");
				finish();

			}
		});
		
		
		if(copy_flag){
			show(tv_copy_share);
		}else{
			hide(tv_copy_share);
		}
		
		tv_copy_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(), "a_hidden_copy");
				// The activity finishes right after copyContent, whatever that call does.
				copyContent(content);
				finish();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the Weibo branch sets this. The other platforms leave the activity open
				// until an SDK callback or handle() finishes it.
				Boolean share_sina_successed = false;
				switch (position) {
				case 0:// 微信朋友圈
					// Statistics and the Umeng event are sent before the install check, so a tap
					// on a platform whose app is missing is still counted.
					senFavTongJiToService("share",content);
					MobclickAgent.onEvent(MyApplication.getInstance(), "a_hidden_share");
					if(MyApplication.is_weixin_setuped){
						Platform WechatMomentPlat = ShareSDK.getPlatform(context, WechatMoments.NAME);
						// An IOException while preparing the cached image is only printed. The
						// share does not start, and the panel stays open.
						try {
							shareToplat(WechatMomentPlat);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						Toaster.showShort(ShareActivity.this, R.string.weixin_unsetup);
					}
					break;
				case 1:// 微信好友
					senFavTongJiToService("share",content);
					MobclickAgent.onEvent(MyApplication.getInstance(), "a_hidden_share");
					if(MyApplication.is_weixin_setuped){
						Platform wechatPlat = ShareSDK.getPlatform(context, Wechat.NAME);
						try {
							shareToplat(wechatPlat);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						Toaster.showShort(ShareActivity.this, R.string.weixin_unsetup);
					}
					break;
				case 2:// 新浪微博
					senFavTongJiToService("share",content);
					MobclickAgent.onEvent(MyApplication.getInstance(), "a_hidden_share");
					if(MyApplication.is_sina_setuped){
						ShareSDK.getPlatform(context,
								SinaWeibo.NAME);
						// Weibo goes through xinLangWeiBoShare rather than shareToplat, and the
						// activity finishes right after without waiting for an SDK callback.
						xinLangWeiBoShare(content);
						share_sina_successed = true;
					}else{
						Toaster.showShort(ShareActivity.this, R.string.sina_unsetup);
					}
					break;
				case 3:// QQ
					senFavTongJiToService("share",content);
					MobclickAgent.onEvent(MyApplication.getInstance(), "a_hidden_share");
					if(MyApplication.is_qq_setuped){
						Platform qqPlat = ShareSDK.getPlatform(context, QQ.NAME);
						try {
							shareToplat(qqPlat);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						Toaster.showShort(ShareActivity.this, R.string.qq_unsetup);
					}
				 
					break;
				case 4:// qq空间
					senFavTongJiToService("share",content);
					MobclickAgent.onEvent(MyApplication.getInstance(), "a_hidden_share");
					if(MyApplication.is_qq_setuped){
						Platform qzonePlat = ShareSDK.getPlatform(context,
								QZone.NAME);
						try {
							shareToplat(qzonePlat);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						Toaster.showShort(ShareActivity.this, R.string.qqzone_unsetup);
					}
					break;
				default:
					break;
				}
				if(share_sina_successed){
					finish();
				}
			}
		});
	}

	/**
	 * 第三方平台分享
	 */
	private void shareToplat(Platform plat) throws IOException {
		// Dispatches on the platform name. A name that matches none of the five branches does
		// nothing.
		String platName = plat.getName();
		if (platName.equals(WechatMoments.NAME)) {
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.text = makeShareText(content);
			sp.title = makeShareTitle(content);
			sp.shareType = 1;
			sp.shareType = 4;
			sp.url = content.getShareurl();
			// The cache path is the cache directory plus the hashCode of the first comma-separated
			// thumbnail entry. For a thumbimg of "a,b" the segment is "a", whose hashCode is 97,
			// giving <cacheDir>/97.
			if (content.getThumbimg() != null
					&& !"".equals(content.getThumbimg())) {
				imageFromNet = MyApplication
						.getInstance()
						.getCacheDir()
						.getPath()
						+ "/"
						+ String.valueOf(content.getThumbimg().split(",")[0]
								.hashCode());
			}
			LogUtil.i(TAG,"从网络上获取图片存储到本地的文件路径为---" + imageFromNet + " **** content.getThumbimg():"+ content.getThumbimg());

			// A file already at that path is used as it is. Otherwise a file is created at the
			// same path and filled with a bundled drawable.
			if (imageFromNet != null && new File(imageFromNet).exists()) {
				imagePathshare = imageFromNet;
				LogUtil.i(TAG,"本地缓存22222" + imageFromNet);
			} else {
				// Reached when the cached file is missing; getThumbimg() is dereferenced here, and
				// process() has turned a null one into "".
				imagePathshare= MyApplication
										.getInstance()
										.getCacheDir()
										.getPath()
										+ "/"
										+ String.valueOf(content.getThumbimg().split(",")[0]
												.hashCode());
				File file = new File(imagePathshare);
				// Once written, the file is reused by later shares of any item whose first
				// thumbnail entry has the same hash.
				if(!file.exists()){
					file.createNewFile();
					// 获取Bitmap对象
					if (content.getThumbimg().indexOf("xb.png") != -1) {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.xiaobian_new_icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
						fos.flush();
						fos.close();
					}
					else {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
	
						fos.flush();
						fos.close();
					}
				}
			}// 本地缓存
			// WeChat shares take the local file through imagePath. Their url field links the post
			// to the item's share URL.
			sp.imagePath = imagePathshare;
			plat.setPlatformActionListener(ShareActivity.this); // 设置分享事件回调
			plat.share(sp);
		} else if (platName.equals(Wechat.NAME)) {
			// Same steps as the Moments branch, this time for a chat with a friend.
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.text = makeShareText(content);
			sp.title = makeShareTitle(content);
			sp.shareType = 1;

			sp.shareType = 4;
			sp.url = content.getShareurl();
			if (content.getThumbimg() != null
					&& !"".equals(content.getThumbimg())) {
				imageFromNet = MyApplication
						.getInstance()
						.getCacheDir()
						.getPath()
						+ "/"
						+ String.valueOf(content.getThumbimg().split(",")[0]
								.hashCode());
			}
			LogUtil.i(TAG,"从网络上获取图片存储到本地的文件路径为---" + imageFromNet+ " **** content.getThumbimg():"+ content.getThumbimg());
			if (imageFromNet != null && new File(imageFromNet).exists()) {
				imagePathshare = imageFromNet;
			} else {
				imagePathshare= MyApplication
										.getInstance()
										.getCacheDir()
										.getPath()
										+ "/"
										+ String.valueOf(content
												.getThumbimg()
												.split(",")[0].hashCode());
				File file = new File(imagePathshare);
				if(!file.exists()){
					file.createNewFile();
					// 获取Bitmap对象
					if (content.getThumbimg().indexOf("xb.png") != -1) {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.xiaobian_new_icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
						fos.flush();
						fos.close();
					}
					else {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
	
						fos.flush();
						fos.close();
					}
				}
			}
			sp.imagePath = imagePathshare;
			plat.setPlatformActionListener(ShareActivity.this); // 设置分享事件回调
			plat.share(sp);
		} else if (platName.equals(SinaWeibo.NAME)) {
			// Weibo params carry only text and an image; no title or link is set.
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.text = makeShareText(content);
			if (content.getThumbimg() != null
					&& !"".equals(content.getThumbimg())) {
				imageFromNet = MyApplication
						.getInstance()
						.getCacheDir()
						.getPath()
						+ "/"
						+ String.valueOf(content.getThumbimg().split(",")[0]
								.hashCode());
			}
			LogUtil.i(TAG,"从网络上获取图片存储到本地的文件路径为---" + imageFromNet + " **** content.getThumbimg():"+ content.getThumbimg());
			if (imageFromNet != null && new File(imageFromNet).exists()) {
				imagePathshare = imageFromNet;
			} else {
				imagePathshare= MyApplication
										.getInstance()
										.getCacheDir()
										.getPath()
										+ "/"
										+ String.valueOf(content.getThumbimg()
												.split(",")[0].hashCode());
				File file = new File(imagePathshare);
				if(!file.exists()){
					file.createNewFile();
					// 获取Bitmap对象
					if (content.getThumbimg().indexOf("xb.png") != -1) {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.xiaobian_new_icon);
						LogUtil.i("AAA","share sina 111");
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
						fos.flush();
						fos.close();
					}
					else {
						LogUtil.i("AAA","share sina 222");
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
	
						fos.flush();
						fos.close();
					}
				}
			}// 本地缓存
			// The cached file is prepared, but only the raw thumbimg string is passed, as
			// imageUrl.
			sp.imageUrl = content.getThumbimg();
			plat.setPlatformActionListener(ShareActivity.this); // 设置分享事件回调
			plat.share(sp);
		} else if (platName.equals(QZone.NAME)) {
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.text = makeShareText(content);
			sp.title = makeShareTitle(content);
			// QZone links the title and the site to the share URL and adds a comment built from
			// getAppName(content).
			sp.titleUrl = content.getShareurl();
			if (content.getThumbimg() != null
					&& !"".equals(content.getThumbimg())) {
				imageFromNet = MyApplication
						.getInstance()
						.getCacheDir()
						.getPath()
						+ "/"
						+ String.valueOf(content.getThumbimg().split(",")[0]
								.hashCode());
			}
			LogUtil.i(TAG,"从网络上获取图片存储到本地的文件路径为---" + imageFromNet + " **** content.getThumbimg():"+ content.getThumbimg());
			if (imageFromNet != null && new File(imageFromNet).exists()) {
				imagePathshare = imageFromNet;
			} else {
				imagePathshare= MyApplication
										.getInstance()
										.getCacheDir()
										.getPath()
										+ "/"
										+ String.valueOf(content.getThumbimg()
												.split(",")[0].hashCode());
				File file = new File(imagePathshare);
				if(!file.exists()){
					file.createNewFile();
					// 获取Bitmap对象
					if (content.getThumbimg().indexOf("xb.png") != -1) {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.xiaobian_new_icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
						fos.flush();
						fos.close();
					}
					else {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
	
						fos.flush();
						fos.close();
					}
				}
			}// 本地缓存
			sp.imageUrl = content.getThumbimg();
			sp.comment = "每天"+getAppName(content)+"，推荐你也来看看~~O(∩_∩)O~~";
			sp.site = this.getResources().getString(R.string.app_name);
			sp.siteUrl = content.getShareurl();
			plat.setPlatformActionListener(ShareActivity.this); // 设置分享事件回调
			plat.share(sp);
		} else if (platName.equals(QQ.NAME)) {
			// QQ takes the same text, title, link and imageUrl as QZone, without a site or
			// comment.
			QQ.ShareParams sp = new QQ.ShareParams();
			sp.text = makeShareText(content);
			sp.title = makeShareTitle(content);
			sp.titleUrl = content.getShareurl();
			if (content.getThumbimg() != null
					&& !"".equals(content.getThumbimg())) {
				imageFromNet = MyApplication
						.getInstance()
						.getCacheDir()
						.getPath()
						+ "/"
						+ String.valueOf(content.getThumbimg().split(",")[0]
								.hashCode());
			}
			LogUtil.i(TAG,"从网络上获取图片存储到本地的文件路径为---" + imageFromNet + " **** content.getThumbimg():"+ content.getThumbimg());
			if (imageFromNet != null && new File(imageFromNet).exists()) {
				imagePathshare = imageFromNet;
			} else {
				imagePathshare= MyApplication
										.getInstance()
										.getCacheDir()
										.getPath()
										+ "/"
										+ String.valueOf(content.getThumbimg()
												.split(",")[0].hashCode());
				File file = new File(imagePathshare);
				if(!file.exists()){
					file.createNewFile();
					// 获取Bitmap对象
					if (content.getThumbimg().indexOf("xb.png") != -1) {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.xiaobian_new_icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
						fos.flush();
						fos.close();
					}
					else {
						Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
						FileOutputStream fos = new FileOutputStream(file);
						pic.compress(Bitmap.CompressFormat.JPEG, 100,fos);
	
						fos.flush();
						fos.close();
					}
				}
			}// 本地缓存
			sp.imageUrl = content.getThumbimg();
			plat.setPlatformActionListener(ShareActivity.this); // 设置分享事件回调
			plat.share(sp);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the panel without sharing, and the result stays 999.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The cancel and error callbacks from the SDK both show a toast and close the activity
	 * immediately.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		LogUtil.i(TAG, "share---onCancel");
		ActivityUtil.show(this, "分享取消");
		ShareActivity.this.finish();
	}

	/**
	 * Success shows a toast and reports "shareok" but does not finish here. The activity closes
	 * when handle() receives the SHAREOKNUM reply.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		LogUtil.i(TAG, "share---onComplete");
		ActivityUtil.show(this, "分享成功");
		senShareokToService("shareok",content);
		//如果分享成功
		if(MyApplication.specialAction){
			MyApplication.isShowResult = true;
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		LogUtil.i(TAG, "share---onError--"+throwable.getMessage());
		ActivityUtil.show(this, "分享错误");
		ShareActivity.this.finish();
	}
	/**
	 * Collects every installed package name, then checks membership. A null package list counts as
	 * not installed.
	 */
	private boolean softwareInstall(Context context, String packageName) {  
		PackageManager packageManager = context.getPackageManager();  
		// 获取系统中安装的所有软件信息  
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);  
		List<String> pName = new ArrayList<String>();  
		if (pinfo != null) {  
			for (int i = 0; i < pinfo.size(); i++) {  
				String pn = pinfo.get(i).packageName;  
				pName.add(pn);  
			}  
		}  
		// 判断系统中是否存在某软件  
		return pName.contains(packageName);
    }
	
	/**
	 * Finishes the activity on the SHAREOKNUM tag, which completes the success path started in
	 * onComplete. Other tags are ignored.
	 */
	@Override
	public void handle(int tag, Object object) {
		switch (tag) {
		case MyConstant.SHAREOKNUM:// 统计请求返回
	    	Log.i("tongji", "finish11111111111111");
			ShareActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
