/*
 * Serializable typed value attached to a profile. Values of type HOBBIES or REQUESTS are stored
 * encoded and read back through Encrypt.fromBase64; every other type returns val unchanged.
 */
package some.one.model;

import java.io.Serializable;

import some.one.model.enums.PropertyType;
import some.one.tools.Encrypt;

public class Property implements Serializable {

    /**
     * id and profile stay null until they are set.
     */
    public Property(PropertyType type, String val) {
        this.val = val;
        this.type = type;
    }

    private Long id;

    private String val;

    private PropertyType type;

    private ProfileLite profile;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PropertyType getType() {
        return type;
    }

    public void setType(PropertyType type) {
        this.type = type;
    }

    public String getVal() {
        // Needs a non-null type, since isEncrypted calls type.equals.
        return isEncrypted()? new Encrypt().fromBase64(val): val;
    }

    public boolean isEncrypted() {
        return type.equals(PropertyType.HOBBIES) || type.equals(PropertyType.REQUESTS);
    }

    public void setVal(String val) {
        this.val = val;
    }

    public ProfileLite getProfile() {
        return profile;
    }

    public void setProfile(ProfileLite profile) {
        this.profile = profile;
    }
}
