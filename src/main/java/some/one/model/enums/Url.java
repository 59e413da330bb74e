package some.one.model.enums;

public enum Url {

    IMAGES("/s_hq/"),
    PHOTOS("/photos/"),
    THUMBS("/s_th/");

    private String url;

    Url(String subUrl) {
        this.url = new StringBuilder()
                .append("https://")
                .append("media-host.example")
                .append(subUrl)
                .toString();
    }

    @Override
    public String toString() {
        return url;
    }
}
