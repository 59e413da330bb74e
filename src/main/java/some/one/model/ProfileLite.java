/*
 * Serializable reduced profile with the same scalar fields and display getters as Profile but no
 * collections. Message, Relationship and Property use it for their parties and owner. Getters
 * derive display values on each call: URLs from thumb, the decoded description and a 'Name, age'
 * nickname. Setters store values as given.
 */
package some.one.model;

import java.io.Serializable;

import some.one.R;
import some.one.Tools;
import some.one.model.enums.Gender;
import some.one.model.enums.Url;
import some.one.tools.Encrypt;

public class ProfileLite implements Serializable {

    private Long id;

    private String nickname;

    private String country;

    private String thumb;

    private Gender gender;

    private String description;

    private int age;

    private String tokenId;

    private long created;

    private long lastActive;

    public ProfileLite() {}

    public ProfileLite(Long id) {
        this.id = id;
    }

    public ProfileLite(String nickname, String country, String thumb, Gender gender, String description, int age, String tokenId) {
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


    public int getGenderDrawable() {
        // Any gender other than MALE yields the female drawable.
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
        // A full URL containing 'http' passes through unchanged, as with a thumb stored by
        // Profile.lite; any other value gets Url.THUMBS prefixed.
        return thumb.contains("http")?thumb:Url.THUMBS+thumb;
    }

    public String getImage() {
        // Same rule as getThumb, with the Url.IMAGES prefix.
        return thumb.contains("http")?thumb:Url.IMAGES+thumb;
    }

    public String getPublicThumb() {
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
        // Online means lastActive falls within the last 1,200,000 ms, which is 20 minutes.
        return lastActive>(System.currentTimeMillis()-1000*60*20);
    }

    public String getDescription() {
        return new Encrypt().fromBase64(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasDescription() {
        // Tests the raw stored text, not the decoded one.
        return description!=null && !description.isEmpty();
    }

    public String getNickname() {
        // Joins the capitalized first space-separated word with ', ' and the age. For example,
        // 'tom lee' with age 30 gives Tools.capitalize('tom') + ', 30'.
        return getShortNickname()+ ", " + age;
    }

    public String getShortNickname() {
        return Tools.capitalize(nickname.split(" ")[0]);
    }


}
