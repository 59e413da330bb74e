// Stand-in for Google Play services' Marker: a marker on the stand-in map, shown by its view
// (the title, with the icon above it once one is set); it keeps its tag.
package com.google.android.gms.maps.model;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

public class Marker {
    private final TextView view;
    private Object tag;

    public Marker(TextView view) {
        this.view = view;
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(view.getResources(), icon.bitmap), null, null);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
