/*
 * Robolectric tests of the search form against a local HTTP service that is started once per class
 * on a free loopback port. Before each test, the http.proxyHost and http.proxyPort properties send
 * the app's plain HTTP through that service, so the app's own request lands there unchanged.
 * Network work runs on real background threads while settle() pumps the main looper. Because of
 * that, tests wait on visible results: the loading view hiding, a toast, or a started detail
 * activity.
 */
package net.evvarix.netflixroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.squareup.okhttp.ConnectionPool;

import flixserver.FlixServer;

import net.evvarix.netflixroulette.events.EventManager_;
import net.evvarix.netflixroulette.events.data.DataFlixEvent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Shared by every test. Its forms list is cleared before each test, so index 0 is that test's
     * first request.
     */
    private static FlixServer sService;
    /**
     * Static so that closeScreens can reach controllers created by the static open helpers.
     */
    private static final List<ActivityController<SearchActivity_>> sOpened = new ArrayList<>();

    @BeforeClass
    public static void startService() throws IOException {
        // Port 0 lets the system pick any free port; port() reads back the one actually bound.
        sService = new FlixServer(0);
    }

    @AfterClass
    public static void stopService() {
        sService.stop();
    }

    @Before
    public void pointAtService() {
        // Routing plain HTTP through a proxy at the local service makes requests for the real
        // service URL arrive here without changing the app.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sService.port()));
        sService.forms.clear();
    }

    /** Pauses the screens a test opened, so that they leave the event bus as the app does. */
    @After
    public void closeScreens() {
        // Cleared so that a proxy setting pointing at this class's server does not outlive the
        // test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        for (ActivityController<SearchActivity_> controller : sOpened) {
            controller.pause();
        }
        sOpened.clear();
    }

    /** Runs the main looper and its clock until done holds, while the background threads work. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s of both looper clock and wall time. The loop stops
        // as soon as done holds, and the assert below fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // idleFor advances the paused main looper's clock so that delayed main-thread work
            // runs, while the sleep gives the background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static SearchActivity open() {
        return open(null).get();
    }

    private static ActivityController<SearchActivity_> open(Intent intent) {
        ActivityController<SearchActivity_> controller = Robolectric.buildActivity(SearchActivity_.class, intent).setup();
        sOpened.add(controller);
        return controller;
    }

    private static void awaitDetail(SearchActivity activity) throws InterruptedException {
        // Both conditions are awaited, because starting the detail screen and hiding the loading
        // view are separate steps; awaiting only one could race the other.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        settle(() -> activity.mLoadingView.getVisibility() == View.GONE);
    }

    private static int posterColour(SearchActivity activity) {
        // Only the top-left pixel is read, which is enough to tell apart posters whose colour
        // differs there.
        return ((BitmapDrawable) activity.mImageThumb.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void launcherOpensTheSearchForm() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must name SearchActivity_, the subclass these tests build,
        // not SearchActivity.
        assertEquals(SearchActivity_.class.getName(), launcher.getComponent().getClassName());

        ActivityController<SearchActivity_> controller = open(launcher);
        SearchActivity activity = controller.get();
        assertEquals(app.getString(R.string.app_name), activity.mToolBar.getTitle());
        String[] genres = app.getResources().getStringArray(R.array.values);
        assertEquals(genres.length, activity.mSpinner.getCount());
        // Comparing item 1 checks that the spinner is filled from R.array.values in order.
        assertEquals(genres[1], activity.mSpinner.getItemAtPosition(1).toString());
        assertEquals(5f, activity.mRatingEnd.getRating(), 0f);
        // Without the sw600dp qualifier the screen is locked to sensor portrait;
        // tabletsRotateFreely checks the other case.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());

        // On the event bus only while resumed: a reply that came while paused is handled on resume, once.
        activity.mLoadingView.setVisibility(View.VISIBLE);
        controller.pause();
        // An event with null data still has to hide the loading view once it is delivered.
        EventManager_.getInstance_(activity).postToBus(new DataFlixEvent(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.mLoadingView.getVisibility());
        controller.resume();
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
        // Shown again so that a second delivery on the next resume would be detected.
        activity.mLoadingView.setVisibility(View.VISIBLE);
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.mLoadingView.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsRotateFreely() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, open().getRequestedOrientation());
    }

    @Test
    public void spinPostsTheFormAndOpensTheTitleFound() throws InterruptedException {
        SearchActivity activity = open();
        // Position 3 must be sent as the fourth entry of R.array.keys, which runs parallel to the
        // values shown.
        activity.mSpinner.setSelection(3);
        activity.mDirector.setText("Ines Varga");
        activity.mSearch.performClick();
        // The loading view shows at once on the click, before any reply arrives.
        assertEquals(View.VISIBLE, activity.mLoadingView.getVisibility());
        awaitDetail(activity);

        Map<String, String> form = sService.forms.get(0);
        assertEquals(activity.getResources().getStringArray(R.array.keys)[3], form.get("genre"));
        assertEquals("Ines Varga", form.get("director"));
        // These values come from controls left untouched: movies defaults to true, and the upper
        // rating of 5 is sent as "5.0".
        assertEquals("true", form.get("movies"));
        assertEquals("5.0", form.get("highrating"));
        assertEquals(DetailActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Salt and Stone", SearchActivity.FlixRetrieved.getShow_title());
        // This colour differs from the one in the fallback test, so it shows that the downloaded
        // poster is the one displayed.
        assertEquals(Color.rgb(0xB7, 0x1C, 0x1C), posterColour(activity));
    }

    @Test
    public void posterThatFailsFallsBackToTheBundledOne() throws InterruptedException {
        SearchActivity activity = open();
        // The director selects a title whose poster fails to load; the detail screen must still
        // open, with the bundled image.
        activity.mDirector.setText("Hugo Baptiste");
        activity.mSearch.performClick();
        awaitDetail(activity);
        assertEquals("Night Shift Bakery", SearchActivity.FlixRetrieved.getShow_title());
        assertEquals(Color.rgb(0x60, 0x7D, 0x8B), posterColour(activity));
    }

    @Test
    public void spinThatMatchesNothingSaysSo() throws InterruptedException {
        final SearchActivity activity = open();
        activity.mKeyword.setText("no such title");
        activity.mSearch.performClick();
        // No detail screen opens here, so only the loading view can be awaited.
        settle(() -> activity.mLoadingView.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.error_spin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServiceShowsTheError() throws Exception {
        // Binding and then closing a socket yields a port nothing listens on, so the proxy
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Evicting pooled connections keeps a kept-alive connection to the working proxy from
        // being reused instead of the closed port.
        ConnectionPool.getDefault().evictAll();
        final SearchActivity activity = open();
        activity.mSearch.performClick();
        settle(() -> activity.mLoadingView.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busySearchIgnoresTapsAndBack() throws InterruptedException {
        final SearchActivity activity = open();
        // The second tap and Back come while the request is running and must both be ignored: the
        // screen stays open and the service receives only one form.
        activity.mSearch.performClick();
        activity.mSearch.performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        awaitDetail(activity);
        assertEquals(1, sService.forms.size());
    }
}
