/*
 * Base of SearchActivity and DetailActivity: it sets the allowed orientation and keeps each screen
 * registered with the EventManager bus only between onResume and onPause.
 */
package net.evvarix.netflixroulette;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import net.evvarix.netflixroulette.events.EventManager;
import net.evvarix.netflixroulette.events.data.DataEvent;
import net.evvarix.netflixroulette.network.NetworkUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class FlixActivity extends ActionBarActivity {

    @Bean
    protected EventManager mEventManager;

    @Bean
    protected NetworkUtils mNetworkUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets, flagged by the isTablet boolean resource, may rotate freely; other devices stay
        // in portrait either way up.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; events posted while paused are delivered on resume.
        mEventManager.registerToBus(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEventManager.unRegisterToBus(this);
    }


    /**
     * Empty handler for the base DataEvent type; subclasses add handlers for specific events.
     */
    public void onEventMainThread(DataEvent event) {
    }
}
