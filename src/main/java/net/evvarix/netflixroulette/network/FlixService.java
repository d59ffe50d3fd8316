/*
 * Describes the random-title request as a Retrofit form-encoded POST to /core/random.php, where
 * each annotated parameter is sent as a form field of that name. The method returns nothing and
 * delivers either the decoded Flix or an error through the callback.
 */
package net.evvarix.netflixroulette.network;

import net.evvarix.netflixroulette.model.Flix;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface FlixService {

    @FormUrlEncoded
    @POST("/core/random.php")

    void searchFlix(@Field("genre") String genre,
                    @Field("movies") boolean movies,
                    @Field("tv") boolean tv,
                    @Field("lowrating") double lowrating,
                    @Field("highrating") double highrating,

                    @Field("director") String director,
                    @Field("actor") String actor,
                    @Field("keyword") String keyword,

                    @Field("key") String key,
                     Callback<Flix> flixCallback);
}
