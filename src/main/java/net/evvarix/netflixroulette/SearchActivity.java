/*
 * Runs the search form and the hand-off to DetailActivity. onSearch shows the loading overlay and
 * asks mNetworkUtils for a title, whose answer arrives as a DataFlixEvent on the main thread. On
 * success the Flix goes into the static FlixRetrieved, the poster is fetched in the background
 * with a bundled fallback, a circular reveal plays from the search button, and after two 250 ms
 * background pauses DetailActivity opens with an image transition and the overlay is hidden.
 * mLoadingView's visibility acts as the busy flag for repeat searches and the back key.
 */
package net.evvarix.netflixroulette;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.kogitune.activity_transition.ActivityTransitionLauncher;
import com.squareup.picasso.Picasso;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;
import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import net.evvarix.netflixroulette.events.data.DataFlixEvent;
import net.evvarix.netflixroulette.model.Flix;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
public class SearchActivity extends FlixActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolBar;

    @ViewById(R.id.spinner)
    Spinner mSpinner;

    @ViewById(R.id.actor)
    EditText mActor;
    @ViewById(R.id.director)
    EditText mDirector;
    @ViewById(R.id.keyword)
    EditText mKeyword;
    @ViewById(R.id.check_movie)
    CheckBox mCheckMovie;

    @ViewById(R.id.check_tvshow)
    CheckBox mCheckTV;

    @ViewById(R.id.ratingBarBegin)
    RatingBar mRatingStart;
    @ViewById(R.id.ratingBarEnd)
    RatingBar mRatingEnd;

    @ViewById(R.id.loading_view)
    View mLoadingView;

    @ViewById(R.id.searchprogress)
    View mSearchProgress;

    @ViewById(R.id.loadingImage)
    RevealFrameLayout mLoadingImage;

    @ViewById(R.id.search)
    View mSearch;
    @ViewById(R.id.imagethumb)
    ImageView mImageThumb;

    @ViewById(R.id.aspectimage)
    View mAspectImage;
    private SupportAnimator animator;


    /**
     * Read by DetailActivity when it has no saved Flix; the title is shared through this static
     * field rather than through the intent.
     */
    public static Flix FlixRetrieved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
    }

    @AfterViews
    public void buildView() {
        setSupportActionBar(mToolBar);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.values, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
    }

    @Click(R.id.search)
    public void onSearch() {
        // A search is already running; the tap is ignored until the overlay is hidden again.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mSearchProgress.setVisibility(View.VISIBLE);
        // The spinner shows R.array.values but the query uses the entry at the same position in
        // R.array.keys, so both arrays must keep the same order and length.
        mNetworkUtils.searchFlix(getResources().getStringArray(R.array.keys)[mSpinner.getSelectedItemPosition()],
                mCheckMovie.isChecked(), mCheckTV.isChecked(), mRatingStart.getRating(), mRatingEnd.getRating(), mDirector.getText().toString(),
                mActor.getText().toString(), mKeyword.getText().toString());
    }

    @Click(R.id.fakeclick)
    public void onFakeClick() {
        // Used to consumme click
    }

    @Override
    public void onBackPressed() {
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            // Back is ignored while the loading overlay is visible.
            super.onBackPressed();
        }
    }

    /**
     * Picasso's get() loads synchronously, so it runs on a background thread; a failed poster URL
     * falls back to the bundled poster, and only if that also fails is the error shown.
     */
    @Background
    public void loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(this).load(url).get();
            launchAnimation(bitmap);
        } catch (IOException e) {
            try {
                bitmap = Picasso.with(this).load(R.drawable.poster).get();
                launchAnimation(bitmap);
            } catch (IOException e1) {
                e1.printStackTrace();
                handleError();
            }
        }

    }

    @UiThread
    public void launchAnimation(final Bitmap bitmap) {
        mImageThumb.setImageBitmap(bitmap);
        mLoadingImage.setVisibility(View.VISIBLE);
        mSearchProgress.setVisibility(View.GONE);

        // Center of the search button in its parent's coordinates, e.g. left 100 and right 300
        // give cx 200.
        int cx = (mSearch.getLeft() + mSearch.getRight()) / 2;
        int cy = (mSearch.getTop() + mSearch.getBottom()) / 2;

        // The reveal grows from radius 0 to the larger side of mAspectImage, e.g. 1280 for a 720
        // by 1280 view, over 1000 ms.
        int finalRadius = Math.max(mAspectImage.getWidth(), mAspectImage.getHeight());

        animator =
                ViewAnimationUtils.createCircularReveal(mAspectImage, cx, cy, 0, finalRadius);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // The detail screen is launched only once the reveal has finished.
                launchBackgroundActivity(bitmap);
                animator = null;
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        animator.start();
    }

    @UiThread
    public void handleError() {
        mLoadingView.setVisibility(View.GONE);
        mSearchProgress.setVisibility(View.GONE);
        Toast.makeText(this, "Problem during image loading", Toast.LENGTH_LONG).show();
    }

    public void onEventMainThread(DataFlixEvent event) {
        mEventManager.removeFromBus(event);
        // A missing event or Flix gives the generic error message; a Flix without a title gives
        // error_spin instead.
        if (event == null || event.getmFlix() == null || event.getmFlix().getShow_title() == null) {
            mLoadingView.setVisibility(View.GONE);
            mSearchProgress.setVisibility(View.GONE);
            Toast.makeText(this, event != null && event.getmFlix() != null ? R.string.error_spin : R.string.error, Toast.LENGTH_LONG).show();
        } else {
            Log.e("tag", "event " + event.getmFlix());
            // Set before the poster loads, so it already holds the new title when DetailActivity
            // reads it.
            FlixRetrieved = event.getmFlix();
            loadBitmap(event.getmFlix().getPoster());
        }
    }


    @Background
    public void launchBackgroundActivity(Bitmap bitmap) {
        try {
            // The 250 ms pause runs on a background thread, so the UI thread is not blocked while
            // waiting.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        launchActivity(bitmap);
    }

    @UiThread
    public void launchActivity(Bitmap bitmap) {
        // DetailActivity_ is the subclass AndroidAnnotations generates; the bitmap goes to the
        // launcher so the next screen can animate from mImageThumb.
        final Intent intent = DetailActivity_.intent(this).get();
        ActivityTransitionLauncher.with(this).from(mImageThumb).image(bitmap).launch(intent);
        // The overlay is hidden 250 ms after the launch, so it still covers the form while the
        // transition begins.
        launchGonifyLoading();
    }

    @Background
    public void launchGonifyLoading(){
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        gonifyLoading();
    }

    @UiThread
    public void gonifyLoading(){
        // Hiding mLoadingView re-enables searching and the back key.
        mLoadingView.setVisibility(View.GONE);
        mSearchProgress.setVisibility(View.GONE);
        mLoadingImage.setVisibility(View.GONE);
    }

}
