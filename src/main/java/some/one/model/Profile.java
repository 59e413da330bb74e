/*
 * Serializable full user profile holding identity fields, location history, credentials,
 * languages, properties and photos. Collection getters return a fresh empty collection when the
 * field is null. A change made to that returned object is kept only if it is passed back through a
 * setter, as addCredential does. The description goes through Encrypt.fromBase64 on read, and the
 * main photo lives in thumb rather than in photos. lite() flattens the profile into a ProfileLite
 * through the formatting getters.
 */
package some.one.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import some.one.R;
import some.one.Tools;
import some.one.model.enums.Gender;
import some.one.model.enums.LanguageType;
import some.one.model.enums.PhotoType;
import some.one.model.enums.RelationshipStatus;
import some.one.model.enums.Url;
import some.one.model.providers.CountryProvider;
import some.one.model.providers.LanguageProvider;
import some.one.tools.Encrypt;

public class Profile implements Serializable {

    private Long id;

    private String nickname;

    private String country;

    private String thumb;

    private Gender gender;

    private String description;

    private int age;

    private String tokenId;

    /**
     * Kept in order; the last element is read as the current location.
     */
    private List<Location> locations;

    private Set<Credential> credentials;

    private Set<LanguageAbility> languages;

    private Set<Property> properties;

    private List<Photo> photos;

    private long created;

    private long lastActive;

    private RelationshipStatus relationshipStatusBetweenLoggedProfile;

    public Profile() {}

    public Profile(Long id) {
        this.id = id;
    }

    public Profile(String nickname, String country, String thumb, Gender gender, String description, int age, String tokenId) {
        this.nickname = nickname;
        this.country = country;
        this.thumb = thumb;
        this.gender = gender;
        this.description = description;
        this.age = age;
        this.tokenId = tokenId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<Location> getLocations() {
        return locations==null? new ArrayList<>() : locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public Set<Credential> getCredentials() {
        return credentials==null?new HashSet<>():credentials;
    }

    public void setCredentials(Set<Credential> credentials) {
        this.credentials = credentials;
    }

    public void addCredential(Credential credential) {
        // If credentials was null, c is a new unstored set, so storing it back is what keeps the
        // added credential.
        Set<Credential> c = getCredentials();
        c.add(credential);
        setCredentials(c);
    }

    public Set<LanguageAbility> getLanguages() {
        return languages==null?new HashSet<>():languages;
    }

    public void setLanguages(Set<LanguageAbility> languages) {
        this.languages = languages;
    }

    public Set<Property> getProperties() {
        return properties==null?new HashSet<>():properties;
    }

    public void setProperties(Set<Property> properties) {
        this.properties = properties;
    }

    public List<Photo> getPhotos() {
        return photos==null?new ArrayList<>():photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public int getGenderDrawable() {
        // Any gender other than MALE maps to the female drawable.
        return gender.equals(Gender.MALE)? R.drawable.male: R.drawable.female;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getLastActive() {
        return lastActive;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getThumb() {
        // A value containing 'http' is taken as a full URL. Any other value gets Url.THUMBS
        // prefixed, so 'a.jpg' becomes Url.THUMBS + 'a.jpg'.
        return thumb.contains("http")?thumb:Url.THUMBS+thumb;
    }

    public String getImage() {
        // Same rule as getThumb, applied to the same thumb value but with the Url.IMAGES prefix.
        return thumb.contains("http")?thumb:Url.IMAGES+thumb;
    }

    public String getPublicThumb() {
        // Raw stored value, without any prefix.
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public boolean isOnline() {
        // 1000*60*20 is 1,200,000 ms, so online means active within the last 20 minutes.
        return lastActive>(System.currentTimeMillis()-1000*60*20);
    }

    public String getDescription() {
        return new Encrypt().fromBase64(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastLocationString() {
        String s;
        // The last list entry supplies the text. The profile country is used when the list is
        // empty or when that entry's country is null.
        if(getLocations()!=null && !getLocations().isEmpty()) {
            Location lastLocation = getLocations().get(getLocations().size()-1);
            if(lastLocation.getCountry()==null) s = getCountry();
            else s = lastLocation.toString();

        } else {
            s = getCountry();
        }
        return s;
    }

    private Location getLastLocation() {
        // The caller checks for emptiness first, since get(-1) on an empty list throws.
        return getLocations().get(getLocations().size()-1);
    }

    public int getLastLocationDrawable() {
        // Unlike getLastLocationString, this uses the last location's country even when it is
        // null, with no fallback to the profile country.
        return getLocations()!=null && !getLocations().isEmpty() ? new CountryProvider().getCountryDrawable(getLastLocation().getCountry()):new CountryProvider().getCountryDrawable(getCountry());
    }

    public boolean hasDescription() {
        // Checks the raw stored text, before decoding.
        return description!=null && !description.isEmpty();
    }

    public String getNickname() {
        // Only the first space-separated word is kept. For example, nickname 'anna maria' with age
        // 25 gives Tools.capitalize('anna') + ', 25'.
        return getShortNickname()+ ", " + age;
    }

    public String getShortNickname() {
        return Tools.capitalize(nickname.split(" ")[0]);
    }

    public void setPhoto(Photo photo) {
        // A MAIN-priority photo only replaces thumb and leaves photos untouched.
        if(photo.getPriority()==PhotoType.MAIN.getType()) {
            setThumb(photo.getName());
        } else {
            // Rebuilds the list without any photo of the new photo's priority, then appends the
            // new one. For example, photos with priorities p and q plus a new q photo give the p
            // photo followed by the new one.
            List<Photo> photosToReplace = new ArrayList<>();
            if(this.photos!=null) {
                for (Photo p : this.photos) {
                    if (p.getPriority() != photo.getPriority()) {
                        photosToReplace.add(p);
                    }
                }
            }
            photosToReplace.add(photo);
            setPhotos(photosToReplace);
        }
    }

    public String languagesToString() {
        StringBuilder spokenBuilder = new StringBuilder();
        StringBuilder requestBuilder = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        for(LanguageAbility l: getLanguages()) {
            // Every type other than SPOKEN counts as a language to learn. Each entry reads ' name
            // (level),' with the name in lowercase and the level text from
            // LanguageProvider.getLevel.
            if(l.getType().equals(LanguageType.SPOKEN)) spokenBuilder.append(" "+l.getLanguage().toLowerCase()+" ("+ LanguageProvider.getLevel(l.getLevel())+"),");
            else requestBuilder.append(" "+l.getLanguage().toLowerCase()+" ("+ LanguageProvider.getLevel(l.getLevel())+"),");
        }
        if(!spokenBuilder.toString().isEmpty()) {
            builder.append("I speak");
            builder.append(spokenBuilder.toString());
        }
        // The newline is added only when both sections exist. For example, spoken English and
        // requested Spanish give 'I speak english (L1),\nI want to learn spanish (L2),' with the
        // trailing commas kept.
        if(!spokenBuilder.toString().isEmpty() && !requestBuilder.toString().isEmpty()) builder.append("\n");
        if(!requestBuilder.toString().isEmpty()) {
            builder.append("I want to learn");
            builder.append(requestBuilder.toString());
        }
        return builder.toString();
    }

    /**
     * Returns the thumb first as the MAIN photo, followed by the other photos. There is always at
     * least one entry.
     */
    public List<Photo> getAllPhotos() {
        List<Photo> allPhotos = new ArrayList<>();
        allPhotos.add(new Photo(PhotoType.MAIN.getType(),thumb));
        if(photos!=null) {
            allPhotos.addAll(photos);
        }
        return allPhotos;
    }

    public RelationshipStatus getRelationshipStatusBetweenLoggedProfile() {
        return relationshipStatusBetweenLoggedProfile;
    }

    public void setRelationshipStatusBetweenLoggedProfile(RelationshipStatus relationshipStatusBetweenLoggedProfile) {
        this.relationshipStatusBetweenLoggedProfile = relationshipStatusBetweenLoggedProfile;
    }

    public ProfileLite lite() {
        // Copies through the getters, so the lite holds the formatted 'Name, age' nickname, the
        // full thumb URL and the decoded description, not the raw fields. Locations, credentials,
        // languages, properties, photos and the relationship status are not carried over.
        ProfileLite lite = new ProfileLite();
        lite.setId(getId());
        lite.setNickname(getNickname());
        lite.setCountry(getCountry());
        lite.setThumb(getThumb());
        lite.setGender(getGender());
        lite.setDescription(getDescription());
        lite.setAge(getAge());
        lite.setCreated(getCreated());
        lite.setLastActive(getLastActive());
        lite.setTokenId(getTokenId());
        return lite;
    }

}
