package some.one.screens.postlogin.profile;

/**
 * One button of the profile screen: its word, icon (drawable resource id) and action.
 */
public class ProfileButton {

    private String title;
    private int drawable;
    private ProfileButtonType type;

    public ProfileButton(String title, int drawable, ProfileButtonType type) {
        this.title = title;
        this.drawable = drawable;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }

    public ProfileButtonType getType() {
        return type;
    }
}
