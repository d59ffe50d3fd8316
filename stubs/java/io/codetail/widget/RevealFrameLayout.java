/*
 * Stand-in for io.codetail's RevealFrameLayout, which no registry here serves. The reveal is
 * drawn by the framework (see io.codetail.animation.ViewAnimationUtils), so a plain FrameLayout.
 */
package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
