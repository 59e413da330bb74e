package some.one.model.enums;

public enum Url {

    IMAGES("/s_hq/"),
    PHOTOS("/photos/"),
    THUMBS("/s_th/");

    private String url;

    Url(String subUrl) {
        this.url = subUrl;
    }

    /** The media host (scheme and host) comes from the setting "media.url" each time it is asked for. */
    @Override
    public String toString() {
        return System.getProperty("media.url", "https://media-host.example") + url;
    }
}
