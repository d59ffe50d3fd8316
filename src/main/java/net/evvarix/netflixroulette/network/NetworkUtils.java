/*
 * Runs the title search against the web service and turns each reply into a DataFlixEvent on the
 * event bus. The constructor builds the Retrofit adapter and the FlixService proxy once, and
 * searchFlix forwards its filters plus a fixed key. The callback posts through mEventManager,
 * which NetworkUtils_ sets after construction.
 */
package net.evvarix.netflixroulette.network;

import com.squareup.okhttp.OkHttpClient;

import net.evvarix.netflixroulette.events.EventManager;
import net.evvarix.netflixroulette.events.data.DataFlixEvent;
import net.evvarix.netflixroulette.model.Flix;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

@EBean(scope = EBean.Scope.Singleton)
public class NetworkUtils {

    /**
     * string for our webservice url
     */
    public String WS_URL = "http://netflixroulette.net";

    /**
     * Null until injection runs, so a search must not start before then.
     */
    @Bean
    protected EventManager mEventManager;

    private FlixService mService;
    private RestAdapter mRestAdapter;

    public NetworkUtils() {


        // WS_URL already holds its value here because field initializers run before the
        // constructor body; changing WS_URL afterwards does not change the adapter.
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(WS_URL)
                .setClient(new OkClient(new OkHttpClient()))
                .build();

        // BASIC keeps the request body, which carries the service key, out of the log
        mRestAdapter.setLogLevel(RestAdapter.LogLevel.BASIC);

        mService = mRestAdapter.create(FlixService.class);
    }

    public void searchFlix(String genre, boolean movies, boolean tv, double lowrating, double highrating, String director, String actor, String keyword){

        mService.searchFlix(genre, movies, tv, lowrating, highrating, director, actor, keyword, "YOUR_API_KEY", new Callback<Flix>() {
            @Override
            public void success(Flix flix, Response response) {

                // A null body on success becomes an empty Flix, so listeners see null only on
                // failure.
                mEventManager.postToBus(new DataFlixEvent(flix == null ? new Flix() : flix));

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Any RetrofitError, network or decoding, posts an event holding null.
                mEventManager.postToBus(new DataFlixEvent(null));
            }
        });

    }
}
