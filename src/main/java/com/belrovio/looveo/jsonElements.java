package com.belrovio.looveo;

/**
 * One search result: the track's name, its duration in seconds, its cover image URL and its audio
 * URL.
 */
public class jsonElements {
    public String name;
    public int duration;
    public String image;
    public String url;

    public jsonElements(String name, int duration, String image, String url) {
        this.name = name;
        this.duration = duration;
        this.image = image;
        this.url = url;
    }
}
