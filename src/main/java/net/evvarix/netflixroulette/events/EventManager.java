package net.evvarix.netflixroulette.events;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Single instance per app. All events share the static BUS, so any registered listener sees every
 * posted event.
 */
@EBean(scope = EBean.Scope.Singleton)
public class EventManager {

    /**
    * Singleton event bus
    * */
    private final static EventBus BUS = new EventBus();

    @UiThread
    /**
     * Posts an event to the bus, on UI thread; it stays there until removed, so a listener that
     * registers later still gets it.
     * @param event
     */
    public void postToBus(Object event) {
        // Null events are dropped silently rather than passed to the bus.
        if(event != null) {
            BUS.postSticky(event);
        }
    }    

    /**
     * register a listener to the bus, note to unregister
     * @param listener
     */
    public void registerToBus(Object listener) {
        BUS.registerSticky(listener);
    }

    /**
     * removes a posted event from the bus, once handled.
     * @param event
     */
    public void removeFromBus(Object event) {
        BUS.removeStickyEvent(event);
    }

    /**
     * unregister a listener from the bus.
     * @param listener
     */
    public void unRegisterToBus(Object listener){
        // Unregistering an object that was never registered throws inside the bus. That exception
        // is ignored, so calling this twice is harmless.
        try {
            BUS.unregister(listener);
        } catch (Exception e) {}
    }
}
