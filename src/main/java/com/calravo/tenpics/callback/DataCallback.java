/*
 * Callback receiving an integer message code and an untyped result object.
 */
package com.calravo.tenpics.callback;

public interface DataCallback {
	public void handle(int what,Object data);
}
