/*
 * Checks the profile screen's QQ sign-in, nickname changes and sign-out. The tests read and set
 * the "my_sp" values the screen uses and inspect the last login.php request the test server
 * recorded. A sign-in stores openid, qq_name and uid; sign-out removes the QQ keys and closes the
 * screen.
 */
package com.calravo.tenpics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.calravo.tenpics.R;
import com.calravo.tenpics.TestSupport;
import com.calravo.tenpics.util.Sputil;

import server.ContentServer;

/** The profile screen: nickname, QQ binding (QQ sign-in) and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class RegTest {
	private Sputil sp;

	@Before
	public void setUp() {
		TestSupport.server();
		ContentServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		sp = new Sputil(app, "my_sp");
	}

	private RegActivity open() {
		RegActivity a = Robolectric.buildActivity(RegActivity.class).setup().get();
		FavTest.settle();
		return a;
	}

	/**
	 * Types a nickname into the field and presses submit, as a user would.
	 */
	private static void submit(RegActivity a, String nick) {
		((EditText) a.findViewById(R.id.et_setting_nick)).setText(nick);
		a.findViewById(R.id.iv_submit).performClick();
	}

	@Test
	public void qqSignInAsksTheQQProfileAndGetsAUid() {
		final RegActivity a = open();
		assertEquals("QQ登录", ((TextView) a.findViewById(R.id.tv_bangding)).getText().toString());
		a.findViewById(R.id.ll_bangding).performClick();
		TestSupport.idleUntil(() -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String openid = sp.getValue("openid", null);
		// The default nickname is "QQ用户" followed by the openid's last four characters; an openid
		// "ABCDEFGH" would give "QQ用户EFGH".
		assertEquals("QQ用户" + openid.substring(openid.length() - 4), sp.getValue("qq_name", null));
		assertEquals(openid, ContentServer.last("login.php").getString("openid"));
		// A positive uid shows the server assigned one; the same number is shown in tv_user_id.
		assertTrue(sp.getValue("uid", 0L) > 0);
		assertEquals("" + sp.getValue("uid", 0L), ((TextView) a.findViewById(R.id.tv_user_id)).getText().toString());
		assertEquals("退出QQ登录", ((TextView) a.findViewById(R.id.tv_bangding)).getText().toString());
	}

	@Test
	public void nicknameIsSetOrRefusedAndSignOutForgetsTheQQKeys() {
		sp.setValue("openid", "OPENID7");
		sp.setValue("token", "TOKEN");
		sp.setValue("qq_name", "旧名字");
		sp.setValue("uid", 7L);
		RegActivity a = open();
		submit(a, "新名字");
		TestSupport.idleUntil(() -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("新名字", sp.getValue("qq_name", null));
		submit(a, "路人甲"); // another user's name
		TestSupport.idleUntil(() -> "昵称中包含不符合要求的字符，修改失败".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal, the field shows the last accepted nickname again.
		assertEquals("新名字", ((EditText) a.findViewById(R.id.et_setting_nick)).getText().toString());
		submit(a, "");
		// An empty nickname is refused on the spot. The toast is read without waiting, and the
		// assert below shows no request went out for it.
		assertEquals("昵称栏还空着", ShadowToast.getTextOfLatestToast());
		assertEquals("路人甲", ContentServer.last("login.php").getString("nickname"));
		a.findViewById(R.id.ll_bangding).performClick();
		assertEquals("已退出QQ登录", ShadowToast.getTextOfLatestToast());
		// Sign-out removes openid, token and qq_name.
		assertNull(sp.getValue("openid", null));
		assertNull(sp.getValue("token", null));
		assertNull(sp.getValue("qq_name", null));
		assertTrue(a.isFinishing());
	}
}
