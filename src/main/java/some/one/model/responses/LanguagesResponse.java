/*
 * Pairs a reply status with a list of language abilities. The constructor stores the list
 * reference as passed, without copying it. getData and getLanguages return that same list, so code
 * that sees only ResponseInterface gets it untyped as an Object.
 */
package some.one.model.responses;

import java.util.List;

import some.one.model.LanguageAbility;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ResponseInterface;

public class LanguagesResponse implements ResponseInterface{

    private ResponseStatus status;
    private List<LanguageAbility> languages;

    public LanguagesResponse(ResponseStatus status, List<LanguageAbility> languages){
        this.status = status;
        this.languages = languages;
    }

    /**
     * Returns the list field itself, so a later setLanguages also changes what this returns.
     */
    @Override
    public Object getData() {
        return languages;
    }


    public List<LanguageAbility> getLanguages() {
        return languages;
    }

    public void setLanguages(List<LanguageAbility> languages) {
        this.languages = languages;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }


}
