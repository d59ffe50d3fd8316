/*
 * Carries one search result, a Flix, from the network callback to bus listeners; NetworkUtils
 * posts it with a null Flix when the request fails.
 */
package net.evvarix.netflixroulette.events.data;

import net.evvarix.netflixroulette.model.Flix;

public class DataFlixEvent {

    private Flix mFlix;

    public DataFlixEvent(Flix flix) {
        mFlix = flix;
    }

    public Flix getmFlix() {
        return mFlix;
    }

    public void setmFlix(Flix aFlix) {
        mFlix = aFlix;
    }

    @Override
    public String toString() {
        return "DataFlixEvent{" +
                "mFlix=" + mFlix +
                '}';
    }
}
