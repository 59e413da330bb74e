/*
 * Pairs a reply status with a map from PropertyType keys to string values. The map is stored by
 * reference, without a copy. getData returns it as an Object, so generic callers must cast it back
 * to Map<PropertyType, String>.
 */
package some.one.model.responses;

import java.util.Map;

import some.one.model.enums.PropertyType;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

/**
 * getData and getProperties return the same map instance, so edits made through either are seen by
 * both.
 */
public class PropertiesResponse implements ResponseInterface{

    private ResponseStatus status;
    private Map<PropertyType, String> properties;

    public PropertiesResponse(ResponseStatus status, Map<PropertyType, String> properties){
        this.status = status;
        this.properties = properties;
    }

    @Override
    public Object getData() {
        return properties;
    }


    public Map<PropertyType, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<PropertyType, String> properties) {
        this.properties = properties;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
