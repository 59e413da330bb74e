package some.one.model;

/**
 * A list row of an icon (drawable resource id) and a title.
 */
public class ThumbTitle {

    private int drawable;

    private String title;

    public ThumbTitle(int drawable, String title) {
        this.drawable = drawable;
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }
}
