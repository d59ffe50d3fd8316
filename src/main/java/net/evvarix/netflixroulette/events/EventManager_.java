/*
 * Provides one shared EventManager and moves each postToBus call onto the main thread.
 * getInstance_ creates the instance on the first call only, keeping the application context rather
 * than the caller's, and every later call returns that same object.
 */
package net.evvarix.netflixroulette.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventManager_
    extends EventManager
{

    private static EventManager_ instance_;
    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private EventManager_(Context context) {
        context_ = context;
    }

    public static EventManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new EventManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    public void postToBus(final Object event) {
        // Queued on the main looper, so the caller returns at once and the sticky post runs later
        // on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EventManager_.super.postToBus(event);
            }
        });
    }

}
