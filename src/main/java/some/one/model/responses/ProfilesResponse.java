/*
 * Pairs a reply status with a list of full Profile entries. The list is kept by reference, not
 * copied. getData returns it untyped, and getProfiles returns the same list typed.
 */
package some.one.model.responses;

import java.util.List;

import some.one.model.Profile;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class ProfilesResponse implements ResponseInterface{

    private ResponseStatus status;
    private List<Profile> profiles;

    public ProfilesResponse(ResponseStatus status, List<Profile> profiles){
        this.status = status;
        this.profiles = profiles;
    }

    @Override
    public Object getData() {
        return profiles;
    }


    public List<Profile> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
