// Stand-in for Google Play services' location LocationListener: hears a position that the fused
// location stand-in forwards from the platform.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
