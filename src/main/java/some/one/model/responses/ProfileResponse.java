/*
 * Pairs a reply status with one full Profile. getData returns the same Profile reference as
 * getProfile, typed as Object for code that handles any ResponseInterface. Both fields are
 * replaceable through their setters.
 */
package some.one.model.responses;

import some.one.model.Profile;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class ProfileResponse implements ResponseInterface{

    private ResponseStatus status;
    private Profile profile;

    public ProfileResponse(ResponseStatus status, Profile profile){
        this.status = status;
        this.profile = profile;
    }

    @Override
    public Object getData() {
        return profile;
    }


    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
