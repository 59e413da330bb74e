/*
 * Pairs a reply status with a list of ProfileLite entries. The list reference is stored as given,
 * without a copy. getData and getProfiles both return it, so changes made through either reference
 * are seen by both.
 */
package some.one.model.responses;

import java.util.List;

import some.one.model.ProfileLite;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class ProfilesLiteResponse implements ResponseInterface{

    private ResponseStatus status;
    private List<ProfileLite> profiles;

    public ProfilesLiteResponse(ResponseStatus status, List<ProfileLite> profiles){
        this.status = status;
        this.profiles = profiles;
    }

    @Override
    public Object getData() {
        return profiles;
    }


    public List<ProfileLite> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ProfileLite> profiles) {
        this.profiles = profiles;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
