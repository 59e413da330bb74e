/*
 * Turns app-level requests into asynchronous RestInterface calls, filling in the logged-in profile
 * from the shared Someone.me field and the device's Firebase token where the server needs them.
 * All calls are enqueued with one RestCallback built in the constructor, so every result reaches
 * the same RestReceiverInterface. Most methods require Someone.me to be set: some report a
 * notifyError when it is null, while others return silently and the receiver hears nothing.
 * Methods return immediately; results arrive later through the callback.
 */
package some.one.backend;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Set;

import okhttp3.MultipartBody;

import some.one.Someone;
import some.one.model.Credential;
import some.one.model.GameVisit;
import some.one.model.LanguageAbility;
import some.one.model.Location;
import some.one.model.Message;
import some.one.model.Photo;
import some.one.model.Profile;
import some.one.model.Property;
import some.one.model.Relationship;
import some.one.model.Visit;
import some.one.model.enums.RelationshipStatus;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;

public class RestController {

    private RestInterface restInterface;
    /**
     * Shared by every request, so a receiver with several calls in flight gets all their results
     * through the same notify methods.
     */
    private RestCallback restCallback;

    public RestController(RestInterface restInterface, RestReceiverInterface restReceiverInterface) {
        this.restInterface = restInterface;
        this.restCallback = new RestCallback(restReceiverInterface);
    }

    public void getProfileByCredentials(Credential request) {
        // The current Firebase registration token is sent as the tokenId path segment alongside
        // the credentials in the body.
        restInterface.getProfileByCredentials(FirebaseInstanceId.getInstance().getToken(), request).enqueue(restCallback);
    }

    public void getProfileByTokenId(int version) {
        // Without a Firebase token no request is sent; the receiver gets notifyFail(not_found),
        // the same path RestCallback uses for non-ok, non-error server statuses.
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            restInterface.getProfileByTokenId(FirebaseInstanceId.getInstance().getToken(), version).enqueue(restCallback);
        } else {
            restCallback.getController().notifyFail(ResponseStatus.not_found);
        }
    }

    public void updateLocation(Location location) {
        // A location without a profile is dropped silently with no callback to the receiver.
        if (location.getProfile() != null) {
            restInterface.updateLocation(location).enqueue(restCallback);
        }
    }

    public void getGameRandomProfiles() {
        if (Someone.me != null) {
            // Sends the lite form of the logged-in profile as the request body rather than its id.
            restInterface.getGameRandomProfiles(Someone.me.lite()).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Error occurred. Please log in again..");
        }
    }

    public void updateProperties(Set<Property> properties) {
        if (Someone.me != null) {
            restInterface.updateProperties(Someone.me.getId(), properties).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Cannot save. Please log in again and try.");
        }
    }

    public void updateLanguages(Set<LanguageAbility> languages) {
        if (Someone.me != null) {
            restInterface.updateLanguages(Someone.me.getId(), languages).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Cannot save. Please log in again and try.");
        }
    }

    public void updatePhoto(Photo photo) {
        if (Someone.me != null) {
            restInterface.updatePhoto(Someone.me.getId(), photo).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Cannot save. Please log in again and try.");
        }
    }

    public void addProfile(Profile profile) {
        restInterface.addProfile(profile).enqueue(restCallback);
    }


    public void profileExists(Credential request) {
        restInterface.profileExists(request).enqueue(restCallback);
    }

    /**
     * Both ends of the visit must be set, otherwise nothing is sent and nothing is reported.
     */
    public void addGameVisit(GameVisit visit) {
        if (visit.getVisited() != null && visit.getVisitor() != null) {
            restInterface.addGameVisit(visit).enqueue(restCallback);
        }
    }

    public void addProfileVisit(Visit visit) {
        if (visit.getVisitor() != null && visit.getVisited() != null) {
            restInterface.addProfileVisit(visit).enqueue(restCallback);
        }
    }

    public void updateTokenId(String tokenId) {
        if (Someone.me != null) {
            // The local token is replaced before the request, so it stays updated even if the
            // server call fails; with no logged-in profile the token is neither stored nor sent.
            Someone.me.setTokenId(tokenId);
            restInterface.updateTokenId(tokenId, Someone.me.getId()).enqueue(restCallback);
        }
    }

    public void getProfileVisits() {
        if (Someone.me != null) {
            restInterface.getProfileVisits(Someone.me.getId()).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Error occured. Please log in again..");
        }
    }

    /**
     * Like removeLocation and getProfilesFromCountry, does nothing and reports nothing when no
     * profile is logged in.
     */
    public void removeGameFoundRows() {
        if (Someone.me != null) {
            restInterface.removeGameFoundRows(Someone.me.getId()).enqueue(restCallback);
        }
    }

    public void getProfile(Long profileId) {
        if (Someone.me != null) {
            restInterface.getProfile(Someone.me.getId(), profileId).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Error occured. Please log in again..");
        }
    }

    /**
     * Validates the relationship's own sender and invited fields rather than Someone.me, yet
     * reports missing ones with the log-in error text.
     */
    public void sendInvitation(Relationship relationship) {
        if (relationship.getInvited() != null && relationship.getSender() != null) {
            restInterface.sendInvitation(relationship).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Error occured. Please log in again..");
        }
    }

    public void updateRelationship(Long invitedId, RelationshipStatus status) {
        if (Someone.me != null) {
            restInterface.updateRelationship(Someone.me.getId(), invitedId, status).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Cannot update relationship. Please log in again and try again");
        }
    }

    public void getInvitations() {
        if (Someone.me != null) {
            restInterface.getInvitations(Someone.me.getId()).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Cannot find relationship. Please re-login and try again.");
        }
    }

    public void getFriends() {
        if (Someone.me != null) {
            restInterface.getFriends(Someone.me.getId()).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Cannot find relationship. Please re-login and try again.");
        }
    }

    /**
     * Sends the given id as is, without checking Someone.me.
     */
    public void updateOnline(Long profileId) {
        restInterface.updateOnline(profileId).enqueue(restCallback);
    }

    public void getTopic(Long profileId) {
        if (Someone.me != null) {
            restInterface.getTopic(Someone.me.getId(), profileId).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Unable to get topic. Please log in and try again.");
        }
    }

    public void getTopics() {
        if (Someone.me != null) {
            restInterface.getTopics(Someone.me.getId()).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Unable to get topics. Please log in and try again.");
        }
    }

    public void setMessageRead(Message message) {
        // Requires both ends of the message plus a logged-in profile; otherwise no request and no
        // callback.
        if (message.getSender() != null && message.getReceiver() != null && Someone.me != null) {
            restInterface.setMessageRead(Someone.me.getId(), message).enqueue(restCallback);
        }
    }

    public void addMessage(Long receiverId, Message message) {
        if (Someone.me != null) {
            // Overwrites any sender already on the message with the lite logged-in profile, so a
            // sender set by the caller is discarded; the message object passed in is modified.
            message.setSender(Someone.me.lite());
            restInterface.addMessage(receiverId, message).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Cannot send message. Please log in and try again");
        }
    }

    public void removeProfile() {
        if (Someone.me != null) {
            // Sends the stored token id as a path segment together with the profile id.
            restInterface.removeProfile(Someone.me.getId(), Someone.me.getTokenId()).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Unable to delete account. Please log in and try again.");
        }
    }

    public void removeLocation() {
        if (Someone.me != null) {
            restInterface.removeLocation(Someone.me.getId()).enqueue(restCallback);
        }
    }

    public void getMapProfiles() {
        if (Someone.me != null) {
            restInterface.getMapProfiles(Someone.me.getId()).enqueue(restCallback);
        } else {
            restCallback.getController().notifyError("Unable to get profiles. Please log in and try again.");
        }
    }

    public void getProfilesFromCountry(Long visitedProfileId, String country) {
        if (Someone.me != null) {
            // Argument order differs from RestInterface: country and the logged-in id go in the
            // path, while visitedProfileId becomes the request body.
            restInterface.getProfilesFromCountry(Someone.me.getId(), country, visitedProfileId).enqueue(restCallback);
        }
    }


    /**
     * Needs no logged-in profile; priority goes into the URL path and the part is sent as a
     * multipart body.
     */
    public void uploadImage(MultipartBody.Part body, int priority) {
        restInterface.uploadImage(priority, body).enqueue(restCallback);
    }
}
