/*
 * Pairs a reply status with an optional Topic. The status-only constructor leaves topic null, so
 * for such replies getData and getTopic both return null until setTopic is called.
 */
package some.one.model.responses;

import some.one.model.Topic;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class TopicResponse implements ResponseInterface{

    private ResponseStatus status;
    private Topic topic;

    public TopicResponse(ResponseStatus status){
        this.status = status;
    }

    public TopicResponse(ResponseStatus status, Topic topic){
        this.status = status;
        this.topic = topic;
    }

    @Override
    public Object getData() {
        return topic;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }



}
