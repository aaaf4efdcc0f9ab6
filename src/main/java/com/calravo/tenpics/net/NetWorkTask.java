/*
 * Runs one network, database or cache job off the main thread, chosen by an integer tag, and
 * reports through a Handler and a DataCallback. execute takes a source object, the tag, a
 * SparseArray of Request descriptors and a payload that depends on the tag. doInBackground uses
 * DataMode for HTTP jobs or DatabaseUtil for storage, and onPostExecute passes the tag and result
 * back. The newest task is kept in a static field so cancelTask can stop it.
 */
package com.calravo.tenpics.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.calravo.tenpics.callback.DataCallback;
import com.calravo.tenpics.db.DatabaseUtil;
import com.calravo.tenpics.model.Comment;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.ElevenInfo;
import com.calravo.tenpics.model.Request;
import com.calravo.tenpics.parser.BaseParser;
import com.calravo.tenpics.parser.CommentParser;
import com.calravo.tenpics.parser.CommentsParser;
import com.calravo.tenpics.parser.ContentParser;
import com.calravo.tenpics.parser.HostParser;
import com.calravo.tenpics.parser.QuestionParser;
import com.calravo.tenpics.parser.ScoreParser;
import com.calravo.tenpics.utils.Constants;
import com.calravo.tenpics.utils.DiskLruCache;
import com.calravo.tenpics.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NetWorkTask extends AsyncTask<Object, Integer, Object> {

	private Context context;
	private Handler handler;
	private BaseParser parser;
	private SparseArray<Request> reqs;
	private Request req;
	private DataCallback callback;
	private List<Content> contentList;
	private boolean show;
	private boolean get;
	/**
	 * Kept as a field so onPostExecute can report which job finished.
	 */
	private int tag ;
	/**
	 * Every constructor call overwrites this, so cancelTask reaches only the most recently created
	 * task.
	 */
	private static NetWorkTask workTask;

	public NetWorkTask(Handler handler,boolean show, boolean get) {
		workTask = this;
		this.handler = handler;
		this.show = show;
		this.get = get;
	}

	@Override
	protected void onPreExecute() {
		// With show set, the handler receives LOADING on the main thread before any background
		// work starts.
		if (show) {
			Message msg = new Message();
			msg.what = Constants.LOADING;
			handler.sendMessage(msg);
		}
		super.onPreExecute();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {

		// The two checks are independent, so one object that is both a DataCallback and a Context
		// sets both fields.
		if ((params[0]) instanceof DataCallback) {
			callback = (DataCallback) params[0];
		}
		if ((params[0]) instanceof Context) {
			context = (Context) params[0];
		}

		DataMode mode = new DataMode(context, handler);
		Object result = null;
		// params[1] must be an Integer and params[2] a SparseArray of Request, otherwise these
		// casts throw ClassCastException.
		tag = ((Integer) params[1]).intValue();
		reqs = (SparseArray<Request>) params[2];
		switch (tag) {
		// load contents and question
		case Constants.TENWORDS:
		case Constants.TENPHOTOS:
		case Constants.TENTHINGS:
			// params[3] holds the current list at key 0 and the question at key 1. The same
			// SparseArray is cleared, refilled with the fetched values (either may be null on
			// failure) and returned.
			SparseArray<Object> datas = (SparseArray<Object>) params[3];
			List<Content> contents = (List<Content>) datas.get(0);
			ElevenInfo question = (ElevenInfo)  datas.get(1);
			BaseParser parser_c = new ContentParser();
			// The Request at key 0 drives the content fetch and the one at key 1 the question
			// fetch; each URL is authority plus path.
			Request req_c = reqs.get(0);
			List<Content> fetchedContents = (List<Content>) mode.getData(req_c.authority + req_c.path,
							req_c.paramers,contents,parser_c,get);
			BaseParser parser_q = new QuestionParser();
			Request req_q = reqs.get(1);
			ElevenInfo fetchedQuestion =(ElevenInfo)  mode.getData(req_q.authority + req_q.path,
					req_q.paramers, question, parser_q, get);
			
			datas.clear();
			datas.put(0, fetchedContents);
			datas.put(1, fetchedQuestion);
			result = datas;
			break;
		// store contents in the database
		case Constants.INSERT_CONTENT:
			SparseArray<Object> objs = (SparseArray<Object>) params[3];
			contentList = (List<Content>) objs.get(0);
			ElevenInfo ques = (ElevenInfo)objs.get(1);
			// Both writes use the shared Constants.type, and the result is the row id returned by
			// the content write.
			long rowId = DatabaseUtil.getInstance(context).operateContentDB(
					contentList, Constants.type);
			DatabaseUtil.getInstance(context).operateElevenDB(ques, Constants.type);
			result = rowId;
			break;
		case Constants.QUERY_CONTENT:
			result = DatabaseUtil.getInstance(context).queryContentTable(Constants.type);
			break;
		// favourites
		case Constants.QUERY_FAV:
			result = DatabaseUtil.getInstance(context)
					.queryFav();
			break;
		// comment lists
		case Constants.GET_COMMENTS:
			SparseArray<ArrayList<Comment>> lists = (SparseArray<ArrayList<Comment>>) params[3];
			parser = new CommentsParser();
			req = reqs.get(0);
			result = mode.getData(req.authority + req.path, req.paramers,
					lists, parser, get);
			break;
		// post a comment
		case Constants.SENDMSG:
			Long[] data = (Long[]) params[3];

			parser = new CommentParser();
			req = reqs.get(0);
			result = mode.getData(req.authority + req.path, req.paramers, data,
					parser, get);
			break;
		// requests answered only with a status
		case Constants.DING_CAI:
		case Constants.UPLOAD_USER:
		case Constants.TONGJI:
		case Constants.TONGJI_QUIZ:
			parser = new ScoreParser();
			req = reqs.get(0);
			// These tags yield a Boolean from ScoreParser, true only when the status is "0", or
			// null when both requests fail.
			result = mode.getData(req.authority + req.path, req.paramers, false,
					parser, get);
			break;
		// clear the thumbnail cache
		case Constants.CLEAR_CACHE:
			// Clears the "thumbs" disk cache, and the result is always true.
			DiskLruCache.clearCache(context, "thumbs");
			LogUtil.i("clear", "CLEAR_CACHE");
			result =true;
			break;
		// host lookup
		case Constants.CHECK_URL:
			// The payload array in params[3] is passed along, but the result is the parsed source
			// and target pair.
			String[] host = (String[]) params[3];
			parser = new HostParser();
			req = reqs.get(0);
			result = mode.getData(req.authority + req.path, req.paramers, host,
					parser, get);

			break;
		default:
			// Unknown tags leave result null.
			break;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Both fields come from params[0], so the callback fires only when that object was both a
		// Context and a DataCallback.
		if (context instanceof DataCallback && callback!=null) {
			callback.handle(tag, result);
		}

		super.onPostExecute(result);
	}

	public static void cancelTask() {
		// cancel(true) may interrupt the thread running doInBackground.
		if (workTask != null && !workTask.isCancelled()) 
			workTask.cancel(true);
	}
}
