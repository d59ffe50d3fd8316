/*
 * Stand-in for Google Mobile Ads' banner, which no registry here serves: it fetches nothing and
 * shows a plain placeholder, reporting it loaded on the main thread after loadAd returns.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener mListener;

    public AdView(Context context) {
        super(context);
        setText("Advertisement");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        setGravity(Gravity.CENTER);
    }

    /**
     * Ignored here; the real AdView throws in loadAd unless the unit ID was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.mHeightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mListener = null;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }
}
