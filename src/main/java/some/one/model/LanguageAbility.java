package some.one.model;

import java.io.Serializable;

import some.one.model.enums.LanguageType;

/**
 * A language the profile speaks or wants to learn, with its level as an index of
 * LanguageProvider.getLevels().
 */
public class LanguageAbility implements Serializable {

    private LanguageType type;

    private String language;

    private int level;

    public LanguageAbility(LanguageType type, String language, int level) {
        this.type = type;
        this.language = language;
        this.level = level;
    }

    public LanguageType getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public int getLevel() {
        return level;
    }
}
