/*
 * Shows the details of one Flix chosen on the search screen: title in the toolbar, rating stars,
 * release year, director, cast and summary, with a button that opens the media URL and a share
 * action. buildView runs once the views are injected, takes the Flix from saved state or from
 * SearchActivity.FlixRetrieved, fills the views and then calls displayPub, which loads a banner
 * and, on every third opened detail screen, an interstitial.
 */
package net.evvarix.netflixroulette;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kogitune.activity_transition.ActivityTransition;

import net.evvarix.netflixroulette.model.Flix;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_detail)
@OptionsMenu(R.menu.activity_detail)
public class DetailActivity extends FlixActivity {

    private static final String BANNIER_PRINCIPAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    /**
     * Number of opened detail screens per interstitial; NB_VIEW is static, so its count carries
     * over between instances within one process.
     */
    private static final int NB_VIEW_TO_SHOW_AD = 3;
    private static int NB_VIEW = 0;
    /**
     * Kept from onCreate because buildView, which takes no arguments, needs it for the image
     * transition.
     */
    private Bundle savedInstanceState;
    private AdView adView;
    private InterstitialAd mInterstitial;

    @ViewById(R.id.toolbar)
    Toolbar mToolBar;

    @ViewById(R.id.imagethumb)
    ImageView mImageThumb;

    @ViewById(R.id.released)
    TextView mReleased;

    @ViewById(R.id.director)
    TextView mDirector;

    @ViewById(R.id.ratingBar)
    RatingBar mRatingBar;

    @ViewById(R.id.cast)
    TextView mCast;

    @ViewById(R.id.summary)
    TextView mSummary;

    @InstanceState
    Flix mFlix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @AfterViews
    public void buildView() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Plays a 500 ms image transition into mImageThumb, reading its data from the launching
        // intent.
        ActivityTransition.with(getIntent()).to(mImageThumb).duration(500).start(savedInstanceState);
        // Reads the static set by SearchActivity just before launching; a screen recreated after
        // the process died gets mFlix back from its saved state instead.
        if (mFlix == null) {
            mFlix = SearchActivity.FlixRetrieved;
        }
        // From here on mFlix must be non-null, so FlixRetrieved has to be set before this screen
        // starts.
        getSupportActionBar().setTitle(mFlix.getShow_title());

        try {
            // The rating arrives as text, e.g. "3.5" gives 3.5 stars; text that does not parse
            // leaves the bar at its default.
            mRatingBar.setRating((float) Double.parseDouble(mFlix.getRating()));
        } catch (Exception e) {

        }

        // Assumes a LayerDrawable with at least three layers. DST_IN with opaque white leaves
        // layers 0 and 1 as drawn, while SRC_IN paints layer 2 white within its shape.
        LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        stars.getDrawable(1).setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        stars.getDrawable(2).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        mReleased.setText(mFlix.getRelease_year() + "");
        // Only the label is bolded; the director and cast values go into the HTML as they are, so
        // any markup in them is also interpreted.
        mDirector.setText(Html.fromHtml("<b>" + getString(R.string.directors) + "</b> " + mFlix.getDirector()));
        mCast.setText(Html.fromHtml("<b>" + getString(R.string.cast) + "</b> " + mFlix.getShow_cast()));
        mSummary.setText(mFlix.getSummary());

        displayPub();
    }

    /**
     * Puts a fresh smart banner in the pubcontent container; removeAllViews keeps just one banner
     * there, and the container stays GONE until onAdLoaded, so a failed load leaves no empty
     * space.
     */
    private void displayPub() {
        adView = new AdView(this);
        adView.setAdUnitId(BANNIER_PRINCIPAL);
        adView.setAdSize(AdSize.SMART_BANNER);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.pubcontent);
        layout.removeAllViews();
        layout.addView(adView);
        AdRequest adRequestBannier = new AdRequest.Builder()
                .build();
        layout.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
            }
        });

        adView.loadAd(adRequestBannier);

        NB_VIEW++;
        // With NB_VIEW_TO_SHOW_AD at 3, the first and second screens get only the banner; the
        // third brings NB_VIEW to 3, requests an interstitial and resets the count to 0.
        if (NB_VIEW >= NB_VIEW_TO_SHOW_AD) {

            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(INTERSTITIAL);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitial.loadAd(adRequest);


            // The listener is set after loadAd; it shows the interstitial as soon as loading
            // finishes, unless the user has closed this screen by then.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (!isFinishing()) {
                        mInterstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
            NB_VIEW = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // adView is created in displayPub, so this relies on buildView having run.
        adView.destroy();
        super.onDestroy();
    }

    @Click(R.id.netflixbutton)
    public void onNetflixClicked() {
        // If no activity can handle the media URL, the exception is caught and the tap does
        // nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mFlix.getMedia_url())));
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        // The up arrow enabled in buildView closes this screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }


    @OptionsItem(R.id.action_share)
    void onShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharecontentbegin) + mFlix.getShow_title() + getString(R.string.sharecontentend));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}
