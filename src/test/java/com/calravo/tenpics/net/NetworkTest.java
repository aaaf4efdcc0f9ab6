package com.calravo.tenpics.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.callback.DataCallback;
import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.ListContent;
import com.calravo.tenpics.vo.MyRequest;

import server.ContentServer;

/** The home list request through BetterNetWorkTask, NetRequest, DataHandler and HttpAgent. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/** A screen: a context that takes the results. */
	static class Screen extends ContextWrapper implements DataCallback {
		int tag = -1;
		Object data;

		Screen() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void handle(int what, Object o) {
			tag = what;
			data = o;
		}
	}

	@After
	public void tearDown() {
		ContentServer.reset();
	}

	/** HomeActivity.getDataFromNetWork(2): the JSON of generateParams, posted to index.php. */
	private static Screen requestColumn() {
		TestSupport.server();
		JSONObject json = new JSONObject();
		json.put("app_key", "android");
		json.put("uid", 0L);
		json.put("appTypeId", 2);
		json.put("typeid", 2);
		json.put("net_status", true);
		Screen screen = new Screen();
		MyRequest req = new MyRequest("http://tenpics.example", "/android/index.php", json.toJSONString());
		new BetterNetWorkTask(screen).execute(screen, 2, new NetRequest(req, false, ListContent.class));
		return screen;
	}

	@Test
	public void homeListArrivesAsTenItems() {
		final Screen screen = requestColumn();
		TestSupport.idleUntil(() -> screen.tag == 2);
		ListContent list = (ListContent) screen.data;
		assertEquals(0, list.getStatus());
		assertEquals(2, list.getTagfocus());
		assertEquals(10, list.getList().size());
		for (Content c : list.getList()) {
			assertEquals(2, c.getTypeID());
		}
	}

	@Test
	public void failedRequestReachesHandleWithNull() {
		TestSupport.server();
		ContentServer.stop(); // no answer to the request nor to its retry
		try {
			MyRequest req = new MyRequest("http://tenpics.example", "/android/index.php", "{\"typeid\":2}");
			final Screen screen = new Screen();
			new BetterNetWorkTask(screen).execute(screen, 2, new NetRequest(req, false, ListContent.class));
			TestSupport.idleUntil(() -> screen.tag == 2);
			assertNull(screen.data);
		} finally {
			TestSupport.server();
		}
	}
}
