package some.one.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A conversation with one profile: that profile and the messages, oldest first. The message list
 * is the one the screen adds to, so it is created when missing.
 */
public class Topic implements Serializable {

    private Profile profile;

    private List<Message> messages;

    public Profile getProfile() {
        return profile;
    }

    public List<Message> getMessages() {
        if (messages == null) messages = new ArrayList<>();
        return messages;
    }
}
