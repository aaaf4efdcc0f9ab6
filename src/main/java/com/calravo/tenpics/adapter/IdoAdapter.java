/*
 * Turns a list of Content posts into feed rows. Each row shows a zero-padded index, the text, a
 * reply badge, share and comment counts, a favourite icon, and either a single photo or a grid of
 * up to nine thumbnails. getView reuses row views through ViewHolder tags, reads and writes
 * per-post counters in the shared Sputil store, and checks the favourites table on every bind.
 * Taps are not acted on here: each builds a Message with a MyConstant code, the post in obj and
 * usually an index in arg1, and posts it to the caller's Handler. The grid adapter reuses the
 * outer ImageLoader and options, and AnimateFirstDisplayListener fades an image URI in only the
 * first time it loads.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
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

public class IdoAdapter extends BaseAdapter {

	/**
	 * Held by reference, so later changes the caller makes to this list show after
	 * notifyDataSetChanged, and the click handlers write straight into these Content objects.
	 */
	private ArrayList<Content> contents;
	/**
	 * Receives every user action from the rows; the adapter never performs the action itself.
	 */
	private Handler handler;
	private DisplayImageOptions options;

	private ImageLoader imageLoader;
	/**
	 * Key-value store for per-post counters, with keys built from the post id, such as "num" + id.
	 */
	private Sputil sp;

	private static final String TAG = "IdoAdapter";

	public IdoAdapter(List<Content> mainListContents, Handler handler,
			Sputil sp, ImageLoader imageLoader) {

		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here, while null passes and getCount then reports zero.
		contents = (ArrayList<Content>) mainListContents;
		this.handler = handler;
		this.sp = sp;
		this.imageLoader = imageLoader;
		// Built once and shared with MyGridViewAdapter, so single photos and grid thumbnails get
		// the same placeholder, disk caching and RGB_565 decoding.
		options = new DisplayImageOptions.Builder()
		// 下载中显示的图片
		.showImageOnLoading(R.drawable.i_loading_photo)
		// uri 为空时显示的图片
		.showImageForEmptyUri(R.drawable.i_loading_photo)
		// 下载失败所显示的图片
				.showImageOnFail(R.drawable.i_loading_photo)
				// 加载前重置图像
				.resetViewBeforeLoading(true)
				// 是否缓存硬盘
				.cacheOnDisc(true)
				// 解码前是否考虑exif参数
				.considerExifParams(true)
				// 解码方式
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 适应类型
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of a NullPointerException, but getItem and
		// getView still assume the list is non-null.
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final ViewHolder holder;
		final Content content = contents.get(position);
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// below run once per inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			// Inflated with the application context and no parent, so the root layout parameters
			// of item_idolist are not resolved against the list.
			convertView = View.inflate(MyApplication.getInstance(),
					R.layout.item_idolist, null);

			holder.ll_mainlist_content = (LinearLayout) convertView
					.findViewById(R.id.ll_mainlist_content);
			holder.rl_photo_frame = (RelativeLayout) convertView
					.findViewById(R.id.rl_photo_frame);
			holder.tv_number_id = (TextView) convertView
					.findViewById(R.id.tv_number_id);
			holder.tv_mainlist_text = (TextView) convertView
					.findViewById(R.id.tv_mainlist_text);
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.iv_progressbar = (ProgressBar) convertView
					.findViewById(R.id.iv_progressbar);
			holder.iv_photo_type = (ImageView) convertView
					.findViewById(R.id.iv_photo_type);
			holder.gridview = (MyGridView) convertView
					.findViewById(R.id.gridview);
			holder.item_text = (TextView) convertView
					.findViewById(R.id.item_text);

			holder.ll_share_friends = (LinearLayout) convertView
					.findViewById(R.id.ll_share_friends);
			holder.tv_share_num = (TextView) convertView
					.findViewById(R.id.tv_share_num);

			holder.ll_fav = (LinearLayout) convertView
					.findViewById(R.id.ll_fav);

			holder.iv_fav = (ImageView) convertView.findViewById(R.id.iv_fav);
			holder.ll_share = (LinearLayout) convertView
					.findViewById(R.id.ll_share);
			holder.ll_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_comment);
			holder.tv_comment_num = (TextView) convertView
					.findViewById(R.id.tv_comment_num);

			holder.xiaobian_tip = (TextView) convertView
					.findViewById(R.id.tv_xiaobian_bg);

			convertView.setTag(holder);
		}

		// 添加小编标志
		if (contents.get(position).getTypeID() == 100) {
			holder.xiaobian_tip.setVisibility(View.VISIBLE);
		} else {
			holder.xiaobian_tip.setVisibility(View.GONE);
		}

		// 添加回复显示
		if (contents.get(position).getBn() == 0) {
			holder.item_text.setVisibility(View.GONE);
		} else {
			holder.item_text.setVisibility(View.VISIBLE);
			holder.item_text.setText("回复我:" + contents.get(position).getBn());
		}

		// 数据序号
		if ((position + 1) > 9) {
			holder.tv_number_id.setText("" + (position + 1));
		} else {
			holder.tv_number_id.setText("0" + (position + 1));
		}

		holder.tv_mainlist_text.setText(contents.get(position).getText());

		// The share figure comes from the clock. At 14:05 with 3 comments and nothing stored under
		// the plain id key, num is 14*60+5+3+0 = 848. It is stored under "num"+id and read
		// straight back for display, so it changes from one bind to the next.
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int num = hour * 60 + minute + content.getComment()
				+ sp.getValue("" + content.getId(), 0);
		sp.setValue("num" + content.getId(), num);

		holder.tv_share_num.setText("分享(" + sp.getValue("num" + content.getId(), 0)
				+ ")");

		// 设置评论数针对评论页面传递过来的正确评论数目
		if (sp.getValue(content.getId() + "commentNum" + content.getTypeID(),
				0) > contents.get(position).getComment()) {
			// The count stored under id + "commentNum" + typeID is compared with the post's own
			// count. When it is higher, for example 7 against 5, 7 is shown and copied into the
			// Content so later binds agree.
			holder.tv_comment_num.setText(MyApplication.getInstance()
					.getResources().getString(R.string.comments_name)
					+ "("
					+ sp.getValue(
							content.getId() + "commentNum"
									+ content.getTypeID(), 0) + ")");
			content.setComment(sp.getValue(
					content.getId() + "commentNum" + content.getTypeID(), 0));
		} else {
			// Otherwise the post's own count is shown, even if the stored value equals it or is
			// lower.
			holder.tv_comment_num.setText(MyApplication.getInstance()
					.getResources().getString(R.string.comments_name)
					+ "("
					+ contents.get(position).getComment() + ")");
		}

		imageLoader.clearMemoryCache();

		// A thumbnail string with no comma is one image and loads into iv_photo; comma-separated
		// lists are handed to the grid further down.
		if (content.getThumbimg().split(",").length == 1) {
			imageLoader.displayImage(content.getThumbimg().split(",")[0]
					.trim(), holder.iv_photo, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							// The bar starts at max 0 until onProgressUpdate supplies the real
							// total.
							holder.iv_progressbar.setVisibility(View.VISIBLE);
							holder.iv_progressbar.setMax(0);
							holder.iv_progressbar.setProgress(0);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// Sizes iv_photo from the decoded bitmap and the view through
							// ActivityUtil, reading cons[0] as width and cons[1] as height, then
							// centres it in the frame.
							float[] cons = ActivityUtil.getBitmapConfiguration(
									loadedImage, holder.iv_photo, 1.1f);
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									(int) cons[0], (int) cons[1]);
							layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							holder.iv_photo.setLayoutParams(layoutParams);
							holder.iv_progressbar.setVisibility(View.GONE);
							holder.iv_progressbar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							holder.iv_progressbar.setVisibility(View.GONE);
						}

					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Rescales the bar to the total the loader reports on each update, so
							// it fills in proportion.
							holder.iv_progressbar.setMax(total);
							holder.iv_progressbar.setProgress(current);

						}

					});
		}

		// Type IDs 1 and 3 hide the whole photo area, while 2 and 100 show either the single photo
		// or the grid. Any other ID leaves these views as the recycled row had them.
		switch (content.getTypeID()) {
		case 1:
		case 3:
			holder.rl_photo_frame.setVisibility(View.GONE);
			holder.iv_photo.setVisibility(View.GONE);
			holder.iv_photo_type.setVisibility(View.GONE);
			holder.gridview.setVisibility(View.GONE);
			break;
		case 2:
		case 100:
			holder.rl_photo_frame.setVisibility(View.VISIBLE);

			if (content.getThumbimg().split(",").length == 1) {
				holder.iv_photo.setVisibility(View.VISIBLE);
				holder.gridview.setVisibility(View.GONE);
				// The GIF marker appears only when isGif has one entry and that entry equals 1. A
				// non-numeric entry makes parseInt throw NumberFormatException.
				if (content.getIsGif().split(",").length == 1
						&& Integer.parseInt(content.getIsGif().split(",")[0]) == 1) {
					holder.iv_photo_type.setVisibility(View.VISIBLE);
				} else {
					holder.iv_photo_type.setVisibility(View.GONE);
				}
				break;
			} else {
				holder.iv_photo_type.setVisibility(View.GONE);
				holder.iv_photo.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.VISIBLE);
				// A new grid adapter is made on each bind, so the grid reflects this row's post
				// and not the post the recycled row last held.
				holder.gridview.setAdapter(new MyGridViewAdapter(content));
				holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Here position is the grid cell index, which shadows the row position, so
						// arg1 is zero-based. The frame click below sends the row position plus
						// one, and the single photo sends 0.
						Message msg = new Message();
						msg.what = MyConstant.PICFALG;
						msg.obj = content;
						msg.arg1 = position;
						LogUtil.i(TAG, "position-11--->: " + position);

						handler.sendMessage(msg);
					}
				});
			}

			break;

		default:
			break;
		}

		LogUtil.i(TAG,
				" 位置： " + position + "-- " + "content.getIsFav()"
						+ " :" + content.getIsFav());

		// Reads every favourite from the database on each bind. Membership goes by Content.equals,
		// and the result overrides whatever isFav the post carried.
		ArrayList<Content> queryFav = DatabaseUtil.getInstance(
				MyApplication.getInstance()).queryFav();

		if (queryFav.contains(content)) {
			content.setIsFav(1);
			// isFav 1 shows the not_fav drawable and 0 shows fav; the click handlers below keep
			// the same pairing.
			holder.iv_fav.setImageResource(R.drawable.not_fav);
		} else {
			content.setIsFav(0);
			holder.iv_fav.setImageResource(R.drawable.fav);
		}

		// Listeners are reattached on every bind so that, on a recycled row, they capture this
		// position and content instead of the previous row's.
		holder.rl_photo_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "3333");
				Message msg = new Message();
				msg.what = MyConstant.PICFALG;
				msg.obj = content;
				msg.arg1 = position + 1;
				handler.sendMessage(msg);
			}
		});

		holder.iv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = MyConstant.PICFALG;
				msg.obj = content;
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
		});


		// 进入到回复页面
		holder.tv_mainlist_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(contents.get(position).getBn()==0){
					
				}
				
				// Opening the detail page clears the reply count in the Content itself, so the
				// badge stays hidden when the row is bound again.
				contents.get(position).setBn(0);
				holder.item_text.setVisibility(View.GONE);
				
				Message msg = new Message();
				msg.what = MyConstant.GODETAILCLICK;
				msg.arg1 = position + 1;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		holder.tv_mainlist_text
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Returning true consumes the long press, so no ordinary click follows.
						// The obj array pairs the post with its favourite icon so the handler can
						// update the icon.
						Message msg = new Message();
						msg.what = MyConstant.LONGCLICK;
						msg.arg1 = position + 1;
						msg.obj = new Object[] { content, holder.iv_fav };
						handler.sendMessage(msg);
						return true;
					}
				});

		holder.ll_share_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i(TAG,"share_friends");
				MobclickAgent.onEvent(MyApplication.getInstance(),
						"a_actionbar_share");
				Message msg = new Message();
				msg.what = MyConstant.SHAREFRIENDS;
				msg.obj = content;
				handler.sendMessage(msg);

			}
		});

		holder.iv_fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "8888");
				// Flips isFav and the icon before messaging, so the row changes at once. The
				// handler receives the flipped value, and the analytics event is chosen from it.
				if (content.getIsFav() == 1) {
					content.setIsFav(0);
					holder.iv_fav.setImageResource(R.drawable.fav);
				} else {
					content.setIsFav(1);
					holder.iv_fav.setImageResource(R.drawable.not_fav);
				}

				Message msg = new Message();
				msg.what = MyConstant.FAVCLICK;

				if (content.getIsFav() == 1)
					MobclickAgent.onEvent(MyApplication.getInstance(),
							"a_actionbar_fav");
				else
					MobclickAgent.onEvent(MyApplication.getInstance(),
							"a_actionbar_cancelfav");

				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		// Repeats the iv_fav toggle, letting the whole favourite area act as the button.
		holder.ll_fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "8888");
				if (content.getIsFav() == 1) {
					content.setIsFav(0);
					holder.iv_fav.setImageResource(R.drawable.fav);
				} else {
					content.setIsFav(1);
					holder.iv_fav.setImageResource(R.drawable.not_fav);
				}

				Message msg = new Message();
				msg.what = MyConstant.FAVCLICK;

				if (content.getIsFav() == 1)
					MobclickAgent.onEvent(MyApplication.getInstance(),
							"a_actionbar_fav");
				else
					MobclickAgent.onEvent(MyApplication.getInstance(),
							"a_actionbar_cancelfav");

				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		// Posts SHARECLICK, which is separate from the SHAREFRIENDS message sent by
		// ll_share_friends.
		holder.ll_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyApplication.getInstance(),
						"a_actionbar_hidden");
				Message msg = new Message();
				msg.what = MyConstant.SHARECLICK;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		holder.ll_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "11-11-11-11-11");
				MobclickAgent.onEvent(MyApplication.getInstance(),
						"a_actionbar_comment");
				
				// Behaves like tapping the text: it clears the reply count, hides the line and
				// posts GODETAILCLICK with the row position plus one.
				contents.get(position).setBn(0);
				holder.item_text.setVisibility(View.GONE);
				
				Message msg = new Message();
				msg.what = MyConstant.GODETAILCLICK;
				msg.arg1 = position + 1;
				msg.obj = content;
				handler.sendMessage(msg);

			}
		});

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter. One instance exists per inflated row,
	 * stored as that row's tag.
	 */
	public static class ViewHolder {

		public LinearLayout ll_mainlist_content;
		public RelativeLayout rl_photo_frame;
		public TextView tv_number_id;
		public TextView tv_mainlist_text;

		public ImageView iv_photo;

		public ProgressBar iv_progressbar;
		public ImageView iv_photo_type;

		public MyGridView gridview;

		/**
		 * Private, yet getView can still use it, because the enclosing class can see private
		 * members of its nested classes.
		 */
		private TextView item_text;

		public LinearLayout ll_share_friends;
		public TextView tv_share_num;
		public LinearLayout ll_fav;
		public ImageView iv_fav;
		public LinearLayout ll_share;
		public LinearLayout ll_comment;
		public TextView tv_comment_num;
		public TextView xiaobian_tip;

	}

	/**
	 * An inner class rather than a static one, so it reads the outer imageLoader and options.
	 */
	public class MyGridViewAdapter extends BaseAdapter {

		public Content con;

		public MyGridViewAdapter(Content con) {
			this.con = con;

		}

		@Override
		public int getCount() {
			// Caps the grid at nine cells: 4 URLs give 4 cells, and 12 give 9.
			return con.getThumbimg().split(",").length < 9 ? con.getThumbimg()
					.split(",").length : 9;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder;
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = View.inflate(MyApplication.getInstance(),
						R.layout.item_grid_image, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.giftype = (ImageView) convertView
						.findViewById(R.id.giftype);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}

			// Indexes isGif by the same position as the thumbnail list. isGif therefore needs at
			// least as many comma-separated entries as there are cells, and each entry must parse
			// as an int.
			if (Integer.parseInt(con.getIsGif().split(",")[position]) == 1) {
				holder.giftype.setVisibility(View.VISIBLE);
			} else {
				holder.giftype.setVisibility(View.GONE);
			}

			imageLoader.clearMemoryCache();
			imageLoader.displayImage(con.getThumbimg().split(",")[position]
					.trim(), holder.imageView, options,
					animateFirstListener);

			return convertView;
		}

		/**
		 * Each grid adapter has its own listener, but the fade-in record it checks is static and
		 * shared.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	}

	public static class GridViewHolder {
		public ImageView imageView;
		public ImageView giftype;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, because every listener instance adds to this one list. It is
		 * what limits the fade to one run per URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap leaves the view alone and the URI unrecorded, so a later successful
			// load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms and records the URI, so a later load of the
					// same URI shows without the fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
