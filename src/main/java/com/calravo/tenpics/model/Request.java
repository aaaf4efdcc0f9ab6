/*
 * Public mutable fields with no checks; each stays null until the caller assigns it.
 */
package com.calravo.tenpics.model;

/** One request of the older NetWorkTask: authority + path, with a JSON text as its parameters. */
public class Request {
	public String authority;
	public String path;
	public String paramers;
}
