/*
 * Stand-in for Google Mobile Ads, which no registry here serves: a banner's height in dp.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Fixed at 50 dp; the real smart banner is 32, 50 or 90 dp by screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }
}
