package some.one.model;

import java.io.Serializable;

import some.one.model.enums.CredentialType;

/**
 * Sign-in data of a profile. A LOCAL credential holds the login and the MD5 of the password; a
 * FACEBOOK credential keeps the Facebook id in the login field and has no password.
 */
public class Credential implements Serializable {

    private CredentialType type;

    private String login;

    private String password;

    public Credential(CredentialType type) {
        this.type = type;
    }

    public Credential(CredentialType type, String facebookId) {
        this.type = type;
        this.login = facebookId;
    }

    public Credential(CredentialType type, String login, String password) {
        this.type = type;
        this.login = login;
        this.password = password;
    }

    public CredentialType getType() {
        return type;
    }
}
