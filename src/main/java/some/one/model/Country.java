package some.one.model;

/**
 * One entry of CountryProvider's table: an id, the display name and its flag drawable.
 */
public class Country {

    private String id;

    private String name;

    private int drawable;

    public Country(String id, String name, int drawable) {
        this.id = id;
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }
}
