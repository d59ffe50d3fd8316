/*
 * Stand-in for Google Mobile Ads' interstitial, which no registry here serves: it fetches
 * nothing, reports it loaded on the main thread after loadAd returns, and shows a plain
 * full-screen placeholder that Back closes.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {

    private final Context mContext;
    private AdListener mListener;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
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

    /**
     * Shows even if no ad loaded; the real one then shows nothing.
     */
    public void show() {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(mContext);
        text.setText("Advertisement");
        text.setGravity(Gravity.CENTER);
        dialog.setContentView(text);
        dialog.show();
    }
}
