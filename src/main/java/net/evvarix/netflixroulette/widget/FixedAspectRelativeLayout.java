/*
 * A RelativeLayout that can force its size to a width-to-height ratio read from layout attributes.
 * initRatio reads the ratio and which side is fixed. onMeasure keeps the fixed side from the
 * parent's spec, derives the other side, measures the children with both sizes set as EXACTLY, and
 * stores the result for the two getters.
 */
package net.evvarix.netflixroulette.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.evvarix.netflixroulette.R;

public class FixedAspectRelativeLayout extends RelativeLayout {
    public static final int FIXED_WIDTH = 0x0000;
    public static final int FIXED_HEIGHT = 0x0001;
    int mFixed;

    private int mMeasuredHeight;
    private int mMeasuredWidth;
    float mRatio;

    /**
     * Skips initRatio, so mRatio stays 0 and onMeasure behaves like a plain RelativeLayout.
     */
    public FixedAspectRelativeLayout(Context context) {
        super(context);
    }

    public FixedAspectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRatio(context, attrs);
    }

    public FixedAspectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRatio(context, attrs);
    }

    private void initRatio(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicListItemRelativeLayout);

        // Defaults to 0 when the attribute is absent, which turns the ratio logic off.
        mRatio = a.getFloat(R.styleable.DynamicListItemRelativeLayout_ratio, 0);
        mFixed = a.getInt(R.styleable.DynamicListItemRelativeLayout_fixed, FIXED_WIDTH);
        // Recycled right after reading, since the TypedArray must be returned once its values are
        // read.
        a.recycle();
    }

    @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This check also prevents dividing by a zero ratio below.
        if (mRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The spec modes are ignored; only the sizes count.
            int originWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int originHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            int width = originWidth;
            int height = originHeight;


            // For example, with ratio 1.5 and width 300, height becomes 200. If the height is
            // fixed at 200, width becomes 300. Any other mFixed value keeps both spec sizes. The
            // cast truncates toward zero, and Math.abs turns a negative ratio into a positive
            // size.
            if (mFixed == FIXED_WIDTH) {
                height = Math.abs((int) (originWidth / mRatio));
            } else if(mFixed == FIXED_HEIGHT){
                width = Math.abs((int) (originHeight * mRatio));
            }

            mMeasuredHeight = height;
            mMeasuredWidth = width;

            // Force the computed size on the layout.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * Both getters return 0 until a measure pass runs with a nonzero ratio, because only that
     * branch sets the fields.
     */
    public int getFixedMeasuredHeight() {
        return mMeasuredHeight;
    }

    public int getFixedMeasuredWidth() {
        return mMeasuredWidth;
    }
}
