/*
 * Pairs each editor section with the fragment class that shows it and a drawable resource id for
 * its image. Both values are fixed at construction and are only read back through the two getters.
 */
package some.one.model.enums;

import some.one.R;
import some.one.screens.postlogin.editor.EditorDescriptionFragment;
import some.one.screens.postlogin.editor.EditorGooglePlayFragment;
import some.one.screens.postlogin.editor.EditorLanguagesFragment;
import some.one.screens.postlogin.editor.EditorPhotosFragment;

public enum EditorMode {

    DESCRIPTION(EditorDescriptionFragment.class, R.drawable.description),
    LANGUAGES(EditorLanguagesFragment.class, R.drawable.languages),
    PHOTOS(EditorPhotosFragment.class, R.drawable.picture),
    RATING(EditorGooglePlayFragment.class, R.drawable.play);

    /**
     * Raw Class type, so callers get no compile-time check that it is a fragment.
     */
    private Class clazz;
    private int drawable;

    EditorMode(Class clazz, int drawable) {
        this.clazz = clazz;
        this.drawable = drawable;
    }

    public Class getRelatedClass() {
        return clazz;
    }

    public int getDrawable() {
        return drawable;
    }
}
