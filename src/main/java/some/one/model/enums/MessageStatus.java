package some.one.model.enums;

import some.one.R;

/**
 * Delivery state of a message, with the word and the icon shown under an own message.
 */
public enum MessageStatus {

    SENDING("Sending..", R.drawable.message_sending),
    SENT("Sent", R.drawable.message_sent),
    READ("Read", R.drawable.message_read),
    ERROR("Not sent. Tap to send again", R.drawable.message_error);

    private String title;
    private int drawable;

    MessageStatus(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }
}
