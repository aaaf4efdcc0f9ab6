// Stand-in for the GDT ads SDK: an ad request; with no ads there is nothing to refresh.
package com.qq.e.ads;

public class AdRequest {
	public void setRefresh(int seconds) {
	}
}
