// Stand-in for Google Play services' GoogleMap (the maps host app can't run here): a plain map
// that lists each marker as a view with its title in the map fragment's view; a tap on one calls
// the OnMarkerClickListener with that marker.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final ViewGroup view;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(ViewGroup view) {
        this.view = view;
    }

    /** The stand-in map has no zoom. */
    public void setMaxZoomPreference(float maxZoomPreference) {
    }

    public Marker addMarker(MarkerOptions options) {
        TextView markerView = new TextView(view.getContext());
        markerView.setText(options.getTitle());
        final Marker marker = new Marker(markerView);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(markerView);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
