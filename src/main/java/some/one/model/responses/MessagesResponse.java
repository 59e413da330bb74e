package some.one.model.responses;

import java.util.List;

import some.one.model.Message;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

/**
 * Holds a ResponseStatus and a list of Message, the last message of each topic. getData returns
 * that list as an Object, so callers cast it to List<Message>.
 */
public class MessagesResponse implements ResponseInterface{

    private ResponseStatus status;
    private List<Message> messages;

    public MessagesResponse(ResponseStatus status, List<Message> messages){
        this.status = status;
        this.messages = messages;
    }

    @Override
    public Object getData() {
        return messages;
    }

    public ResponseStatus getStatus() {
        return status;
    }
}
