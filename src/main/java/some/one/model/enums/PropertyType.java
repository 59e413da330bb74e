/*
 * Pairs each profile property with a display label and a drawable resource id. The labels are
 * fixed English text, not string resources, so they are not translated.
 */
package some.one.model.enums;

import some.one.R;

public enum PropertyType {

    DESCRIPTION("Description", R.drawable.profile),
    HOBBIES("Hobbies & Interests", R.drawable.bookshelf),
    REQUESTS("Requests", R.drawable.description),
    LANGUAGES("Languages", R.drawable.keyboard);

    private String propertyName;
    private int drawable;

    PropertyType(String propertyName, int drawable) {
        this.propertyName = propertyName;
        this.drawable = drawable;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getDrawable() {
        return drawable;
    }
}
