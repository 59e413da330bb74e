/*
 * Pairs a reply status with one Photo. getData exposes the same Photo reference as getPhoto, but
 * as an untyped Object for generic ResponseInterface callers. Either field can be replaced through
 * its setter.
 */
package some.one.model.responses;

import some.one.model.Photo;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class PhotoResponse implements ResponseInterface{

    private ResponseStatus status;
    private Photo photo;

    public PhotoResponse(ResponseStatus status, Photo photo){
        this.status = status;
        this.photo = photo;
    }

    @Override
    public Object getData() {
        return photo;
    }


    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
