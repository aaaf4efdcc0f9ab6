/*
 * Checks Sputil's once-a-day flags kept in the preferences file "my_sp". needChangeIndexContent
 * stays true for a column number until "save_date_" plus that number holds getDateByNumber(), and
 * turns true again once the stamp is yesterday. dateChang does the same with the plain "save_date"
 * key. The second instance shows that a stamp written through one Sputil is read by another on the
 * same file name, and column 1 shows that stamps are kept per column. Both tests rely on the
 * preferences starting empty.
 */
package com.calravo.tenpics.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calravo.tenpics.MyApplication;

/** The date stamps that decide when Home loads a column from the network instead of the database. */
@RunWith(RobolectricTestRunner.class)
public class SputilTest {

	/**
	 * Yesterday as an int in yyyyMMdd form, so a stamp holding it always differs from today's.
	 * Calendar.add also rolls the month and year back across the first of a month.
	 */
	private static int yesterday() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
	}

	@Test
	public void columnReloadsOncePerDay() {
		MyApplication app = MyApplication.getInstance();
		Sputil home = new Sputil(app, "my_sp");
		assertTrue(home.needChangeIndexContent(app, 2));
		// HomeActivity stamps the column after a network load
		home.setValue("save_date_" + 2, home.getDateByNumber());
		// SplashActivity reads it through its own Sputil
		Sputil splash = new Sputil(app, "my_sp");
		assertFalse(splash.needChangeIndexContent(app, 2));
		assertTrue(splash.needChangeIndexContent(app, 1));
		home.setValue("save_date_2", yesterday());
		assertTrue(splash.needChangeIndexContent(app, 2));
	}

	@Test
	public void dateChangOnlyOnANewDay() {
		Sputil sp = new Sputil(MyApplication.getInstance(), "my_sp");
		assertTrue(sp.dateChang());
		sp.setValue("save_date", sp.getDateByNumber());
		assertFalse(sp.dateChang());
		sp.setValue("save_date", yesterday());
		assertTrue(sp.dateChang());
	}
}
