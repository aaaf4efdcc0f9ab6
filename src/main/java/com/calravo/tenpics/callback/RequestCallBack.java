package com.calravo.tenpics.callback;

/**
 * 凡是需要发送请求的类，该类类实现此接口
 */
public interface RequestCallBack {

    /**
     * 取得请求的url
     * 
     * @return 返回请求的地址
     */
    String getRequestUrl(String... params);
    
}
