package some.one.model.enums;

/**
 * The typefaces in the app's assets, by file name.
 */
public enum Font {

    ADAM("adam.ttf"),
    ROBOTO("Roboto-Regular.ttf"),
    NEVIS("nevis.ttf");

    private String fontName;

    Font(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }
}
