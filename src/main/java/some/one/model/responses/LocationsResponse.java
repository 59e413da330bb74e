package some.one.model.responses;

import java.util.List;

import some.one.model.Location;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

/**
 * Holds a ResponseStatus and a list of Location. getData returns that list as an Object, so callers
 * cast it to List<Location>.
 */
public class LocationsResponse implements ResponseInterface{

    private ResponseStatus status;
    private List<Location> locations;

    public LocationsResponse(ResponseStatus status, List<Location> locations){
        this.status = status;
        this.locations = locations;
    }

    @Override
    public Object getData() {
        return locations;
    }

    public ResponseStatus getStatus() {
        return status;
    }
}
