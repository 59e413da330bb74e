package some.one.model.responses;

import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

/**
 * Holds only a ResponseStatus. getData returns that status, so an ok answer still reaches the
 * receiver's notifySuccess.
 */
public class StatusResponse implements ResponseInterface{

    private ResponseStatus status;

    public StatusResponse(ResponseStatus status){
        this.status = status;
    }

    @Override
    public Object getData() {
        return status;
    }

    public ResponseStatus getStatus() {
        return status;
    }
}
