/*
 * Stand-in for com.kogitune's activity transition, which no registry here serves: starts the
 * intent carrying the image and the screen bounds of the view it comes from.
 */
package com.kogitune.activity_transition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ActivityTransitionLauncher {

    static final String EXTRA_IMAGE = "activity_transition.image";
    static final String EXTRA_BOUNDS = "activity_transition.bounds";

    private final Activity mActivity;
    private View mFrom;
    private Bitmap mBitmap;

    private ActivityTransitionLauncher(Activity activity) {
        mActivity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public ActivityTransitionLauncher from(View from) {
        mFrom = from;
        return this;
    }

    public ActivityTransitionLauncher image(Bitmap bitmap) {
        mBitmap = bitmap;
        return this;
    }

    public void launch(Intent intent) {
        int[] location = new int[2];
        mFrom.getLocationOnScreen(location);
        intent.putExtra(EXTRA_BOUNDS, new Rect(location[0], location[1],
                location[0] + mFrom.getWidth(), location[1] + mFrom.getHeight()));
        intent.putExtra(EXTRA_IMAGE, mBitmap);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
    }
}
