/*
 * Retrofit description of the server's HTTP API: every endpoint is a POST, including reads,
 * addressed by a relative path whose @Path segments Retrofit substitutes. Request objects in @Body
 * are serialized by the converter set on the Retrofit instance. RestCallback casts each non-Void
 * response type to ResponseInterface, so those types must implement it. Void endpoints return no
 * body, so their successes produce no receiver callback.
 */
package some.one.backend;

import java.util.Set;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import some.one.model.Credential;
import some.one.model.GameVisit;
import some.one.model.LanguageAbility;
import some.one.model.Location;
import some.one.model.Message;
import some.one.model.Photo;
import some.one.model.Profile;
import some.one.model.ProfileLite;
import some.one.model.Property;
import some.one.model.Relationship;
import some.one.model.Visit;
import some.one.model.enums.RelationshipStatus;
import some.one.model.responses.LocationResponse;
import some.one.model.responses.LocationsResponse;
import some.one.model.responses.MessageResponse;
import some.one.model.responses.MessagesResponse;
import some.one.model.responses.PhotoResponse;
import some.one.model.responses.ProfileLiteResponse;
import some.one.model.responses.ProfileResponse;
import some.one.model.responses.ProfilesLiteResponse;
import some.one.model.responses.RelationshipStatusResponse;
import some.one.model.responses.StatusResponse;
import some.one.model.responses.TopicResponse;

public interface RestInterface {
    @POST("profiles/add")
    Call<ProfileResponse> addProfile(@Body Profile profile);

    /**
     * tokenId comes from FirebaseInstanceId in RestController and the credentials travel in the
     * body.
     */
    @POST("login/{tokenId}/credentials")
    Call<ProfileResponse> getProfileByCredentials(@Path("tokenId") String tokenId, @Body Credential credential);

    /**
     * version is boxed here but passed as an int by RestController.getProfileByTokenId.
     */
    @POST("login/{tokenId}/v/{version}")
    Call<ProfileResponse> getProfileByTokenId(@Path("tokenId") String tokenId, @Path("version") Integer version);

    @POST("profiles/exist")
    Call<ProfileResponse> profileExists(@Body Credential credential);

    @POST("profile/{profileId}/friends")
    Call<ProfilesLiteResponse> getFriends(@Path("profileId") Long profileId);

    @POST("game")
    Call<ProfilesLiteResponse> getGameRandomProfiles(@Body ProfileLite encodeLite);

    @POST("game/visit")
    Call<Void> addGameVisit(@Body GameVisit visit);

    @POST("profile/visit")
    Call<Void> addProfileVisit(@Body Visit visit);

    /**
     * A bare Long is the whole request body here, not a path segment; updateTokenId, getTopics and
     * getProfilesFromCountry send their ids the same way.
     */
    @POST("profiles/game/remove")
    Call<Void> removeGameFoundRows(@Body Long profileId);

    @POST("profile/update/token/{tokenId}")
    Call<Void> updateTokenId(@Path("tokenId") String tokenId, @Body Long profileId);

    @POST("profile/{profileId}/visits")
    Call<ProfilesLiteResponse> getProfileVisits(@Path("profileId") Long profileId);

    /**
     * The first id is the caller's own profile, the second the one being fetched, matching
     * RestController.getProfile.
     */
    @POST("profile/{myProfileId}/profile/{requestedProfileId}")
    Call<ProfileResponse> getProfile(@Path("myProfileId") Long myProfileId, @Path("requestedProfileId") Long requestedProfileId);

    @POST("profile/relationship/invite")
    Call<ProfileLiteResponse> sendInvitation(@Body Relationship relationship);

    /**
     * The new status enum is sent as the body; senderId is always Someone.me's id when called
     * through RestController.
     */
    @POST("profile/{senderId}/relationships/{invitedId}/update")
    Call<RelationshipStatusResponse> updateRelationship(@Path("senderId") Long senderId, @Path("invitedId") Long invitedId, @Body RelationshipStatus status);

    @POST("profile/{profileId}/invitations")
    Call<ProfilesLiteResponse> getInvitations(@Path("profileId") Long profileId);

    @POST("profile/{profileId}/online")
    Call<Void> updateOnline(@Path("profileId") Long profileId);

    @POST("profile/{profileId}/topics/{visitedProfileId}")
    Call<TopicResponse> getTopic(@Path("profileId") Long profileId, @Path("visitedProfileId") Long visitedProfileId);

    @POST("profile/topics")
    Call<MessagesResponse> getTopics(@Body Long profileId);

    @POST("profile/{profileId}/messages/read")
    Call<Void> setMessageRead(@Path("profileId") Long profileId, @Body Message message);

    @POST("profile/{receiverId}/messages/add")
    Call<MessageResponse> addMessage(@Path("receiverId") Long receiverId, @Body Message message);

    @POST("profile/{profileId}/location/remove")
    Call<Void> removeLocation(@Path("profileId") Long profileId);

    @POST("profile/{profileId}/map")
    Call<LocationsResponse> getMapProfiles(@Path("profileId") Long profileId);

    /**
     * Deletion returns a StatusResponse, so the receiver learns the outcome through the usual
     * status dispatch in RestCallback.
     */
    @POST("profile/{profileId}/remove/{tokenId}")
    Call<StatusResponse> removeProfile(@Path("profileId") Long profileId, @Path("tokenId") String tokenId);

    @POST("location/update")
    Call<LocationResponse> updateLocation(@Body Location body);

    @Multipart
    @POST("profile/images/{priority}")
    Call<PhotoResponse> uploadImage(@Path("priority") int priority, @Part MultipartBody.Part body);

    @POST("profile/{profileId}/properties/update")
    Call<ProfileResponse> updateProperties(@Path("profileId") Long profileId, @Body Set<Property> properties);

    @POST("profile/{profileId}/photos/update")
    Call<ProfileResponse> updatePhoto(@Path("profileId") Long profileId, @Body Photo photo);

    /**
     * The path holds the caller's id and the country; the visited profile's id is the body.
     */
    @POST("profile/{profileId}/country/{country}")
    Call<ProfilesLiteResponse> getProfilesFromCountry(@Path("profileId") Long profileId, @Path("country") String country, @Body Long visitedProfileId);

    @POST("profile/{profileId}/languages/update")
    Call<ProfileResponse> updateLanguages(@Path("profileId") Long profileId, @Body Set<LanguageAbility> languages);
}
