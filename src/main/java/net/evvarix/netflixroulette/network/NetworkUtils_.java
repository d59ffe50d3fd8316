/*
 * Supplies the single shared NetworkUtils and wires its dependency. getInstance_ creates the
 * instance on the first call only, keeping the application context, then init_ sets mEventManager
 * to the shared EventManager_ before the instance is returned, so results are posted on the main
 * thread.
 */
package net.evvarix.netflixroulette.network;

import android.content.Context;

import net.evvarix.netflixroulette.events.EventManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetworkUtils_
    extends NetworkUtils
{

    private static NetworkUtils_ instance_;
    private Context context_;

    private NetworkUtils_(Context context) {
        context_ = context;
    }

    public static NetworkUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NetworkUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mEventManager = EventManager_.getInstance_(context_);
    }

}
