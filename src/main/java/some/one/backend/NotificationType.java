/*
 * Lists the "type" strings MessagingService compares against incoming push data to choose a
 * handler.
 */
package some.one.backend;

public class NotificationType {
    public static final String MESSAGE = "message";
    public static final String LIKE = "like";
    public static final String VISIT = "visit";
    public static final String READ = "message_read";
    public static final String ACCEPTED_INVITATION = "accepted_invitation";
}
