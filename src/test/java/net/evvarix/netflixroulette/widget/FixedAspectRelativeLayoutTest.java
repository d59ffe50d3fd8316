/*
 * Inflates the search layout and checks its aspect-image container. Its attributes must give
 * FIXED_WIDTH mode and a ratio of 0.7, so with an exact width of 350 and no height limit it
 * measures 350 / 0.7 = 500 high.
 */
package net.evvarix.netflixroulette.widget;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import net.evvarix.netflixroulette.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedAspectRelativeLayoutTest {

    @Test
    public void measuresTheHeightFromTheFixedWidthAndRatio() {
        FixedAspectRelativeLayout layout = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_search, null).findViewById(R.id.aspectimage);
        assertEquals(FixedAspectRelativeLayout.FIXED_WIDTH, layout.mFixed);
        assertEquals(0.7f, layout.mRatio, 0f);

        // An UNSPECIFIED height spec leaves the height entirely to the ratio.
        layout.measure(makeMeasureSpec(350, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(350, layout.getMeasuredWidth());
        assertEquals(500, layout.getMeasuredHeight());
    }
}
