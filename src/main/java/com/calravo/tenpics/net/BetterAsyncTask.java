/*
 * Wraps AsyncTask so subclasses override before, doCheckedInBackground, after and handleError,
 * while the framework hooks are final here. An exception thrown in the background is caught,
 * stored and reported on the main thread instead of escaping the worker thread.
 */
package com.calravo.tenpics.net;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 后台任务: doCheckedInBackground runs off the main thread; before, and then after with its result
 * or handleError with its exception, run on the main thread with the context the task was made
 * with.
 */
public abstract class BetterAsyncTask<ParameterT, ProgressT, ReturnT> extends
		AsyncTask<ParameterT, ProgressT, ReturnT> {

	private final Context context;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes the write
	 * visible to the main thread.
	 */
	private Exception error;

	public BetterAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected final void onPreExecute() {
		before(context);
	}

	protected void before(Context context) {
	}

	@Override
	protected final ReturnT doInBackground(ParameterT... params) {
		try {
			return doCheckedInBackground(context, params);
		} catch (Exception e) {
			error = e;
			// This null result is not used, because onPostExecute takes the error branch.
			return null;
		}
	}

	/** The base task has no work of its own: its result is null. */
	protected ReturnT doCheckedInBackground(Context context, ParameterT... params) throws Exception {
		return null;
	}

	protected abstract void handleError(Context context, Exception error);

	protected abstract void after(Context context, ReturnT result);

	@Override
	protected final void onPostExecute(ReturnT result) {
		// Background work that returns null without throwing still goes to after, with a null
		// result.
		if (error != null) {
			handleError(context, error);
		} else {
			after(context, result);
		}
	}
}
