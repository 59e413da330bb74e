package some.one.model;

import java.io.Serializable;

import some.one.model.enums.Url;

/**
 * An uploaded photo in one PhotoType slot (priority). Thumb and photo follow Profile's rule: a
 * name containing "http" is a full URL, anything else is prefixed with the media host's path.
 */
public class Photo implements Serializable {

    private int priority;

    private String name;

    public Photo(int priority, String name) {
        this.priority = priority;
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return name.contains("http") ? name : Url.THUMBS + name;
    }

    public String getPhoto() {
        return name.contains("http") ? name : Url.IMAGES + name;
    }
}
