/*
 * Five states of the link between the user and another profile, with no data attached.
 */
package some.one.model.enums;

public enum RelationshipStatus {

    NONE,
    INVITED,
    INVITATION_SENT,
    FRIENDS,
    REJECTED;

}
