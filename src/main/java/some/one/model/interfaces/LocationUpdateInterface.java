/*
 * Callback contract that gives a location updater a Context and REST access, and receives each new
 * Location.
 */
package some.one.model.interfaces;

import android.content.Context;

import some.one.backend.RestInterface;
import some.one.model.Location;

public interface LocationUpdateInterface {

    Context getContext();

    RestInterface rest();

    void updateLocation(Location location);
}
