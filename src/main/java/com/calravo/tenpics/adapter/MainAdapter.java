/*
 * Binds a list of Content items to list rows. Each row shows a two-digit index, the text, share
 * and comment counters and a favourite icon. Depending on the item's type, it also shows one image
 * sized to its bitmap, a grid of up to nine thumbnails, or no image. Images load through the
 * supplied ImageLoader with one shared set of display options, and each single-image size is kept
 * per position in size_list so a recycled row can be sized before its bitmap arrives. Counters are
 * read from and written to the Sputil store, keyed by item id. No listener here acts on the item
 * itself; each one builds a Message carrying the Content and posts it to the supplied Handler.
 */
package com.calravo.tenpics.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.util.MyConstant;
import com.calravo.tenpics.util.Sputil;
import com.calravo.tenpics.view.MyGridView;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.Size_Content;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Positions index contents and size_list together, and size_list is built once in the constructor
 * with one entry per item, so the two lists are expected to have the same length.
 */
public class MainAdapter extends BaseAdapter {
	private static final String TAG = "MainAdapter";
	/**
	 * Holds the child views found once when a row is inflated; it is stored as the row's tag so a
	 * recycled row skips findViewById.
	 */
	public static class ViewHolder{
		public LinearLayout ll_mainlist_content;
		public RelativeLayout rl_photo_frame;
		public TextView tv_number_id;
		public TextView tv_mainlist_text;
		public ImageView iv_photo;
		public ProgressBar iv_progressbar;
		public ImageView iv_photo_type;
		public MyGridView gridview;
		public LinearLayout ll_share_friends;
		public TextView tv_share_num;
		public LinearLayout ll_fav;
		public ImageView iv_fav;
		public LinearLayout ll_share;
		public LinearLayout ll_comment;
		public TextView tv_comment_num;
	}
	/**
	 * Same pattern for one grid cell: the thumbnail and its GIF marker.
	 */
	public static class GridViewHolder{
		
		public ImageView imageView;//把每个item抽象成一个图片的imageview,
		public ImageView giftype;
	}
	
	
	private ArrayList<Content> contents;
	private Handler handler;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Displayed width and height for single-image rows, one entry per item; -1 means the size has
	 * not been measured yet.
	 */
	private ArrayList<Size_Content> size_list;
	/**
	 * Key-value store holding share numbers and local comment counts.
	 */
	private Sputil sp;
	
	public MainAdapter(List<Content> contents,Handler handler,Sputil sp,ImageLoader imageLoader) { 
		// The cast requires the caller to pass an ArrayList.
		this.contents = (ArrayList<Content>) contents;
		this.handler = handler;
		this.sp = sp;
		this.imageLoader = imageLoader;
		
		// Shared by the main image and every grid cell. Resetting the view before loading keeps a
		// recycled row from showing the previous bitmap, and RGB_565 uses two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.i_loading_photo)	 //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.i_loading_photo) //设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.i_loading_photo)  //设置图片加载/解码过程中错误时候显示的图片
			.resetViewBeforeLoading(true) //设置图片在下载前是否重置，复位
				.cacheOnDisc(true)    //设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)   //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型，颜色模式
				  .imageScaleType(ImageScaleType.EXACTLY) 
				.build(); //构建完成
		
		// Every entry starts at -1 (unmeasured); contents only supplies the number of entries.
		size_list = new ArrayList<Size_Content>();
		for(Content c : contents){
			Size_Content temp_sc = new Size_Content();
			temp_sc.setPic_height(-1);
			temp_sc.setPic_width(-1);
			size_list.add(temp_sc);
		}
		
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return contents==null? 0:contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Content content = contents.get(position);
		LogUtil.i(TAG, "content ;;" + content.toString());
		final ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder)convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(MyApplication.getInstance(),R.layout.item_mainlist, null);
			holder.ll_mainlist_content = (LinearLayout) convertView.findViewById(R.id.ll_mainlist_content);
			holder.rl_photo_frame = (RelativeLayout) convertView.findViewById(R.id.rl_photo_frame);
			holder.tv_number_id = (TextView)convertView.findViewById(R.id.tv_number_id);
			
			holder.tv_mainlist_text = (TextView)convertView.findViewById(R.id.tv_mainlist_text);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_progressbar = (ProgressBar) convertView
					.findViewById(R.id.iv_progressbar);
			
			holder.iv_photo_type = (ImageView) convertView.findViewById(R.id.iv_photo_type);
			
			holder.gridview = (MyGridView) convertView.findViewById(R.id.gridview);
			holder.ll_share_friends = (LinearLayout) convertView.findViewById(R.id.ll_share_friends);
			holder.tv_share_num = (TextView)convertView.findViewById(R.id.tv_share_num);
			holder.ll_fav = (LinearLayout) convertView.findViewById(R.id.ll_fav);
			holder.iv_fav = (ImageView) convertView.findViewById(R.id.iv_fav);
			holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
			holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
			holder.tv_comment_num = (TextView)convertView.findViewById(R.id.tv_comment_num);

			convertView.setTag(holder);
		}
		
		
		// Applies a size measured on an earlier load of this position before the image loads
		// again, so the row has its final height up front.
		if(size_list.get(position).getPic_width() != -1){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size_list.get(position).getPic_width(), size_list.get(position).getPic_height());
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.iv_photo.setLayoutParams(layoutParams);
		}
		
		// Pads the 1-based index to two digits: position 0 shows "01", position 9 shows "10".
		if(position + 1 > 9){
			holder.tv_number_id.setText(""+(position + 1));
		}else{
			holder.tv_number_id.setText("0"+(position + 1));
		}
		
		holder.tv_mainlist_text.setText(contents.get(position).getText());
		
		Calendar c = Calendar.getInstance();
		int hour= c.get(Calendar.HOUR_OF_DAY);//获取现在的小时数
		int minute=c.get(Calendar.MINUTE);
		// Minutes since midnight plus the comment count plus a counter stored under the bare id.
		// For example, 14:05 with 3 comments and a stored 2 gives 14*60+5+3+2 = 850, so the figure
		// grows through the day.
		int num=hour*60+minute+content.getComment()+sp.getValue(content.getId()+"",0);//将时间转化为分钟数，为一天中的第几分钟
		
		
		// Stored under "num"+id and read straight back, so the share label shows the value just
		// computed.
		sp.setValue("num"+content.getId(), num);//存入SharedPreferences中，id为key
		
		holder.tv_share_num.setText("分享("+sp.getValue("num"+content.getId(),0)+")");
		
		
		
		// The key id+"commentNum"+typeID holds a locally stored comment count. When it is higher
		// than the item's own count, it is shown and written into the Content so later binds of
		// the same object start from it.
		if(sp.getValue(content.getId()+"commentNum"+content.getTypeID(),0)>contents.get(position).getComment() ){
			holder.tv_comment_num.setText(MyApplication.getInstance().getResources().getString(R.string.comments_name)+"("+sp.getValue(content.getId()+"commentNum"+content.getTypeID(),0)+")");
		
			
			content.setComment(sp.getValue(content.getId()+"commentNum"+content.getTypeID(),0));
		}else{
			holder.tv_comment_num.setText(MyApplication.getInstance().getResources().getString(R.string.comments_name)+"("+contents.get(position).getComment()+")");
		}
		

		// Empties the loader's memory cache on every bind, so each image comes from the disk cache
		// or the network.
		imageLoader.clearMemoryCache();
		// A Thumbimg without a comma is treated as one URL. The load starts here for every type,
		// even though types 1 and 3 hide the image view further down.
		if(content.getThumbimg().split(",").length == 1){
			// 只有一张图片时，加载完成后按图片尺寸调整imageview并记录尺寸，避免重复计算
			imageLoader.displayImage(content.getThumbimg().split(",")[0].trim(), holder.iv_photo, options, new SimpleImageLoadingListener(){  
				  
			   // Shows the progress bar reset to zero until the first progress update supplies a
			   // real total.
			   public void onLoadingStarted(String imageUri, View view) {
				   super.onLoadingStarted(imageUri, view);

				   holder.iv_progressbar.setVisibility(View.VISIBLE);
				   holder.iv_progressbar.setMax(0);
				   holder.iv_progressbar.setProgress(0);
			   }
			   
			   
			   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){ 
				   super.onLoadingComplete(imageUri, view, loadedImage);
				 
				   // cons[0] and cons[1] are used as the view's width and height.
				   float cons[] = ActivityUtil.getBitmapConfiguration(loadedImage,holder.iv_photo,1.1f);
				
				   // A size is recorded only on the first completed load for a position; later
				   // loads rely on the size already applied before loading.
				   if(size_list.get(position).getPic_width() == -1){
					   RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)cons[0],(int)cons[1]);
					   layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

					   size_list.get(position).setPic_width((int)cons[0]);
					   size_list.get(position).setPic_height((int)cons[1]);

					   holder.iv_photo.setLayoutParams(layoutParams);
				   }
				   holder.iv_progressbar.setVisibility(View.GONE);
			   }
			 
			  }, new ImageLoadingProgressListener()
			  		{
			  			@Override
			  			public void onProgressUpdate(String imageUri, View view,
			  					int current, int total) {
			  				// setMax comes before setProgress because ProgressBar clamps progress
			  				// to the current max.
			  				holder.iv_progressbar.setMax(total);
			  				holder.iv_progressbar.setProgress(current);
			  			}
		
			  		});
		}
		// Types 1 and 3 are text-only rows, and type 2 shows one image or a grid. Any other type
		// leaves visibilities as the recycled row had them.
		switch(content.getTypeID()){
		case 1:
		case 3:
			holder.rl_photo_frame.setVisibility(View.GONE);
			holder.iv_photo.setVisibility(View.GONE);
			holder.iv_photo_type.setVisibility(View.GONE);
			holder.gridview.setVisibility(View.GONE);
			break;
		
		case 2:       //type=2，图片文本集合
			holder.rl_photo_frame.setVisibility(View.VISIBLE);
			if(content.getThumbimg().split(",").length == 1){
				holder.iv_photo.setVisibility(View.VISIBLE);
				holder.gridview.setVisibility(View.GONE);
				// The GIF marker shows only when isGif has a single entry equal to 1; that entry
				// must be numeric for parseInt.
				if(content.getIsGif().split(",").length == 1 && Integer.parseInt(content.getIsGif().split(",")[0])==1){
					holder.iv_photo_type.setVisibility(View.VISIBLE);
				}else{
					holder.iv_photo_type.setVisibility(View.GONE);
				}
				
			}else{
				holder.iv_photo_type.setVisibility(View.GONE);
				holder.iv_photo.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.VISIBLE);
				// A new grid adapter is created on every bind, tied to this item.
				holder.gridview.setAdapter(new MyGridViewAdapter(content));
				
				holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Message msg = new Message();
						msg.what = MyConstant.PICFALG;
						msg.obj = content;
						msg.arg1 = position;
						LogUtil.i(TAG,"position-11--->: "+position);
						handler.sendMessage(msg);
					}
		        });
			}
			break;
		
		default:
			break;
		}
		
		
		//得到当前的收藏列表
		ArrayList<Content> queryFav = DatabaseUtil.getInstance(MyApplication.getInstance()).queryFav();
		// A favourited item shows the not_fav drawable and any other item shows fav, the same
		// mapping the ll_fav toggle uses.
		if(queryFav.contains(content)){
			content.setIsFav(1);
			holder.iv_fav.setImageResource(R.drawable.not_fav);
		}else{
			content.setIsFav(0);
			holder.iv_fav.setImageResource(R.drawable.fav);
		}
		
		
		//点击图片之后的点击事件
		holder.iv_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = MyConstant.PICFALG;
				msg.obj = content;
				// The single image always opens at index 0.
				msg.arg1 = 0;
				LogUtil.i(TAG,"position---->: "+position);
				handler.sendMessage(msg);
			}
		});
		
		
		
		
		
		/**
		 * 实现内容文本的点击事件，还有长按事件
		 */
		holder.tv_mainlist_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			Message msg = new Message();
			
			// Tapping the text and tapping the comment area both send GODETAILCLICK with the
			// 1-based position.
			msg.what = MyConstant.GODETAILCLICK;
			msg.arg1 = position + 1;
			msg.obj = content;								
			handler.sendMessage(msg);
				
				
			}
		});
		
		
		
		holder.tv_mainlist_text.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "a_longpress");
				Message msg = new Message();
				msg.what = MyConstant.LONGCLICK;
				msg.arg1 = position + 1;
				msg.obj = new Object[]{content,holder.iv_fav};//把fav作为引用传递，就能在handler中获得ImageView，进而对其设置图像
				handler.sendMessage(msg);
				
				// Returning true consumes the long press so the click listener does not also fire.
				return true;
			}
		});
		
		holder.ll_share_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG,"share_friends");
				MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_share");
				
				Message msg=new Message();
				// Only the Content travels with the message; sharing is done by whoever handles
				// the Handler.
				msg.what= MyConstant.SHAREFRIENDS;
				msg.obj= content;
				handler.sendMessage(msg);
				
			}
		});
		
		
		
		holder.ll_fav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG,"8888");
				// Flips the flag and the icon at once, so the Handler receives a Content already
				// carrying the new isFav value.
				if(content.getIsFav() == 1){
					content.setIsFav(0);
					holder.iv_fav.setImageResource(R.drawable.fav);
					
				}else{
					content.setIsFav(1);
					holder.iv_fav.setImageResource(R.drawable.not_fav);
					
				}
				Message msg = new Message();
				msg.what = MyConstant.FAVCLICK;
				// The analytics event is chosen by the state after the toggle.
				if(content.getIsFav() == 1){
					MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_fav");
				}else{
					MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_cancelfav");
				}
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});
		
		
		holder.ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG,"1010101010");
				MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_hidden");
				Message msg = new Message();
				msg.what = MyConstant.SHARECLICK;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});
		
		holder.ll_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_comment");
				Message msg = new Message();
				msg.what = MyConstant.GODETAILCLICK;
				msg.arg1 = position + 1;
				msg.obj = content;	
								
				handler.sendMessage(msg);
			}
		});
		
		
		
		
		return convertView;
	}
	
	

	/**填充gridview的适配器*/
	public class MyGridViewAdapter extends BaseAdapter{
		/**
		 * The item whose comma-separated thumbnail and isGif lists feed the cells.
		 */
		public Content con;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		public MyGridViewAdapter(Content con) {
			this.con = con;
		}

		@Override
		public int getCount() {
			// The cell count is the number of thumbnails capped at nine: 12 URLs give 9 cells and
			// 4 give 4.
			return con.getThumbimg().split(",").length <= 9 ? con.getThumbimg().split(",").length:9;
		}

		@Override
		public Object getItem(int position) {
			// No item objects; cells read straight from con.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder gridViewHolder;
			if (convertView == null) {
				gridViewHolder = new GridViewHolder();
				convertView = View.inflate(MyApplication.getInstance(),R.layout.item_grid_image, null);
				gridViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
				gridViewHolder.giftype = (ImageView)convertView.findViewById(R.id.giftype);//添加类型
				convertView.setTag(gridViewHolder);
			} else {
				gridViewHolder = (GridViewHolder) convertView.getTag();
			}
			// isGif is read at the same index as thumbimg, so it needs at least as many
			// comma-separated entries as the cells shown.
			if(Integer.parseInt(con.getIsGif().split(",")[position]) == 1){
				gridViewHolder.giftype.setVisibility(View.VISIBLE);
			}else{
				gridViewHolder.giftype.setVisibility(View.GONE);
			}
			
			imageLoader.clearMemoryCache();
			// Reuses the outer adapter's loader and options; the listener only adds the fade-in.
			imageLoader.displayImage(con.getThumbimg().split(",")[position].trim(), gridViewHolder.imageView, options,animateFirstListener);
			return convertView;
		}
	}
	/**
	 * Fades a bitmap in only the first time its URI finishes loading in this process. The static
	 * list is shared by all grid adapters and only grows, and the synchronized wrapper covers
	 * calls from loader threads.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load passes a null bitmap and gets no animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
