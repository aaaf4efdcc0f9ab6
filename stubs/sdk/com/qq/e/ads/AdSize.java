// Stand-in for the GDT ads SDK: banner sizes.
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
