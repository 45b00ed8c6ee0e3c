/*
 * Carries a url string and an EventParams object together in public fields with plain getters and
 * setters, and validates neither.
 */
package com.cyrelia.play.bean;

public class EventMessage {
    public EventParams params;

    public String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(EventParams params) {
        this.params = params;
    }

    public EventParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }
}
