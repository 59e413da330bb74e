/*
 * Pairs a reply status with one Message. getData returns the same Message reference as getMessage,
 * typed as Object for callers that know only ResponseInterface. Both fields can be replaced
 * through their setters.
 */
package some.one.model.responses;

import some.one.model.Message;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class MessageResponse implements ResponseInterface{

    private ResponseStatus status;
    private Message message;

    public MessageResponse(ResponseStatus status, Message message){
        this.status = status;
        this.message = message;
    }

    @Override
    public Object getData() {
        return message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
