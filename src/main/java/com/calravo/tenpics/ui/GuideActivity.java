/*
 * Shows a four-page first-run guide after copying favourites from an older database and clearing
 * leftover QQ login data. process sets the order: migrateDataBase, then clearQQ, then the pages
 * are built, and the last page's button adds a home-screen shortcut and opens HomeActivity. handle
 * also takes QQ login results: it stores the profile in sp, posts it to the server, and opens
 * HomeActivity once a uid comes back. The sp preferences are the state shared by handle, clearQQ
 * and generateParamsQQUp.
 */
package com.calravo.tenpics.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.db.DBHelper;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.net.BetterNetWorkTask;
import com.calravo.tenpics.net.NetRequest;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.DeviceUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.GetUID;
import com.calravo.tenpics.vo.MyRequest;
import com.calravo.tenpics.vo.QQInfo;
import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends BasePageActivity {

	protected static final String TAG = "GuideActivity";
	private ViewPager viewpager;
	/**
	 * Guide pages in display order; the adapter serves pages straight from this list, so its size
	 * is the page count.
	 */
	private List<View> views;
	private MyPageAdapter adapter;
	/**
	 * Page indicators in the same order as the pages; onPageSelected relies on this length
	 * matching the page count to detect the last page.
	 */
	private ImageView[] imageViews;
	/**
	 * Last selected page position, set only by the page-change listener.
	 */
	private int index;
	private GestureDetector mGestureDetector;
	
	/**
	 * Empties the content and question tables of the current database, then copies favourites from
	 * tenpicsDB2 if its tenpics2_favorite table exists. openOrCreateDatabase creates an empty
	 * tenpicsDB2 when none exists; the table check then returns false and only the favorite fix-up
	 * below runs.
	 */
	private void migrateDataBase() {

		DBHelper dbHelper=new DBHelper(getApplicationContext());

		SQLiteDatabase newDB=dbHelper.getWritableDatabase();
		dbHelper.delete("content", null, null);
		dbHelper.delete("question", null, null);
		boolean tableExists=tableIsExist(newDB, "cancelfav");				
		final String oldDB = "tenpicsDB2";


		SQLiteDatabase db=openOrCreateDatabase(oldDB,
				Context.MODE_PRIVATE, null);	
		tableExists=tableIsExist(db, "tenpics2_favorite");
		LogUtil.i(TAG, "判断收藏表是否存在  tableIsExist： "+tableExists );
		if(tableExists){
			// Order matters: qianYiFavSortData closes newDB and dbHelper when it finishes, so newDB is
			// opened again for the steps below.
			qianYiFavData(dbHelper, newDB, db, "tenpics2_favorite");
			qianYiFavSortData(dbHelper, newDB, newDB, "favorite");
			newDB=dbHelper.getWritableDatabase();
		}
		db.close();
		
		// Runs whether or not old data was copied: sets content_isgif from content_gif for values
		// 0 and 1 (other values are left as they are), then re-files each favorite row through
		// qianYiFavSortData, which closes the database again.
		tableExists=tableIsExist(newDB, "favorite");
		if(tableExists){
			String sql="update  favorite set content_isgif = 0 where content_gif=0;"; 
			String sql_2="update  favorite set content_isgif = 1 where content_gif=1;"; 
			newDB.execSQL(sql);
			newDB.execSQL(sql_2);
			qianYiFavSortData(dbHelper, newDB, newDB, "favorite");
		}

	}

	/**
	 * Reads every row of the old favourite table by column position and passes each row as a
	 * Content to operateNsortFrovite. Columns 4 and 11 are skipped and the share URL comes from
	 * column 12. Numeric columns are parsed from strings, so a null or non-numeric value throws
	 * NumberFormatException and ends the migration. On an empty table the cursor is already after
	 * the last row and the loop does nothing.
	 */
	private void qianYiFavData(DBHelper dbHelper, SQLiteDatabase newDB, SQLiteDatabase db, String tableName) {
		Cursor cursor=db.query(tableName, null, null, null, null, null, null);
		if(cursor!=null){
			cursor.moveToFirst();
			while(cursor.isAfterLast()==false){
				Content content=new Content();
				
				content.setId(Long.valueOf(cursor.getString(1)));
				content.setTypeID(Integer.valueOf(cursor.getString(2)));
				content.setText(cursor.getString(3));
				
				content.setShare(Long.valueOf(cursor.getString(5)));
				content.setComment(Integer.valueOf(cursor.getString(6)));
				content.setSrcimg(cursor.getString(7));
				content.setThumbimg(cursor.getString(8));
				
				
				int isGif=Integer.valueOf(cursor.getString(9));
				int isFav=Integer.valueOf(cursor.getString(10));; 				
				content.setGif(isGif);
				content.setIsFav(isFav);
				
				content.setShareurl(cursor.getString(12));

				// Any gif value other than 1, such as 0 or 2, is stored as "0".
				if(isGif==1){
					content.setIsGif("1");
				}else{
					content.setIsGif("0");
				}


				LogUtil.i("AAA", "读取老版本数据库中的收藏的表中的内容："+content.toString());
				DatabaseUtil.getInstance(getApplicationContext()).operateNsortFrovite(content, true);
				
				
				cursor.moveToNext();
			}


			if(!cursor.isClosed()){
				cursor.close();
			}
			

		}
	}
	
	//收藏分类
	private void qianYiFavSortData(DBHelper dbHelper, SQLiteDatabase newDB, SQLiteDatabase db, String tableName) {
		// Reads the same columns as qianYiFavData, except that the share URL comes from column 4,
		// and passes each row to operateFrovite instead. The database and helper are closed only
		// when the query returns a cursor, so a caller must reopen the database before using it
		// again.
		Cursor cursor=db.query(tableName, null, null, null, null, null, null);
		if(cursor!=null){
			cursor.moveToFirst();
			while(cursor.isAfterLast()==false){
				Content content=new Content();
				//收藏
				content.setId(Long.valueOf(cursor.getString(1)));
				content.setTypeID(Integer.valueOf(cursor.getString(2)));
				content.setText(cursor.getString(3));
				
				content.setShareurl(cursor.getString(4));
				content.setShare(Long.valueOf(cursor.getString(5)));
				content.setComment(Integer.valueOf(cursor.getString(6)));
				content.setSrcimg(cursor.getString(7));
				content.setThumbimg(cursor.getString(8));
				
				
				int isGif=Integer.valueOf(cursor.getString(9));
				int isFav=Integer.valueOf(cursor.getString(10));; 		
				content.setGif(isGif);
				content.setIsFav(isFav);
				if(isGif==1){
					content.setIsGif("1");
				}else{
					content.setIsGif("0");
				}
				
				
				//收藏分类
				content.setDatetime(19700101);
				Log.i("datechange", "content.getDatetime::::::"+content.getDatetime());

				LogUtil.i("AAA", "读取老版本数据库中的收藏的表中的内容："+content.toString());
				DatabaseUtil.getInstance(getApplicationContext()).operateFrovite(content, true);
				cursor.moveToNext();
				

			}
			if(!cursor.isClosed()){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
			if(dbHelper!=null){
				dbHelper.close();
			}

		}
	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name, so " favorite " matches
	 * favorite. A null name or any query error yields false, which callers treat the same as a
	 * missing table.
	 */
	private boolean tableIsExist(SQLiteDatabase db,String tablename) {
		boolean flag = false;    
		if (tablename != null) {    
			try{
				String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";    
				Cursor cursor = db.rawQuery(sql, new String[] { tablename.trim() });    
				if (cursor.moveToNext()) {    
					int count = cursor.getInt(0);    
					if (count > 0) {    
						flag = true;    
					}
				}
				cursor.close();
			}catch (Exception e) {
			}    
		}    
		return flag;    
	}


	/**
	 * Consumes the back key so the guide cannot be dismissed with it; any other key goes to the
	 * base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean needMenuDrawer() {
		return false;
	}

	@Override
	protected int setContentView() {
		// Creates the list before the layout is used; process later replaces it with a new list
		// holding the four pages.
		views = new ArrayList<View>();
		return R.layout.layout_guide;
	}

	@Override
	protected void findViewById() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		ImageView iv_index1 = (ImageView) findViewById(R.id.iv_index1);
		ImageView iv_index2 = (ImageView) findViewById(R.id.iv_index2);
		ImageView iv_index3 = (ImageView) findViewById(R.id.iv_index3);
		ImageView iv_index4 = (ImageView) findViewById(R.id.iv_index4);
		imageViews = new ImageView[] { 
				iv_index1, iv_index2, iv_index3, iv_index4 };// 指示器图片
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void process() {
		
		//收藏表中数据的迁移
		migrateDataBase();	
		//如果对于qq的信息上一次没有清除则记得在此进行清除
		clearQQ();
		// 将图片装载到数组中
		View view1 = View.inflate(getApplicationContext(),
				R.layout.item_logo1, null);
		View view2 = View.inflate(getApplicationContext(),
				R.layout.item_logo2, null);
		View view3 = View.inflate(getApplicationContext(),
				R.layout.item_logo3, null);
		View view4 = View.inflate(getApplicationContext(),
				R.layout.item_logo4, null);
		Button bt = (Button)view4.findViewById(R.id.btn_start);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//1, 判断是否已经添加了快捷方式
				//2, 添加快捷图标（已存在则先删除再添加）
					if (!ActivityUtil.ifAddShortCut(MyApplication.getInstance())) {
						Toaster.showShort(GuideActivity.this, "创建快捷图标");
						ActivityUtil.addShortCut(MyApplication.getInstance());
					} else{
						Toaster.showShort(GuideActivity.this, "创建快捷图标");
						ActivityUtil.delShortCut(MyApplication.getInstance());
						ActivityUtil.addShortCut(MyApplication.getInstance());
					}
					Intent mainIntent = new Intent(GuideActivity.this,
							HomeActivity.class);
					GuideActivity.this.startActivity(mainIntent);
					// finish removes the guide so HomeActivity does not sit on top of it.
					GuideActivity.this.finish();
					ActivityUtil.runActivityAnim(GuideActivity.this, false);
					MobclickAgent.onEvent(context,"a_yd_login");
			}
		});
		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		adapter = new MyPageAdapter();
		// 设置适配器数据
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				index = position;
				LogUtil.i(TAG, "index:" + index);
				// Indicators are hidden on the last page: with four indicators, position 3 hides
				// all of them and positions 0 to 2 show them.
				if(position + 1 == imageViews.length){
		        	 imageViews[0].setVisibility(View.GONE);
					imageViews[1].setVisibility(View.GONE);
					imageViews[2].setVisibility(View.GONE);
					imageViews[3].setVisibility(View.GONE);
		         }else{
		        	 imageViews[0].setVisibility(View.VISIBLE);
					imageViews[1].setVisibility(View.VISIBLE);
					imageViews[2].setVisibility(View.VISIBLE);
					imageViews[3].setVisibility(View.VISIBLE);
		         }
				// 循环设置当前页的标记图
				for (int i = 0; i < imageViews.length; i++) {
					if (position == i) {
						imageViews[i].setImageResource(R.drawable.tech_flag_sel);
					} else {
						imageViews[i].setImageResource(R.drawable.tech_flag);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Serves the prebuilt views from the list instead of creating pages; each page's key object is
	 * its own view, which is why isViewFromObject compares by identity.
	 */
	public class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The view is detached but kept in the list, so instantiateItem can attach the same
			// instance again when the user swipes back.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	protected void getData() {

	}

	/**
	 * Acts only when an openid is stored: removes the token, openid, qq_name and qq_profile keys
	 * and logs out of the Tencent session. The qq_Userface, qq_gender and uid keys are not
	 * touched.
	 */
	private void clearQQ(){
		if(sp.getValue("openid", null)!=null){
			LogUtil.i(TAG, "AAAAA 清楚用户qq登录数据");
			sp.remove("token");
			sp.remove("openid");
			sp.remove("qq_name");
			sp.remove("qq_profile");
			tencent.logout(getApplicationContext());
		}
	}


	@Override
	public void handle(int tag, Object object) {
		super.handle(tag, object);
		switch (tag) {
		case MyConstant.QQ_LOGIN:
			if (object != null) {
				QQInfo qqInfo = (QQInfo) object;
				LogUtil.i(TAG, "qqInfo:" + qqInfo.toString());
				sp.setValue("qq_profile", qqInfo.getFigureurl_2());
				sp.setValue("qq_name", qqInfo.getNickname());
				sp.setValue("qq_Userface", qqInfo.getFigureurl());
				sp.setValue("qq_gender", qqInfo.getGender());
				ActivityUtil.show(this,"qq信息同步成功");
				
				MyRequest req = new MyRequest(targetUrl, "/android/mobile/login.php", generateParamsQQUp());
				new BetterNetWorkTask(context).execute(this, MyConstant.UPLOAD_USER, new NetRequest(req, false, GetUID.class));
				MobclickAgent.onEvent(context,"a_login_s");
			} else {
				LogUtil.i(TAG, "qqfanhuide shi kong ");
			}
			break;
		case MyConstant.UPLOAD_USER:
			if (object != null) {
				GetUID uidInfo = (GetUID) object;
					// Only status 0 stores the uid and opens HomeActivity; any other status or a
					// null result leaves the user on the guide. Here the shortcut is added only
					// when missing, not recreated.
					if (uidInfo.getStatus() == 0) {
						sp.setValue("uid", uidInfo.getUid());
						LogUtil.i(TAG, "aaaaabv.getUid(): " + uidInfo.getUid());
						
						if (!ActivityUtil.ifAddShortCut(MyApplication.getInstance())) {
							Toaster.showShort(this, "创建快捷图标");
							ActivityUtil.addShortCut(MyApplication.getInstance());
						}
						Intent mainIntent = new Intent(this,
								HomeActivity.class);
						startActivity(mainIntent);
						finish();
						ActivityUtil.runActivityAnim(this, false);
					}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built from the preferences written by the QQ_LOGIN branch. openid defaults to null, and uid
	 * defaults to 0L, so a device with no stored uid sends "0".
	 */
	private Map<String, String> generateParamsQQUp(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_key", "android");
		params.put("openid", sp.getValue("openid", null));
		params.put("userface", sp.getValue("qq_Userface", ""));
		params.put("gender", sp.getValue("qq_gender", ""));
		params.put("nickname", sp.getValue("qq_name", ""));
		params.put("imei", DeviceUtil.getImei(context));
		params.put("versionCode",""+ ActivityUtil.getVersionCode(context));
		params.put("uid", "" + sp.getValue("uid", 0L));
		params.put("appTypeId", "2");
		return params;
	}

}
