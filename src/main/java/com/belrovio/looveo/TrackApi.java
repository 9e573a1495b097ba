package com.belrovio.looveo;

/**
 * The search request prefix; the query is appended to it as it is. The system property
 * looveo.search.prefix points it elsewhere.
 */
public class TrackApi {
    public static final String SEARCH_PREFIX = System.getProperty("looveo.search.prefix",
            "https://api.jamendo.com/v3.0/tracks/?client_id=YOUR_JAMENDO_CLIENT_ID&format=json&namesearch=");
}
