/*
 * Keeps one shared database helper and converts the app's value objects (Content, HotInfo,
 * ElevenInfo with its options and recommendations) to and from table rows. Writes happen in one of
 * three ways: they replace a type's rows (delete, then insert), they append rows, or they upsert
 * (try an update keyed on content id plus type id, and insert when no row matched). Reads map
 * cursor columns by position, so they depend on each table's column order. Most methods end with
 * closedHelper, which closes the helper after every single operation.
 */
package com.calravo.tenpics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calravo.tenpics.MyApplication;
import com.calravo.tenpics.util.LogUtil;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.ElevenInfo;
import com.calravo.tenpics.vo.HotInfo;
import com.calravo.tenpics.vo.Option;
import com.calravo.tenpics.vo.RecomInfo;
import com.calravo.tenpics.vo.RequestSingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 数据库操作类
 * 
 */
public class DatabaseUtil {

	private static final String TAG = "DatabaseUtil";
	/**
	 * Lazily created by getInstance and cleared by onDestory, so the next getInstance after a
	 * destroy builds a fresh helper.
	 */
	private static DatabaseUtil instance = null;
	private DBHelper dbHelper;

	/**
	 * Synchronized so that two threads racing on first use cannot create two helpers. Only the
	 * Context from the first call is handed to DBHelper; later contexts are ignored.
	 */
	public synchronized static DatabaseUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseUtil(context);
		}
		return instance;
	}

	private DatabaseUtil(Context context) {
		dbHelper = new DBHelper(context);
	}

	public static void destory() {
		if (instance != null) {
			instance.onDestory();
		}
	}

	/**
	 * Clears the static instance first, then closes and drops the helper. A caller that still
	 * holds this object no longer has a helper to use.
	 */
	public void onDestory() {
		instance = null;
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}

	}

	/**
	 * 取消收藏
	 */
	public void cancelFar(long cid, int typeid) {
		// Records a cancelled favourite in the "cancelfav" table. Both the type id and the
		// timestamp are stored as strings.
		ContentValues values = new ContentValues();
		values.put(DingCaiColumms.CONTENT_ID, cid);
		values.put(DingCaiColumms.CONTENT_TYPEID, typeid + "");
		values.put("content_time", System.currentTimeMillis() + "");
		String clause = DingCaiColumms.CONTENT_ID + " = " + cid + " AND " + DingCaiColumms.CONTENT_TYPEID + " = " + typeid;
		// Upsert: the update returns the number of rows it matched. Only when that is 0 is a new
		// row inserted, so each content id and type pair keeps at most one row written through
		// here.
		int result = dbHelper.update("cancelfav", values, clause, null);
		if (result == 0) {
			dbHelper.insert("cancelfav", null, values);
		}
		closedHelper();
	}

	/**
	 * 获取保存的取消收藏的id
	 */
	public ArrayList<RequestSingInfo> queryCancelFav() {
		ArrayList<RequestSingInfo> contents = new ArrayList<RequestSingInfo>();
		// No selection, so every saved cancellation is returned regardless of type.
		Cursor cursor = dbHelper.query("cancelfav", null, null, null, null, null, null);
		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
			// and an empty list is returned. Null is returned only when the query itself yields no
			// cursor.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				RequestSingInfo requestSingInfo = new RequestSingInfo();
				// Columns 1 and 2 are parsed from text. A non-numeric value throws
				// NumberFormatException before the cursor is closed.
				requestSingInfo.setId(Long.valueOf(cursor.getString(1)));
				requestSingInfo.setTagid(Integer.valueOf(cursor.getString(2)));
				contents.add(requestSingInfo);
				cursor.moveToNext();
			}
		} else {
			return null;
		}
		if (cursor != null) {
			cursor.close();
		}
		closedHelper();
		return contents;
	}

	public void clearTable(String table) {
		// The table name is concatenated into raw SQL. Unlike its neighbours, this method does not
		// close the helper afterwards.
		String sql = "delete from " + table;
		dbHelper.execSQL(sql);
	}

	/**
     * 操作收藏
     *
     * @param spic
     */
    public void operateNsortFrovite(Content spic, boolean isAddFrovite) {
        // Writes to FavColumns.TABLE_NAME. The favourite queries in this class read "favsort"
        // instead, which operateFrovite fills.
        ContentValues values = new ContentValues();
        if (isAddFrovite) {
            values.put(FavColumns.CONTENT_ID, spic.getId());
            // Appending "" turns numbers into text; a null getText() is stored as the string
            // "null".
            values.put(FavColumns.CONTENT, spic.getText() + "");
            values.put(FavColumns.CONTENT_TYPE_ID, spic.getTypeID() + "");
            values.put(FavColumns.CONTENT_SHARE_VALUE, spic.getShare() + "");
            values.put(FavColumns.CONTENT_COMMENT_VALUE, spic.getComment() + "");
            values.put(FavColumns.CONTENT_SRCING_URL, spic.getSrcimg());
            values.put(FavColumns.CONTENT_THUMB_URL, spic.getThumbimg());
            values.put(FavColumns.CONTENT_GIF, spic.getGif());
            values.put(FavColumns.CONTENT_FAV_VALUE, "1");
            values.put(FavColumns.CONTENT_TIME, System.currentTimeMillis()+"");
            values.put(FavColumns.CONTENT_SHARE_URL, spic.getShareurl());
            values.put(FavColumns.CONTENT_ISGIF, spic.getIsGif());
            String clause = FavColumns.CONTENT_ID + " = " + spic.getId() + " AND " + FavColumns.CONTENT_TYPE_ID + " = " + spic.getTypeID();
            // The same update-then-insert upsert as cancelFar, keyed on content id and type id.
            int result = dbHelper.update(FavColumns.TABLE_NAME, values, clause, null);
            if (result == 0) {
                dbHelper.insert(FavColumns.TABLE_NAME, null, values);
            }
        } else {
            // Removing a favourite deletes every row matching the id and type pair.
            String clause = FavColumns.CONTENT_ID + " = " + spic.getId() + " AND " + FavColumns.CONTENT_TYPE_ID + " = " + spic.getTypeID();
            dbHelper.delete(FavColumns.TABLE_NAME, clause, null);
        }
        closedHelper();
    }

	/**
	 * 操作收藏/删除
	 * 
	 * @param spic
	 */
	public void operateFrovite(Content spic, boolean isAddFrovite) {
		ContentValues values = new ContentValues();
		if (isAddFrovite) {
			values.put("content_id", spic.getId());
			values.put("content", spic.getText() + "");
			values.put("content_typeid", spic.getTypeID() + "");
			values.put("content_share_value", spic.getShare() + "");
			values.put("content_comment_value", spic.getComment() + "");
			values.put("content_srcing_url", spic.getSrcimg());
			values.put("content_thumb_url", spic.getThumbimg());
			values.put("content_gif", spic.getGif());
			values.put("content_fav_value", "1");
			// Only this insert fills content_time_ymd, which queryFav sorts on; getDatetime() is
			// stored as text.
			values.put(FavColumns.CONTENT_TIME, System.currentTimeMillis()+"");
			values.put("content_time_ymd", spic.getDatetime()+"");
			values.put("content_shareurl", spic.getShareurl());
			values.put("content_isgif", spic.getIsGif());
			String clause = "content_id" + " = " + spic.getId() + " AND " + "content_typeid" + " = "
					+ spic.getTypeID();
			int result = dbHelper.update("favsort", values, clause, null);
			if (result == 0) {
				dbHelper.insert("favsort", null, values);
			}
		} else {
			String clause = "content_id" + " = " + spic.getId() + " AND " + "content_typeid" + " = "
					+ spic.getTypeID();
			dbHelper.delete("favsort", clause, null);
		}
		closedHelper();
	}

	/**
	 * 操作热文头条
	 * 
	 * @param hotlist
	 */
	public void operateHot(List<HotInfo> hotlist) {
		// A null or empty list inserts nothing, but the helper is still closed.
		if (hotlist != null && hotlist.size() > 0) {
			for (HotInfo hotInfo : hotlist) {
				ContentValues values = new ContentValues();
				values.put("content_id", hotInfo.getWid());
				values.put("title", hotInfo.getTitle());
				values.put("content_type", hotInfo.getType());
				values.put("imgwidth", hotInfo.getImgwidth());
				values.put("imgheight", hotInfo.getImgheight());
				values.put("share", hotInfo.getShare());
				values.put("imgurl", hotInfo.getImgurl());
				values.put("shareurl", hotInfo.getShareurl());
				values.put("contentUrl", hotInfo.getContentUrl());
				values.put("datetime", hotInfo.getDatetime());
				values.put("notice", hotInfo.getNotice());
				// Rows are only appended, never cleared or deduplicated here, so calling this
				// twice with the same list stores each item twice.
				dbHelper.insert("hot", null, values);
			}
		}
		closedHelper();
	}

	/**
	 * 获取热文头条
	 */
	public ArrayList<HotInfo> getHotInfoList(int type) {
		ArrayList<HotInfo> hotInfoList = new ArrayList<HotInfo>();
		// Filters on the type column; column 0 of each row is never read and columns 1 to 11 map
		// to the HotInfo fields in insert order.
		Cursor cursor = dbHelper.query("hot", null, "content_type" + " = " + type, null, null, null, null);
		if (cursor != null) {
			// 头条数据
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					HotInfo hotInfo = new HotInfo();
					hotInfo.setWid(cursor.getLong(1));
					hotInfo.setTitle(cursor.getString(2));
					hotInfo.setType(cursor.getInt(3));
					hotInfo.setImgwidth(cursor.getInt(4));
					hotInfo.setImgheight(cursor.getInt(5));
					hotInfo.setShare(cursor.getInt(6));
					hotInfo.setImgurl(cursor.getString(7));
					hotInfo.setShareurl(cursor.getString(8));
					hotInfo.setContentUrl(cursor.getString(9));
					hotInfo.setDatetime(cursor.getString(10));
					hotInfo.setNotice(cursor.getString(11));
					hotInfoList.add(hotInfo);
					cursor.moveToNext();
				}
			}
		} else {
			return null;
		}
		if (cursor != null) {
			cursor.close();
		}
		closedHelper();
		return hotInfoList;
	}

	/**
	 * 将获取的数据存到数据库中
	 * 
	 * @param contentList
	 * @param typeID
	 */
	public long operateContentDB(List<Content> contentList, int typeID) {
		LogUtil.i(TAG, "插入数据到数据库");
		long result = 0;
		//清除原有数据
		dbHelper.delete("content", "content_typeid" + " = " + typeID, null);
		if (contentList != null) {
			try {
				// Rows are written only for a list of exactly 10 items. With 9 or 11 items nothing
				// is inserted and the method returns 0.
				if (contentList.size() == 10) {
					for (Content spic : contentList) {
						ContentValues values = new ContentValues();
						values.put("content", spic.getText());
						values.put("content_typeid", typeID);
						values.put("content_comment_value", spic.getComment());
						values.put("content_gif", spic.getGif());
						values.put("content_id", spic.getId());
						values.put("content_share_value", spic.getShare());
						values.put("content_thumb_url", spic.getThumbimg());
						values.put("content_srcing_url", spic.getSrcimg());
						values.put("content_fav_value", spic.getIsFav());
						values.put("content_shareurl", spic.getShareurl());
						values.put("content_time", spic.getDatetime());
						values.put("content_isgif", spic.getIsGif());
						// result keeps only the row id of the last insert; an insert failure
						// inside DBHelper would show here only if it is the last row.
						result = dbHelper.insert("content", null, values);
					}
				}
			} catch (Exception e) {
				// An exception stops the loop but keeps rows already inserted, so the type can end
				// up with fewer than 10 rows.
				e.printStackTrace();
			}
		}
		closedHelper();
		return result;
	}
	
	/**
	 * 将获取的数据存到数据库中
	 * 
	 * @param question
	 * @param typeID
	 */
	public long operateElevenDB(ElevenInfo question, int typeID) {
		LogUtil.i(TAG, "插入数据到数据库");
		long result = 0;
		//清除原有数据
		dbHelper.delete("option", "option_typeid" + " = " + typeID, null);
		dbHelper.delete("recommend", "recommend_typeid" + " = " + typeID, null);
		dbHelper.delete("question", "question_typeid" + " = " + typeID, null);
		if (question != null) {
			try {
				// 1.问题表
				ContentValues values = new ContentValues();
				values.put("qtype", question.getQtype());
				values.put("qtitle", question.getQtitle());
				values.put("qcontent", question.getQcontent());
				values.put("qresult", question.getQresult());
				values.put("slink", question.getSlink());
				values.put("spiclink", question.getSpiclink());
				values.put("qauthor", question.getQauthor());
				values.put("qtext", question.getQtext());
				values.put("qicon", question.getQicon());
				values.put("question_typeid", typeID);
				values.put("qshareurl", question.getQshareUrl());
				values.put("qshare", question.getQshare());
				values.put("qcomment", question.getQcomment());
				values.put("xid", question.getXid());
				values.put("datetime", question.getDatetime());

				// The return value is this row id unless an option insert follows. Recommendation
				// inserts never change result.
				result = dbHelper.insert("question", null, values);
				// 2.选项表
				if (question.getData() != null && question.getData().size() > 0) {
					for (Option option : question.getData()) {
						ContentValues optionValues = new ContentValues();
						optionValues.put("otag", option.getOtag());
						optionValues.put("ocontent", option.getOcontent());
						optionValues.put("ocomment", option.getOcomment());
						optionValues.put("option_typeid", typeID);
						result = dbHelper.insert("option", null, optionValues);
					}
				}
				// 3.推荐表
				if (question.getHotlist() != null && question.getHotlist().size() > 0) {
					for (RecomInfo hotInfo : question.getHotlist()) {
						ContentValues recommendValues = new ContentValues();
						recommendValues.put("content_id", hotInfo.getWid());
						recommendValues.put("title", hotInfo.getTitle());
						recommendValues.put("imgwidth", hotInfo.getImgwidth());
						recommendValues.put("imgheight", hotInfo.getImgheight());
						recommendValues.put("share", hotInfo.getShare());
						recommendValues.put("imgurl", hotInfo.getImgurl());
						recommendValues.put("shareurl", hotInfo.getShareurl());
						recommendValues.put("contentUrl", hotInfo.getContentUrl());
						recommendValues.put("datetime", hotInfo.getDatetime());
						recommendValues.put("notice", hotInfo.getNotice());
						recommendValues.put("recommend_typeid", typeID);
						dbHelper.insert("recommend", null, recommendValues);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		closedHelper();
		return result;
	}
	
	/**
	 * 根据typeId查询question表
	 * 
	 * @param typeId
	 * @return
	 */
	public ElevenInfo queryQuestionTable(int typeId) {
		// All matching question rows write into this one object, so the last row's fields win.
		// Each pass of the loop appends options and recommendations to the same two lists.
		ElevenInfo question = new ElevenInfo();
		List<Option> Olist = new ArrayList<Option>();
		List<RecomInfo> Rlist = new ArrayList<RecomInfo>();
		Cursor Qcursor = dbHelper.query("question", null, "question_typeid" + " = " + typeId, null, null, null, null);
		if (Qcursor != null) {
			if (Qcursor != null && Qcursor.getCount() > 0) {
				Qcursor.moveToFirst();
				while (!Qcursor.isAfterLast()) {
					//1.question表的数据
					question.setQtype(Qcursor.getInt(1));
					question.setQtitle(Qcursor.getString(2));
					question.setQcontent(Qcursor.getString(3));
					question.setQresult(Qcursor.getString(4));
					question.setSlink(Qcursor.getString(5));
					question.setSpiclink(Qcursor.getString(6));
					// Column 7 is skipped; columns 8 to 15 fill the remaining fields.
					question.setQauthor(Qcursor.getString(8));
					question.setQtext(Qcursor.getString(9));
					question.setQicon(Qcursor.getString(10));
					question.setQshareUrl(Qcursor.getString(11));
					question.setQshare(Qcursor.getInt(12));
					question.setQcomment(Qcursor.getInt(13));
					question.setXid(Qcursor.getInt(14));
					question.setDatetime(Qcursor.getInt(15));
					// Tagfocus is set from the queried type id, not read from the row.
					question.setTagfocus(typeId);
					//2.option表的数据	
					Cursor Ocursor = dbHelper.query("option", null, "option_typeid" + " = " + typeId, null, null, null, null);
					if (Ocursor != null && Ocursor.getCount() > 0) {
						Ocursor.moveToFirst();
						while (!Ocursor.isAfterLast()) {
							Option option = new Option();
							option.setOtag(Ocursor.getString(1));
							option.setOcontent(Ocursor.getString(2));
							option.setOcomment(Ocursor.getString(3));
							Olist.add(option);
							Ocursor.moveToNext();
						}
					}
					question.setData(Olist);
					//3.recommend表的数据
					Cursor Rcursor = dbHelper.query("recommend", null, "recommend_typeid" + " = " + typeId, null, null, null, null);
					if (Rcursor != null && Rcursor.getCount() > 0) {
						Rcursor.moveToFirst();
						while (!Rcursor.isAfterLast()) {
							RecomInfo recominfo = new RecomInfo();
							recominfo.setWid(Rcursor.getLong(1));
							recominfo.setTitle(Rcursor.getString(2));
							recominfo.setImgwidth(Rcursor.getInt(3));
							recominfo.setImgheight(Rcursor.getInt(4));
							recominfo.setShare(Rcursor.getInt(5));
							recominfo.setImgurl(Rcursor.getString(6));
							recominfo.setShareurl(Rcursor.getString(7));
							recominfo.setContentUrl(Rcursor.getString(8));
							recominfo.setDatetime(Rcursor.getString(9));
							recominfo.setNotice(Rcursor.getString(10));
							Rlist.add(recominfo);
							Rcursor.moveToNext();
						}
					}
					question.setHotlist(Rlist);
					if (Ocursor != null) {
						Ocursor.close();
					}
					if (Rcursor != null) {
						Rcursor.close();
					}
					Qcursor.moveToNext();
				}
			} else {
				// No question row for the type gives null, even if option or recommendation rows
				// exist.
				question = null;
			}
			if (Qcursor != null) {
				Qcursor.close();
			}
			// Reached only when the query returned a cursor; on a null cursor the helper is left
			// open.
			closedHelper();
		} else {
			question = null;
		}
		return question;
	}
	
	
	/**
	 * 根据xid查询数据库
	 * 
	 * @param xid
	 * @return
	 */
	public ElevenInfo queryXiaobianTable(long xid) {
		// Looks up by xid across all types and reads only the question columns. The result's data,
		// hotlist and tagfocus are left unset.
		ElevenInfo question = new ElevenInfo();
		Cursor Qcursor = dbHelper.query("question", null, "xid" + " = " + xid, null, null, null, null);
		if (Qcursor != null && Qcursor.getCount() > 0) {
			Qcursor.moveToFirst();
			while (!Qcursor.isAfterLast()) {
				//1.question表的数据
				question.setQtype(Qcursor.getInt(1));
				question.setQtitle(Qcursor.getString(2));
				question.setQcontent(Qcursor.getString(3));
				question.setQresult(Qcursor.getString(4));
				question.setSlink(Qcursor.getString(5));
				question.setSpiclink(Qcursor.getString(6));
				question.setQauthor(Qcursor.getString(8));
				question.setQtext(Qcursor.getString(9));
				question.setQicon(Qcursor.getString(10));
				question.setQshareUrl(Qcursor.getString(11));
				question.setQshare(Qcursor.getInt(12));
				question.setQcomment(Qcursor.getInt(13));
				question.setXid(Qcursor.getInt(14));
				question.setDatetime(Qcursor.getInt(15));
				Qcursor.moveToNext();
			}
		} else {
			// No matching row returns null; several matching rows leave the last one's values.
			question = null;
		}
		if (Qcursor != null) {
			Qcursor.close();
		}
		closedHelper();
		return question;
	}
	
	
	/**
	 * 根据typeId查询content表
	 * 
	 * @param typeId
	 * @return
	 */
	public ArrayList<Content> queryContentTable(int typeId) {
		ArrayList<Content> contents = new ArrayList<Content>();
		Cursor cursor = dbHelper.query("content", null, "content_typeid" + " = " + typeId, null, null, null, null);
		if (cursor != null) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Content content = new Content();
					// Column positions here match those of getContentFromSql, which reads the same
					// table.
					content.setId(cursor.getLong(1));
					content.setTypeID(cursor.getInt(2));
					content.setText(cursor.getString(3));
					content.setShare(cursor.getLong(4));
					content.setComment(cursor.getInt(5));
					content.setSrcimg(cursor.getString(6));
					content.setThumbimg(cursor.getString(7));
					int gif = cursor.getInt(8);
					int isFav = cursor.getInt(9);
					content.setShareurl(cursor.getString(10));
					content.setDatetime(cursor.getInt(11));
					content.setIsGif(cursor.getString(12));
					content.setGif(gif);
					content.setIsFav(isFav);
					
					String Sel = "content_id" + " = " + content.getId() + " AND " + "content_typeid" + " = " + content.getTypeID();
					// Runs one favsort query per content row. A match forces isFav to 1, otherwise
					// the stored content_fav_value is kept.
					Cursor favCursor = dbHelper.query("favsort", null, Sel, null, null, null, null);
					if (favCursor != null && favCursor.getCount() > 0) {
						// fav表有数据，就处于被收藏状态
						content.setIsFav(1);
					}
					contents.add(content);
					if(favCursor != null){
						favCursor.close();
					}
					cursor.moveToNext();
				}
			}
		} else {
			return null;
		}
		if (cursor != null) {
			cursor.close();
		}
		closedHelper();
		return contents;
	}

	/**
	 * Closes but keeps the reference, so later calls on this instance go back through the same
	 * helper.
	 */
	private void closedHelper() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * 获取收藏数据
	 */
	public ArrayList<Content> queryFav() {
		// Sorted ascending by content_time_ymd. Each kept row is inserted at index 0, which
		// reverses the order; rows with values 1, 2, 3 come out as 3, 2, 1.
		Cursor cursor = dbHelper.query("favsort", null, null, null, null, null, "content_time_ymd");
		if (cursor != null) {
			ArrayList<Content> contents = new ArrayList<Content>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Content spic = new Content();
				// Every column is read as text and parsed. A non-numeric value, such as a "null"
				// stored from a null field, throws NumberFormatException.
				spic.setId(Long.valueOf(cursor.getString(1)));
				spic.setTypeID(Integer.valueOf(cursor.getString(2)));
				spic.setText(cursor.getString(3));
				spic.setShareurl(cursor.getString(4));
				spic.setShare(Long.valueOf(cursor.getString(5)));
				spic.setComment(Integer.valueOf(cursor.getString(6)));
				spic.setSrcimg(cursor.getString(7));
				spic.setThumbimg(cursor.getString(8));
				int gif = Integer.valueOf(cursor.getString(9));
				// Column 11 is not read. Only rows whose column 10 parses to 1 are kept, and
				// operateFrovite always writes "1" there.
				int isFav = Integer.valueOf(cursor.getString(10));
				spic.setIsGif(cursor.getString(12));
				int time = Integer.valueOf(cursor.getString(13));
				spic.setGif(gif);
				spic.setIsFav(isFav);
				spic.setDatetime(time);
				if (spic.getIsFav() == 1) {
					contents.add(0, spic);
				}
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}
			closedHelper();
			return contents;
		} else {
			return null;
		}
	}

	/**
	 * 查询单个数据
	 */
	public Content getContentFromSql(long contentId, int typeId) {
		LogUtil.i(TAG, "查询单条内容");
		Content spic;
		Cursor cursor = dbHelper.query("content", null,
				"content_id" + " = " + contentId + " AND " + "content_typeid" + " = " + typeId, null, null, null, null);
		// On a fresh cursor moveToNext moves to the first row, so this is false for an empty
		// result and the null branch runs.
		if (cursor != null && cursor.moveToNext() && cursor.getCount() > 0) {
			spic = new Content();
			spic.setId(cursor.getLong(1));
			spic.setTypeID(cursor.getInt(2));
			spic.setText(cursor.getString(3));
			spic.setShare(cursor.getLong(4));
			spic.setComment(cursor.getInt(5));
			spic.setSrcimg(cursor.getString(6));
			spic.setThumbimg(cursor.getString(7));
			int gif = cursor.getInt(8);
			String isFav = cursor.getString(9);
			spic.setShareurl(cursor.getString(10));
			spic.setDatetime(cursor.getInt(11));
			spic.setIsGif(cursor.getString(12));
			spic.setGif(gif);
			// 查询是否被收藏
			String Sel = "content_id" + " = " + contentId + " AND " + "content_typeid" + " = "
					+ typeId;
			// The favourite flag always comes from favsort and ignores the isFav value read from
			// column 9.
			Cursor FavCursor = dbHelper.query("favsort", null, Sel, null, null, null, null);
			if (FavCursor != null && FavCursor.getCount() > 0) {
				spic.setIsFav(1);
			} else {
				spic.setIsFav(0);
			}
			if (FavCursor != null) {
				FavCursor.close();
			}
			if (cursor != null) {
				cursor.close();
			}
			closedHelper();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			closedHelper();
			return null;
		}
		return spic;
	}

	/**
	 * 更新评论数量
	 */
	public void updateSaveCommentNum(Content content, long newNum) {
		// 1.content表
		String sel = "content_id" + " = " + content.getId() + " AND " + "content_typeid" + " = "
				+ MyApplication.type;
		// The type comes from MyApplication.type, not from content.getTypeID(), so the count
		// changes only for rows stored under the current type.
		ContentValues values = new ContentValues();
		values.put("content_comment_value", newNum);
		dbHelper.update("content", values, sel, null);
		// 2.favsort表
		String Sel = "content_id" + " = " + content.getId() + " AND " + "content_typeid" + " = "
				+ MyApplication.type;
		ContentValues Values = new ContentValues();
		Values.put("content_comment_value", newNum);
		// A content that is not in favsort simply matches 0 rows; nothing is inserted.
		dbHelper.update("favsort", Values, Sel, null);
		closedHelper();
	}

	/**
	 * 判读指定数据是否已经点过踩了
	 * 
	 * @param id
	 * @return true:表示已经点过踩了，false：则没有点过踩
	 */
	public boolean isHasDingCai(long id,int type) {
		boolean isHas = false;
		Cursor cursor = dbHelper.query(DingCaiColumms.TABLE_NAME, null, DingCaiColumms.CONTENT_ID + " = " + id + " AND "
				+ DingCaiColumms.CONTENT_TYPEID
				+ " = "+type+"", null,
				null, null, null);
		if (cursor != null) {
			// True for one or more matching rows.
			if (cursor.getCount() > 0) {
				isHas = true;
			}
			cursor.close();
		}
		closedHelper();
		return isHas;
	}

	/**
	 * 操作踩
	 * 
	 */
	public void operateDingcai(long id,int type) {
		ContentValues values = new ContentValues();
		values.put(DingCaiColumms.CONTENT_ID, id);
		values.put(DingCaiColumms.CONTENT_TYPEID, type);
		// Inserts without checking for an existing row; isHasDingCai is the lookup for that pair.
		dbHelper.insert(DingCaiColumms.TABLE_NAME, null, values);
		closedHelper();
	}

	/**
	 * 获取文章表条数
	 */
	public int getContentNum() {
		int size = 0;
		// Counts rows of all types, not just one type.
		Cursor cursor = dbHelper.query("content", null, null, null, null, null, null);
		if (cursor != null) {
			size = cursor.getCount();
			cursor.close();
			closedHelper();
		}else{
			closedHelper();
			return 0;
		}
		return size;
	}
	
	/**
	 * 清除数据表
	 */
	public void deleteTableData(String tableName) {
		// A null where-clause deletes every row of the named table.
		dbHelper.delete(tableName, null, null);
		closedHelper();
	}

}
