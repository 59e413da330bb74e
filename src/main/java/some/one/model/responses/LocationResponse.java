/*
 * Pairs a reply status with one Location payload. getData hands out the same object as getLocation
 * but typed as Object, so callers that go through ResponseInterface must cast it back to Location.
 */
package some.one.model.responses;

import some.one.model.Location;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class LocationResponse implements ResponseInterface{

    private ResponseStatus status;
    private Location location;

    public LocationResponse(ResponseStatus status, Location location){
        this.status = status;
        this.location = location;
    }

    @Override
    public Object getData() {
        return location;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }
}
