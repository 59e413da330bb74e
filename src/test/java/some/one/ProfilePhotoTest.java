/*
 * A plain unit test of Profile.setPhoto. A photo at priority 1 replaces the public thumb and stays
 * out of the photo list, while a photo at any other priority replaces the entry with the same
 * priority.
 */
package some.one;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import some.one.model.Photo;
import some.one.model.Profile;

/** Profile.setPhoto, which the photo editor applies after each upload. */
public class ProfilePhotoTest {

    /**
     * Renders each photo as "priority:name", in list order.
     */
    private static List<String> names(Profile profile) {
        List<String> names = new ArrayList<>();
        for (Photo photo : profile.getPhotos()) names.add(photo.getPriority() + ":" + photo.getName());
        return names;
    }

    @Test
    public void mainReplacesTheThumbAndOthersReplaceTheirPriority() {
        Profile profile = new Profile(1L);
        profile.setThumb("old.jpg");
        profile.setPhoto(new Photo(3, "three.jpg"));
        assertEquals(Arrays.asList("3:three.jpg"), names(profile));
        profile.setPhoto(new Photo(2, "two.jpg"));
        // Setting priority 3 again replaces three.jpg instead of adding a second entry.
        profile.setPhoto(new Photo(3, "new-three.jpg"));
        assertEquals(Arrays.asList("2:two.jpg", "3:new-three.jpg"), names(profile));
        profile.setPhoto(new Photo(1, "main.jpg"));
        assertEquals("main.jpg", profile.getPublicThumb());
        assertEquals(Arrays.asList("2:two.jpg", "3:new-three.jpg"), names(profile));
    }
}
