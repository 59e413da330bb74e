// Stand-in for Google Play services' MarkerOptions: the title of a marker to add.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private String title;

    /** The stand-in map lists its markers without placing them, so the position is not kept. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
