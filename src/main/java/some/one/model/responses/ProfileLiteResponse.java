/*
 * Pairs a reply status with one ProfileLite. getData returns the same reference as getProfile,
 * typed as Object, so generic ResponseInterface callers must cast it back to ProfileLite.
 */
package some.one.model.responses;

import some.one.model.ProfileLite;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class ProfileLiteResponse implements ResponseInterface{

    private ResponseStatus status;
    private ProfileLite profile;

    public ProfileLiteResponse(ResponseStatus status, ProfileLite profile){
        this.status = status;
        this.profile = profile;
    }

    @Override
    public Object getData() {
        return profile;
    }


    public ProfileLite getProfile() {
        return profile;
    }

    public void setProfile(ProfileLite profile) {
        this.profile = profile;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
