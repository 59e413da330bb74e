/*
 * Serializable record of a relationship between a sender and an invited ProfileLite, with its
 * RelationshipStatus held in type and a time value. It has no logic beyond its constructors and
 * accessors.
 */
package some.one.model;

import java.io.Serializable;

import some.one.model.enums.RelationshipStatus;

public class Relationship implements Serializable {

    private Long id;

    private ProfileLite sender;

    private ProfileLite invited;

    private RelationshipStatus type;

    private long time;

    /**
     * Leaves every field unset: id and all references are null and time is 0.
     */
    public Relationship() {}

    /**
     * type stays null here, and only the three-argument form sets it. Neither form sets id or
     * time.
     */
    public Relationship(ProfileLite sender, ProfileLite invited) {
        this.sender = sender;
        this.invited = invited;
    }

    public Relationship(ProfileLite sender, ProfileLite invited,RelationshipStatus type) {
        this.sender = sender;
        this.invited = invited;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ProfileLite getSender() {
        return sender;
    }

    public void setSender(ProfileLite sender) {
        this.sender = sender;
    }

    public ProfileLite getInvited() {
        return invited;
    }

    public void setInvited(ProfileLite invited) {
        this.invited = invited;
    }

    public RelationshipStatus getType() {
        return type;
    }

    public void setType(RelationshipStatus type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }



}
