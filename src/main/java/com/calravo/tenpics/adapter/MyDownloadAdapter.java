/*
 * Fills a list of third-party app rows, each showing the app's icon, title, description and size,
 * plus a download button and progress bar driven by that app's download state. For each row,
 * getView looks up a download id saved in SharedPreferences under the app's aid. It then queries
 * the DownloadManager for that id and sets the button image and progress from the returned status
 * and byte counts. Column positions are resolved once in the constructor and reused on every query
 * cursor.
 */
package com.calravo.tenpics.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.tenpics.R;
import com.calravo.tenpics.providers.DownloadManager;
import com.calravo.tenpics.providers.downloads.Downloads;
import com.calravo.tenpics.util.ActivityUtil;
import com.calravo.tenpics.vo.ThirdAppInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyDownloadAdapter extends BaseAdapter {
    private List<ThirdAppInfo> appInfoList;

    private Activity activity;
    
    private Context context;

    private Cursor cursor;

    private DownloadManager manager;

    private SharedPreferences sp;

    protected ImageLoader imageLoader;

    protected DisplayImageOptions appimageOptions;
    private Long downloadId;

    /**
     * Column positions looked up once from the constructor's cursor; getView and getStatusStringId
     * apply them to other cursors from the same manager, so those cursors must share that column
     * order.
     */
    private int mIdColumnId;
    private int mTitleColumnId;
    private int mStatusColumnId;
    private int mReasonColumnId;
    private int mTotalBytesColumnId;
    private int mCurrentBytesColumnId;
    private int mMediaTypeColumnId;
    private int mDateColumnId;

    /**
     * Every lookup uses getColumnIndexOrThrow, so a cursor missing any of the eight columns makes
     * construction fail with IllegalArgumentException.
     */
    public MyDownloadAdapter(List<ThirdAppInfo> appInfoList, Activity activity, Cursor c,
            DownloadManager manager, SharedPreferences sp) {
        this.appInfoList = appInfoList;
        this.activity = activity;
        this.context = activity;
        this.cursor = c;
        this.manager = manager;
        this.sp = sp;
        mIdColumnId = c.getColumnIndexOrThrow("_id");
        mTitleColumnId = c.getColumnIndexOrThrow("title");
        mStatusColumnId = c.getColumnIndexOrThrow("status");
        mReasonColumnId = c.getColumnIndexOrThrow("reason");
        mTotalBytesColumnId = c.getColumnIndexOrThrow("total_size");
        mCurrentBytesColumnId = c.getColumnIndexOrThrow("bytes_so_far");
        mMediaTypeColumnId = c.getColumnIndexOrThrow("media_type");
        mDateColumnId = c.getColumnIndexOrThrow("last_modified_timestamp");
        imageLoader = ImageLoader.getInstance();
        // Icons are cached in memory and on disk and decoded as RGB_565; resetViewBeforeLoading
        // clears a recycled ImageView so it does not show the previous row's icon while the new
        // one loads.
        appimageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return appInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, so they do not follow an item if the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        View view = null;

        // A recycled view is reused only when it is a RelativeLayout; its tag then holds the
        // ViewHolder stored by the inflate branch below.
        if ((convertView != null) && (convertView instanceof RelativeLayout)) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = View.inflate(activity.getApplicationContext(), R.layout.moreapp_item, null);
            holder.app = (RelativeLayout) view.findViewById(R.id.rl_moreapp_app);
            holder.iv_app_icon = (ImageView) view.findViewById(R.id.iv_app_icon);
            holder.appName = (TextView) view.findViewById(R.id.tv_app_name);
            holder.appGoodHot = (ImageView) view.findViewById(R.id.iv_app_goodhot);
            holder.appInstall = (ImageView) view.findViewById(R.id.iv_app_install);
            holder.appDescription = (TextView) view.findViewById(R.id.tv_app_description);
            holder.appSize = (TextView) view.findViewById(R.id.tv_app_size);
            holder.progress = (ProgressBar) view.findViewById(R.id.progress);
            view.setTag(holder);
        }

        // The image URL is trimmed before loading, so getImgurl must not return null here.
        imageLoader.displayImage(appInfoList.get(position).getImgurl().trim(), holder.iv_app_icon,
                appimageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        // Once the bitmap arrives, the icon is resized to the width and height in
                        // the first two entries returned by ActivityUtil.getBitmapConfiguration,
                        // centred with 10-pixel side margins.
                        float[] cons = ActivityUtil.getBitmapConfiguration(loadedImage,
                                holder.iv_app_icon, 5.5f);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) cons[0], (int) cons[1]);
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.setMargins(10, 0, 10, 0);

                        holder.iv_app_icon.setLayoutParams(layoutParams);
                    }
                });
        holder.appName.setText(appInfoList.get(position).getTitle());
        holder.appDescription.setText(appInfoList.get(position).getContent());
        holder.appSize.setText(appInfoList.get(position).getSize() + "M");
        // Each child is reset to its default before the download check, because a recycled row
        // would otherwise keep the button image and visible progress bar of the app it last
        // showed.
        holder.appGoodHot.setImageResource(R.drawable.goodhot);
        holder.appInstall.setImageResource(R.drawable.appinstall_download_default);
        holder.progress.setVisibility(View.GONE);

        ThirdAppInfo appInfo = appInfoList.get(position);
        // The id is stored under the key "id " plus the app's aid; a missing key yields 0, which
        // skips the query and leaves the default download button.
        long downloadId = sp.getLong("id " + appInfoList.get(position).getAid(), 0);
        Log.i("my1", "appInfo.prosition " + position + "-" + appInfoList.get(position).getAid());
        if (downloadId != 0) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            // A fresh cursor is queried for each bound row and closed below whether or not it had
            // a row.
            Cursor cursor = manager.query(query);

            if ((cursor != null) && cursor.moveToFirst()) {
                Log.i("my", "appInfo.getId() " + appInfo.getAid());
                // Values are read with the column indexes resolved in the constructor, not looked
                // up on this cursor.
                long totalBytes = cursor.getLong(mTotalBytesColumnId);
                long currentBytes = cursor.getLong(mCurrentBytesColumnId);
                final int status = cursor.getInt(mStatusColumnId);
                int progress = getProgressValue(totalBytes, currentBytes);

                Log.i("my", "appInfo.prosition " + position + "-" + appInfoList.get(position).getAid());
                Log.i("my", "appInfo.getId() " + totalBytes + "-" + currentBytes + "-" + status + "-" + progress);

                // A pending download shows an indeterminate bar; for any other status the computed
                // percentage is applied.
                boolean indeterminate = status == Downloads.STATUS_PENDING;
                holder.progress.setIndeterminate(indeterminate);
                if (!indeterminate) {
                    holder.progress.setProgress(progress);
                }

                // status codes: 1 pending, 2 running, 4 paused, 8 successful, 16 failed
                if ((status == Downloads.STATUS_PENDING) || (status == Downloads.STATUS_RUNNING)) {
                    // Pending or running: the button shows the pause image and the bar stays
                    // visible; this analytics event is logged every time such a row is bound.
                    MobclickAgent.onEvent(context, "a_hotapp_install_continue");
                    holder.appInstall.setImageResource(R.drawable.appinstall_pause_default);
                    holder.progress.setVisibility(View.VISIBLE);
                } else if ((status == Downloads.STATUS_SUCCESSFUL)
                        || (status == Downloads.STATUS_FAILED)) {
                    // Finished downloads hide the bar; success shows the install image, failure
                    // falls back to the download image.
                    holder.progress.setVisibility(View.GONE);
                    if (status == Downloads.STATUS_SUCCESSFUL)
                        holder.appInstall.setImageResource(R.drawable.appinstall_install_default);
                    else
                        holder.appInstall.setImageResource(R.drawable.appinstall_download_default);

                } else {
                    // Any other status, such as paused, keeps the bar visible at its last
                    // percentage and shows the download image.
                    MobclickAgent.onEvent(context, "a_hotapp_install_pause");
                    holder.appInstall.setImageResource(R.drawable.appinstall_download_default);
                    holder.progress.setVisibility(View.VISIBLE);
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return view;
    }

    /**
     * Maps a download status to a string resource; a paused download whose reason column holds 3
     * maps to the queued string, and an unlisted status throws IllegalStateException quoting the
     * status column of mCursor.
     */
    private int getStatusStringId(Cursor mCursor, int status) {
        switch (status) {
            case Downloads.STATUS_PAUSED:
                if (mCursor.getInt(mReasonColumnId) == 3) {
                    return R.string.download_queued;
                }
                return R.string.download_paused;

            case Downloads.STATUS_PENDING:
                return R.string.download_running;
            case Downloads.STATUS_RUNNING:
                return R.string.download_running;

            case Downloads.STATUS_SUCCESSFUL:
                return R.string.download_success;

            case Downloads.STATUS_FAILED:
                return R.string.download_error;

            default:
                throw new IllegalStateException("Unknown status: " + mCursor.getInt(mStatusColumnId));
        }
    }

    /**
     * Returns the download percentage, or 0 when the total is -1. Multiplying before dividing
     * keeps integer precision: 500000 of 2000000 bytes gives 50000000 / 2000000 = 25.
     */
    public int getProgressValue(long totalBytes, long currentBytes) {
        if (totalBytes == -1) {
            return 0;
        }
        return (int) ((currentBytes * 100L) / totalBytes);
    }

    /**
     * Holds a row's child views so getView reaches them by field instead of searching the layout
     * again.
     */
    static class ViewHolder {
        RelativeLayout app;
        ImageView iv_app_icon;
        TextView appName;
        TextView appDescription;
        ImageView appGoodHot;
        ImageView appInstall;
        ProgressBar progress;
        TextView appSize;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must trigger
     * the refresh.
     */
    public void setList(List<ThirdAppInfo> list) {
        this.appInfoList = list;
    }

}
