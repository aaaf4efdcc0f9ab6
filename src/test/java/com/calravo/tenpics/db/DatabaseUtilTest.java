package com.calravo.tenpics.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calravo.tenpics.vo.Content;
import com.calravo.tenpics.vo.RequestSingInfo;

/** Favourites and the cached quiz, kept in SQLite through DatabaseUtil. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

	@After
	public void tearDown() {
		DatabaseUtil.destory();
	}

	private static Content item(long id, int type, int day) {
		Content c = new Content();
		c.setId(id);
		c.setTypeID(type);
		c.setText("text " + id);
		c.setIsGif("0");
		c.setIsFav(1);
		c.setDatetime(day);
		return c;
	}

	@Test
	public void favouritesAreAddedListedAndCancelled() {
		DatabaseUtil db = DatabaseUtil.getInstance(RuntimeEnvironment.getApplication());
		db.operateFrovite(item(5, 2, 20240101), true);
		db.operateFrovite(item(7, 1, 20240102), true);
		db.operateFrovite(item(7, 1, 20240102), true);
		List<Content> favs = db.queryFav();
		assertEquals(2, favs.size());
		assertEquals(7, favs.get(0).getId()); // newest day first
		assertEquals("text 5", favs.get(1).getText());
		// offline cancel, as BasePageActivity does it: drop the favourite, keep the cancel for the sync
		db.operateFrovite(favs.get(1), false);
		db.cancelFar(5, 2);
		favs = db.queryFav();
		assertEquals(1, favs.size());
		assertEquals(7, favs.get(0).getId());
		List<RequestSingInfo> cancels = db.queryCancelFav();
		assertEquals(1, cancels.size());
		assertEquals(5, cancels.get(0).getId());
		assertEquals(2, cancels.get(0).getTagid());
	}

	@Test
	public void noCachedQuizIsNull() {
		// Home takes a non-null quiz for a cached one and would show it empty.
		assertNull(DatabaseUtil.getInstance(RuntimeEnvironment.getApplication()).queryQuestionTable(2));
	}

	@Test
	public void contentIsCountedBeforeTheDatabaseCloses() {
		assertEquals(0, DatabaseUtil.getInstance(RuntimeEnvironment.getApplication()).getContentNum());
	}
}
