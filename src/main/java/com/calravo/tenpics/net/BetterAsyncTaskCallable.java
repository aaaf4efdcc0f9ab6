package com.calravo.tenpics.net;

/**
 * 后台网络请求Callable
 * 
 */
public interface BetterAsyncTaskCallable<ParameterT, ProgressT, ReturnT> {
	/**
	 * 后台网络请求call接口
	 * 
	 * @param task
	 * @return
	 * @throws Exception
	 */
	public ReturnT call(BetterAsyncTask<ParameterT, ProgressT, ReturnT> task)
			throws Exception;
}
