/*
 * Robolectric tests of the detail screen. Each test parses a JSON title into SearchActivity's
 * static FlixRetrieved and lets a real SearchActivity build the launch intent with a poster
 * bitmap. It then creates DetailActivity from that intent and drives it through start, resume and
 * visible. The tests check the views filled from the title, rating parsing, the link and share
 * intents, restoring without the static, and when the banner and interstitial appear.
 */
package net.evvarix.netflixroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import com.google.gson.Gson;

import net.evvarix.netflixroulette.model.Flix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * A full reply without a poster key; tests make variants by plain string replacement, for
     * example renaming media_url so that field stays null.
     */
    private static final String TITLE = "{\"show_title\":\"Quiet Season\",\"release_year\":2007,\"rating\":\"3.8\","
            + "\"director\":\"Maren Holt\",\"show_cast\":\"Ada Fink\",\"summary\":\"A last winter.\","
            + "\"media_url\":\"https://www.netflix.com/title/70000006\"}";

    /**
     * The exact bitmap the detail screen is expected to show in its thumbnail.
     */
    private final Bitmap mPoster = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);

    /** Opens the detail screen as SearchActivity does once a spin has found the title. */
    private ActivityController<DetailActivity_> open(String json) {
        // Seeds the static that a successful spin fills, so no network request is needed to reach
        // the detail screen.
        SearchActivity.FlixRetrieved = new Gson().fromJson(json, Flix.class);
        ActivityController<SearchActivity_> searchController = Robolectric.buildActivity(SearchActivity_.class).setup();
        SearchActivity search = searchController.get();
        search.launchActivity(mPoster);
        // Runs any work that launchActivity posted to the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing takes SearchActivity off the event bus, which it joins only while resumed, as
        // SearchActivityTest checks.
        searchController.pause();
        Intent intent = shadowOf(search).getNextStartedActivity();
        // Only created here, so a caller can inspect views before start; the ad test relies on
        // this to see the banner still hidden.
        return Robolectric.buildActivity(DetailActivity_.class, intent).create();
    }

    /**
     * Finishes the lifecycle and idles the looper so posted callbacks, such as an ad reporting it
     * has loaded, have run before any assertion.
     */
    private static DetailActivity show(ActivityController<DetailActivity_> controller) {
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void showsTheTitleFoundAndUpCloses() {
        ActivityController<DetailActivity_> controller = open(TITLE);
        DetailActivity activity = show(controller);
        // The title must appear both through the support action bar and on the toolbar view, so
        // the toolbar has to be installed as the action bar.
        assertEquals("Quiet Season", activity.getSupportActionBar().getTitle());
        assertEquals("Quiet Season", activity.mToolBar.getTitle());
        assertEquals(mPoster, ((BitmapDrawable) activity.mImageThumb.getDrawable()).getBitmap());
        // The text "3.8" must become a float rating; the 0.01 tolerance covers float rounding.
        assertEquals(3.8f, activity.mRatingBar.getRating(), 0.01f);
        assertEquals("2007", activity.mReleased.getText().toString());
        assertEquals(activity.getString(R.string.directors) + " Maren Holt", activity.mDirector.getText().toString());
        assertEquals(activity.getString(R.string.cast) + " Ada Fink", activity.mCast.getText().toString());
        // The first character of the cast text must sit in a bold span: the label is bold, and the
        // value follows after a space.
        StyleSpan label = ((Spanned) activity.mCast.getText()).getSpans(0, 1, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, label.getStyle());
        assertEquals("A last winter.", activity.mSummary.getText().toString());

        // Restored after the process died, when SearchActivity's static is gone.
        Bundle saved = new Bundle();
        // Save the state, clear the static, then recreate from the same intent with that bundle;
        // the title must come back without FlixRetrieved.
        controller.saveInstanceState(saved);
        SearchActivity.FlixRetrieved = null;
        assertEquals("Quiet Season", Robolectric.buildActivity(DetailActivity_.class, activity.getIntent()).setup(saved).get().mToolBar.getTitle());

        // The Up item, android.R.id.home, must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingThatIsNotANumberLeavesTheBar() {
        // A rating that is not a number must not throw, and the bar stays at 0.
        DetailActivity activity = show(open(TITLE.replace("\"3.8\"", "\"N/A\"")));
        assertEquals(0f, activity.mRatingBar.getRating(), 0f);
    }

    @Test
    public void netflixButtonOpensTheMediaUrl() {
        DetailActivity activity = show(open(TITLE));
        activity.findViewById(R.id.netflixbutton).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.netflix.com/title/70000006"), view.getData());
    }

    @Test
    public void netflixButtonWithoutUrlDoesNothing() {
        // With the key renamed, media_url stays null, so a click must start no activity.
        DetailActivity activity = show(open(TITLE.replace("\"media_url\"", "\"other\"")));
        activity.findViewById(R.id.netflixbutton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheTitle() {
        DetailActivity activity = show(open(TITLE));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_share));
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the two string resources placed directly around the title, with
        // nothing added between them.
        assertEquals(activity.getString(R.string.sharecontentbegin) + "Quiet Season" + activity.getString(R.string.sharecontentend),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerShowsOnceLoadedAndEveryThirdScreenAnInterstitial() {
        ActivityController<DetailActivity_> controller = open(TITLE);
        View pub = controller.get().findViewById(R.id.pubcontent);
        // The banner container stays hidden until show() lets the ad's loaded callback run. After
        // that it is visible and holds exactly one child.
        assertEquals(View.GONE, pub.getVisibility());
        show(controller);
        assertEquals(View.VISIBLE, pub.getVisibility());
        assertEquals(1, ((android.view.ViewGroup) pub).getChildCount());

        // The view counter is static: open screens until one shows an interstitial, then count.
        for (int opened = 1; opened < 3 && ShadowDialog.getShownDialogs().isEmpty(); opened++) {
            show(open(TITLE));
        }
        // The loop opened at most two more screens, three in all with the first one. So exactly
        // one interstitial must be up by now, whatever count earlier screens left.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The next two screens show nothing, and the third shows the second dialog: if the first
        // came on screen k, the next comes on k + 3.
        show(open(TITLE));
        show(open(TITLE));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        show(open(TITLE));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
