/*
 * Builds an expandable list of favourited Content items grouped by date strings. Each group header
 * shows a yyyy-MM-dd label, and each child row shows text, one image or a grid of up to nine
 * thumbnails, plus share and comment counts and action buttons. The adapter does not act on row
 * clicks itself: each wraps the row's Content in a Message and sends it to the caller's Handler,
 * with what set to a MyConstant code and arg1 carrying a position where one applies. parents and
 * contents are parallel lists: group i's header comes from parents.get(i) and its rows from
 * contents.get(i). Binding a row also writes a computed share count to the Sputil store and may
 * raise the Content's comment count from a stored value.
 */
package com.calravo.tenpics.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.R;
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

public class FavAdapter extends BaseExpandableListAdapter {
	private static final String TAG = "FavAdapter";
	private Handler handler;
	private ArrayList<String> parents;
	private ArrayList<List<Content>> contents;
	private ArrayList<String> contents_chooes_flag;
	private int max_choose_number = 10;
	/**
	 * Key-value store that getChildView reads for share and comment counts and writes the computed
	 * share count to on every bind.
	 */
	private Sputil sp;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Activity activity;

	/**
	 * The casts keep the caller's own list objects, so each must really be an ArrayList or a
	 * ClassCastException is thrown here. Changes the caller makes to these lists later are seen by
	 * the adapter because no copy is taken.
	 */
	public FavAdapter(List<String> parents, List<List<Content>> contents, List<String> contents_choose_flag, Handler handler, Activity activity, Sputil sputil, ImageLoader imageLoader) {
		this.parents = (ArrayList<String>) parents;
		this.contents = (ArrayList<List<Content>>) contents;
		this.handler = handler;
		this.activity = activity;
		this.sp = sputil;
		this.imageLoader = imageLoader;
		this.contents_chooes_flag = (ArrayList<String>) contents_choose_flag;

		// One placeholder drawable covers loading, empty URI and failure. resetViewBeforeLoading
		// clears a recycled ImageView so it does not briefly show the previous row's image.
		// RGB_565 uses two bytes per pixel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.i_loading_photo).showImageForEmptyUri(R.drawable.i_loading_photo).showImageOnFail(R.drawable.i_loading_photo).resetViewBeforeLoading(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getGroupCount() {
		return parents.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return contents.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parents.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return contents.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are just positions, while child ids come from the Content, so with
		// hasStableIds true a child id stays tied to its item even if rows move.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return contents.get(groupPosition).get(childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		FavGroupViewHolder favgroupViewHolder;
		if (convertView == null) {
			favgroupViewHolder = new FavGroupViewHolder();

			// Header views are inflated once and reused via the holder stored in the tag, so every
			// field set below must be set on each call.
			convertView = View.inflate(MyApplication.getInstance(), R.layout.item_favlist_head, null);

			favgroupViewHolder.fav_listhead_ll = (LinearLayout) convertView.findViewById(R.id.fav_listhead_ll);
			favgroupViewHolder.fav_listhead_tv = (TextView) convertView.findViewById(R.id.fav_listhead_tv);

			convertView.setTag(favgroupViewHolder);
		} else {
			favgroupViewHolder = (FavGroupViewHolder) convertView.getTag();
		}
		/* 设置收藏的时间 */
		String datetime = parents.get(groupPosition);
		// A "0" or empty date shows an all-zero placeholder. The 19700101 bucket shows "更早"
		// (earlier). Any other value must have at least eight characters in yyyyMMdd order, or
		// substring throws StringIndexOutOfBoundsException.
		if ("0".equals(datetime) || "".equals(datetime)) {
			Log.i(TAG, "datetime_error::::::" + datetime);
			favgroupViewHolder.fav_listhead_tv.setText("0000-00-00");
		} else {
			if ("19700101".equals(datetime)) {
				favgroupViewHolder.fav_listhead_tv.setText("更早");
			} else {
				String fav_yy = datetime.substring(0, 4);
				String fav_mm = datetime.substring(4, 6);
				String fav_dd = datetime.substring(6, 8);
				favgroupViewHolder.fav_listhead_tv.setText(fav_yy + "-" + fav_mm + "-" + fav_dd);
			}
		}
		// A click listener on the header's own layout takes the tap, so it only logs and does not
		// reach the list's group click handling.
		favgroupViewHolder.fav_listhead_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "parent_click::::::禁止收缩");
			}
		});
		Log.i(TAG, "favparentokok5555555555");

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		final FavChildViewHolder favchildViewHolder;
		// Looked up before the view is reused and declared final so every listener below captures
		// this row's Content, not one from a recycled view.
		final Content content = contents.get(groupPosition).get(childPosition);

		if (view == null) {
			view = View.inflate(MyApplication.getInstance(), R.layout.item_mainlist, null);
			favchildViewHolder = new FavChildViewHolder();

			favchildViewHolder.ll_mainlist_content = (LinearLayout) view.findViewById(R.id.ll_mainlist_content);

			favchildViewHolder.rl_photo_frame = (RelativeLayout) view.findViewById(R.id.rl_photo_frame);
			favchildViewHolder.tv_number_id = (TextView) view.findViewById(R.id.tv_number_id);
			favchildViewHolder.tv_mainlist_text = (TextView) view.findViewById(R.id.tv_mainlist_text);
			favchildViewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			favchildViewHolder.iv_progressbar = (ProgressBar) view.findViewById(R.id.iv_progressbar);
			favchildViewHolder.iv_photo_type = (ImageView) view.findViewById(R.id.iv_photo_type);
			favchildViewHolder.gridview = (MyGridView) view.findViewById(R.id.gridview);
			favchildViewHolder.ll_share_friends = (LinearLayout) view.findViewById(R.id.ll_share_friends);
			favchildViewHolder.tv_share_num = (TextView) view.findViewById(R.id.tv_share_num);

			favchildViewHolder.ll_fav = (LinearLayout) view.findViewById(R.id.ll_fav);
			favchildViewHolder.iv_fav = (ImageView) view.findViewById(R.id.iv_fav);
			favchildViewHolder.ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
			favchildViewHolder.ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
			favchildViewHolder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
			favchildViewHolder.fav_choose_flag = (ImageView) view.findViewById(R.id.choose_flag);
			favchildViewHolder.xiaobian_tip = (TextView) view.findViewById(R.id.tv_xiaobian_bg);

			view.setTag(favchildViewHolder);
		} else {
			favchildViewHolder = (FavChildViewHolder) view.getTag();
		}

		// Type 100 shows the extra tip label; all other types hide it, which also resets a
		// recycled view.
		if (content.getTypeID() == 100) {
			favchildViewHolder.xiaobian_tip.setVisibility(View.VISIBLE);
		} else {
			favchildViewHolder.xiaobian_tip.setVisibility(View.GONE);
		}

		// The choose icon is only hidden here. When fav_chosing is not 0 its visibility is left as
		// the layout or an earlier bind set it.
		if (MyApplication.fav_chosing == 0) {
			// 隐藏选择icon
			favchildViewHolder.fav_choose_flag.setVisibility(View.GONE);
		}
		// Reset on every bind so a recycled row always starts with the not_fav icon.
		favchildViewHolder.iv_fav.setImageResource(R.drawable.not_fav);

		// Pads the one-based number to two digits: childPosition 4 shows "05", childPosition 9
		// shows "10".
		if (childPosition + 1 > 9) {
			favchildViewHolder.tv_number_id.setText("" + (childPosition + 1));
		} else {
			favchildViewHolder.tv_number_id.setText("0" + (childPosition + 1));
		}

		// Share count = minutes since midnight + the Content's comment count + the value stored
		// under the bare id. For example, at 08:30 with 5 comments and 2 stored, the count is 510
		// + 5 + 2 = 517. It changes from minute to minute and on each rebind.
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int num = hour * 60 + minute + content.getComment() + sp.getValue("" + content.getId(), 0);

		// Stored under "num" + id and read straight back for the label, so the label always shows
		// the value just computed.
		sp.setValue("num" + content.getId(), num);

		favchildViewHolder.tv_share_num.setText("分享(" + sp.getValue("num" + content.getId(), 0) + ")");

		/* 内容加载到TextView中 */
		favchildViewHolder.tv_mainlist_text.setText(content.getText());

		/* 设置评论数量 */
		if (sp.getValue(content.getId() + "commentNum" + content.getTypeID(), 0) > content.getComment()) {
			// The stored count is under id + "commentNum" + typeID (id 42, type 2 gives
			// "42commentNum2"). When it exceeds the Content's count it is shown and copied into
			// the Content, so messages sent later for this row carry the larger number.
			favchildViewHolder.tv_comment_num.setText(MyApplication.getInstance().getResources().getString(R.string.comments_name) + "(" + sp.getValue(content.getId() + "commentNum" + content.getTypeID(), 0) + ")");
			content.setComment(sp.getValue(content.getId() + "commentNum" + content.getTypeID(), 0));
		} else {
			favchildViewHolder.tv_comment_num.setText(MyApplication.getInstance().getResources().getString(R.string.comments_name) + "(" + content.getComment() + ")");
		}

		// Clears the loader's memory cache on every row bind, so images are decoded again from the
		// disk cache enabled in options.
		imageLoader.clearMemoryCache();
		// Only a single thumbnail loads into iv_photo. A string with no comma splits to one
		// element; an empty string does too, so its empty URI gets the empty-URI drawable.
		if (content.getThumbimg().split(",").length == 1) {
			imageLoader.displayImage(content.getThumbimg().split(",")[0].trim(), favchildViewHolder.iv_photo, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					favchildViewHolder.iv_progressbar.setVisibility(View.VISIBLE);
					// Max is zero until the progress listener reports a total.
					favchildViewHolder.iv_progressbar.setMax(0);
					favchildViewHolder.iv_progressbar.setProgress(0);

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// The first two values of the returned array become the image's pixel width
					// and height, and the image is centered in its RelativeLayout parent.
					float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage, favchildViewHolder.iv_photo, 1.1f);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) cons[0], (int) cons[1]);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					favchildViewHolder.iv_photo.setLayoutParams(layoutParams);
					favchildViewHolder.iv_progressbar.setVisibility(View.GONE);

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					favchildViewHolder.iv_progressbar.setVisibility(View.GONE);
				}

			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					favchildViewHolder.iv_progressbar.setMax(total);
					favchildViewHolder.iv_progressbar.setProgress(current);
				}
			});
		}

		// Types 1 and 3 hide the whole photo area, and types 2 and 100 pick single-image or grid
		// display by thumbnail count. Any other type leaves these views as a recycled row had
		// them.
		switch (content.getTypeID()) {
		case 1:
			favchildViewHolder.rl_photo_frame.setVisibility(View.GONE);
			// 纯文字 隐藏图片
			favchildViewHolder.iv_photo.setVisibility(View.GONE);
			favchildViewHolder.iv_photo_type.setVisibility(View.GONE);
			favchildViewHolder.gridview.setVisibility(View.GONE);

			break;
		case 2:
			favchildViewHolder.rl_photo_frame.setVisibility(View.VISIBLE);
			// 单图 显示图片
			if (content.getThumbimg().split(",").length == 1) {
				favchildViewHolder.iv_photo.setVisibility(View.VISIBLE);
				favchildViewHolder.gridview.setVisibility(View.GONE);
				// The GIF badge shows only when there is exactly one isGif flag and it equals 1. A
				// non-numeric flag makes parseInt throw NumberFormatException.
				if (content.getIsGif().split(",").length == 1 && Integer.parseInt(content.getIsGif().split(",")[0]) == 1) {
					favchildViewHolder.iv_photo_type.setVisibility(View.VISIBLE);
				} else {
					favchildViewHolder.iv_photo_type.setVisibility(View.GONE);
				}
			}
			/** 多图显示 gridview */
			if (content.getThumbimg().split(",").length > 1) {
				favchildViewHolder.iv_photo_type.setVisibility(View.GONE);
				favchildViewHolder.iv_photo.setVisibility(View.GONE);
				favchildViewHolder.gridview.setVisibility(View.VISIBLE);
				// A new grid adapter is built on every bind, bound to this row's Content.
				favchildViewHolder.gridview.setAdapter(new MyGridViewAdapter(content));
				favchildViewHolder.gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// arg1 is the index of the tapped thumbnail, so the handler knows which
						// image in the Content to open.
						Message msg = new Message();
						msg.what = MyConstant.PICFALG;
						msg.arg1 = position;
						msg.obj = content;
						LogUtil.i(TAG, "position-11--->: " + position);
						handler.sendMessage(msg);
					}
				});
			}
			break;
		case 3:
			favchildViewHolder.rl_photo_frame.setVisibility(View.GONE);
			// 隐藏图片
			favchildViewHolder.iv_photo.setVisibility(View.GONE);
			favchildViewHolder.iv_photo_type.setVisibility(View.GONE);
			favchildViewHolder.gridview.setVisibility(View.GONE);

			break;
		case 100:
			favchildViewHolder.rl_photo_frame.setVisibility(View.VISIBLE);
			// 单图 显示图片
			if (content.getThumbimg().split(",").length == 1) {
				favchildViewHolder.iv_photo.setVisibility(View.VISIBLE);
				favchildViewHolder.gridview.setVisibility(View.GONE);

				if (content.getIsGif().split(",").length == 1 && Integer.parseInt(content.getIsGif().split(",")[0]) == 1) {
					favchildViewHolder.iv_photo_type.setVisibility(View.VISIBLE);
				} else {
					favchildViewHolder.iv_photo_type.setVisibility(View.GONE);
				}
			}
			if (content.getThumbimg().split(",").length > 1) {
				/** 多图显示 gridview */
				favchildViewHolder.iv_photo_type.setVisibility(View.GONE);
				favchildViewHolder.iv_photo.setVisibility(View.GONE);
				favchildViewHolder.gridview.setVisibility(View.VISIBLE);
				favchildViewHolder.gridview.setAdapter(new MyGridViewAdapter(content));
				favchildViewHolder.gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Message msg = new Message();
						msg.what = MyConstant.PICFALG;
						msg.arg1 = position;
						msg.obj = content;
						LogUtil.i(TAG, "position-11--->: " + position);
						handler.sendMessage(msg);
					}
				});
			}
			break;
		default:
			break;
		}

		/* 图片点击事件 */
		favchildViewHolder.rl_photo_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = MyConstant.PICFALG;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		/* 图片点击事件 */
		favchildViewHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = MyConstant.PICFALG;
				msg.obj = content;
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
		});

		/* 设置文字的跳转 */
		favchildViewHolder.tv_mainlist_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = MyConstant.GODETAILCLICK;
				// arg1 is one-based, matching the number shown in tv_number_id.
				msg.arg1 = childPosition + 1;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		/* 设置文字的长按事件 */
		favchildViewHolder.tv_mainlist_text.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press so the ordinary text click does not also
				// fire.
				MobclickAgent.onEvent(MyApplication.getInstance(), "a_longpress");
				Message msg = new Message();
				msg.what = MyConstant.FROMFAVLONGCLICK;
				msg.arg1 = childPosition + 1;
				msg.obj = content;
				handler.sendMessage(msg);
				return true;
			}
		});

		favchildViewHolder.ll_share_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "share_friends");
				MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_share");
				Message msg = new Message();
				msg.what = MyConstant.SHAREFRIENDS;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		/* 设置取消收藏事件 */
		favchildViewHolder.iv_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the confirm button sends FROMFAVCLICK. The adapter does not remove the item
				// itself, so the handler must update the lists and refresh the view.
				new AlertDialog.Builder(activity).setMessage("确定删除该条收藏吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message msg = new Message();
						MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_cancelfav");
						msg.what = MyConstant.FROMFAVCLICK;
						msg.obj = content;
						handler.sendMessage(msg);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			}
		});

		// The surrounding layout opens the same confirm dialog as the icon, so a tap on either one
		// asks to remove the favourite.
		favchildViewHolder.ll_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity).setMessage("确定删除该条收藏吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message msg = new Message();
						MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_cancelfav");
						msg.what = MyConstant.FROMFAVCLICK;
						msg.obj = content;
						handler.sendMessage(msg);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			}
		});

		/* 设置分享按钮事件 */
		favchildViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_hidden");
				Message msg = new Message();
				msg.what = MyConstant.SHARECLICK;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		/* 添加评论按钮事件 */
		favchildViewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyApplication.getInstance(), "a_actionbar_comment");
				Message msg = new Message();
				// Uses the same code and one-based arg1 as tapping the text, so both open the same
				// detail target.
				msg.what = MyConstant.GODETAILCLICK;
				msg.arg1 = childPosition + 1;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});

		Log.i(TAG, "favchildokok4444444444");

		return view;
	}

	/**
	 * Feeds one Content's comma-separated thumbnails to a row's grid, one cell per URL. getItem
	 * returns null, so callers must use the position and con.
	 */
	public class MyGridViewAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		public Content con;

		public MyGridViewAdapter(Content con) {
			this.con = con;
		}

		@Override
		public int getCount() {
			// Caps the cell count at nine: 4 URLs give 4 cells, 12 URLs give 9.
			return con.getThumbimg().split(",").length < 9 ? con.getThumbimg().split(",").length : 9;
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
		public View getView(int position, View view, ViewGroup parent) {
			GridViewHolder gridViewHolder;
			if (view == null) {
				gridViewHolder = new GridViewHolder();
				view = View.inflate(MyApplication.getInstance(), R.layout.item_grid_image, null);

				gridViewHolder.imageView = (ImageView) view.findViewById(R.id.image);
				gridViewHolder.giftype = (ImageView) view.findViewById(R.id.giftype);
				view.setTag(gridViewHolder);
			} else {
				gridViewHolder = (GridViewHolder) view.getTag();
			}
			// The isGif list is indexed by the same position as the thumbnails, so it needs at
			// least as many entries as the cells shown, or an ArrayIndexOutOfBoundsException is
			// thrown.
			if (Integer.parseInt(con.getIsGif().split(",")[position]) == 1) {
				gridViewHolder.giftype.setVisibility(View.VISIBLE);
			} else {
				gridViewHolder.giftype.setVisibility(View.GONE);
			}
			// Clears the shared loader's memory cache for every cell, not just once per row.
			imageLoader.clearMemoryCache();
			imageLoader.displayImage(con.getThumbimg().split(",")[position].trim(), gridViewHolder.imageView, options, animateFirstListener);
			return view;
		}
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The static list is shared by
	 * all grid adapters, so a URI already shown in any row appears without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the URI unrecorded, so a later successful load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 milliseconds before its URI is recorded as
					// shown.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public static class GridViewHolder {
		public ImageView imageView;
		public ImageView giftype;
	}

	/**
	 * Caches one child row's views in the row's tag so findViewById runs only when the row is
	 * first inflated.
	 */
	class FavChildViewHolder {
		public ImageView fav_choose_flag;// 显示选择
		public LinearLayout ll_share_friends;
		public TextView tv_share_num;
		public LinearLayout ll_mainlist_content;
		public RelativeLayout rl_photo_frame;
		public MyGridView gridview;
		public ProgressBar iv_progressbar;
		public TextView tv_number_id;
		public TextView tv_mainlist_text;
		public ImageView iv_photo;
		public ImageView iv_photo_type;
		public LinearLayout ll_fav;
		public ImageView iv_fav;
		public LinearLayout ll_share;
		public LinearLayout ll_comment;
		public TextView tv_comment_num;
		public TextView xiaobian_tip;
	}

	/**
	 * Caches a header's layout and date label for reuse in the same way.
	 */
	class FavGroupViewHolder {
		LinearLayout fav_listhead_ll;
		TextView fav_listhead_tv;
	}

}
