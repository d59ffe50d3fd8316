/*
 * Holds one title from the search service's JSON reply, with getters only, so its fields are set
 * solely by parsing. A key absent from the reply leaves its field at the Java default: null for
 * the strings, 0 for release_year. Being Serializable lets a title travel in an Intent or Bundle.
 */
package net.evvarix.netflixroulette.model;

import java.io.Serializable;

/**
 * A title as the web service replies it; Retrofit's Gson fills the fields by their JSON names.
 */
public class Flix implements Serializable {

    private String show_title;
    private int release_year;
    /**
     * Kept as text because the reply may carry a rating that is not a number, such as "N/A" in
     * DetailActivityTest.
     */
    private String rating;
    private String director;
    private String show_cast;
    private String summary;
    private String poster;
    private String media_url;

    public String getShow_title() {
        return show_title;
    }

    public int getRelease_year() {
        return release_year;
    }

    public String getRating() {
        return rating;
    }

    public String getDirector() {
        return director;
    }

    public String getShow_cast() {
        return show_cast;
    }

    public String getSummary() {
        return summary;
    }

    public String getPoster() {
        return poster;
    }

    public String getMedia_url() {
        return media_url;
    }
}
