/*
 * Stand-in for com.kogitune's activity transition, which no registry here serves: puts the image
 * that ActivityTransitionLauncher sent on the target view and moves it from where the source view
 * stood to its own place.
 */
package com.kogitune.activity_transition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ActivityTransition {

    private final Intent mIntent;
    private ImageView mTarget;
    private int mDuration;

    private ActivityTransition(Intent intent) {
        mIntent = intent;
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition to(ImageView target) {
        mTarget = target;
        return this;
    }

    public ActivityTransition duration(int duration) {
        mDuration = duration;
        return this;
    }

    /** Animates only on the first start, not when the activity is recreated. */
    public void start(Bundle savedInstanceState) {
        mTarget.setImageBitmap((Bitmap) mIntent.getParcelableExtra(ActivityTransitionLauncher.EXTRA_IMAGE));
        final Rect from = mIntent.getParcelableExtra(ActivityTransitionLauncher.EXTRA_BOUNDS);
        if (savedInstanceState != null || from == null) {
            return;
        }
        mTarget.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mTarget.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mTarget.getWidth() == 0 || mTarget.getHeight() == 0) {
                    return true;
                }
                int[] location = new int[2];
                mTarget.getLocationOnScreen(location);
                mTarget.setPivotX(0);
                mTarget.setPivotY(0);
                mTarget.setScaleX((float) from.width() / mTarget.getWidth());
                mTarget.setScaleY((float) from.height() / mTarget.getHeight());
                mTarget.setTranslationX(from.left - location[0]);
                mTarget.setTranslationY(from.top - location[1]);
                mTarget.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                        .setDuration(mDuration);
                return true;
            }
        });
    }
}
