// Stand-in for the GDT ads SDK: the banner's callbacks.
package com.qq.e.ads;

public interface AdListener {
	void onNoAd();

	void onAdReceiv();

	void onBannerClosed();
}
