/*
 * Tests the profile editors that the tasks list opens, against the backend replacement. openTask
 * signs Anna in, opens the notification menu, taps the task row named by the constants and returns
 * the started EditorActivity. stored and photoOnBackend read back what the backend holds. The
 * tests cover the description editor's save, limits and retry, the language dialog's level rules
 * and save, photo upload to every slot and how other screens then show those photos, and the
 * rating link. The main field, set by openTask, is later used to reach the drawer.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import some.one.model.Credential;
import some.one.model.LanguageAbility;
import some.one.model.Profile;
import some.one.model.Property;
import some.one.model.enums.CredentialType;
import some.one.model.enums.PhotoType;
import some.one.model.enums.RelationshipStatus;
import some.one.model.providers.LanguageProvider;
import some.one.screens.postlogin.editor.EditorActivity;
import some.one.screens.postlogin.main.MainActivity;
import some.one.tools.Encrypt;

/** The editors opened from the tasks list, their validation toasts and the language level checks. */
public class EditorTest extends AppTestBase {

    /**
     * Positions of the rows in the tasks list that openTask taps.
     */
    private static final int RATING = 0, PHOTOS = 1, DESCRIPTION = 2, INTERESTS = 3, LANGUAGES = 4;

    private MainActivity main;

    /**
     * The tasks list is a RecyclerView, so the row is found by adapter position and its item view
     * clicked.
     */
    private EditorActivity openTask(int row) throws IOException {
        main = signedIn("Anna", "Portugal");
        shadowOf(main).clickMenuItem(R.id.action_notification);
        idle();
        RecyclerView tasks = main.findViewById(R.id.suggestions);
        tasks.findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(EditorActivity.class);
    }

    /**
     * The signed-in profile as the backend holds it, requested by the profile itself.
     */
    private Profile stored() throws IOException {
        return rest.getProfile(Someone.me.getId(), Someone.me.getId()).execute().body().getProfile();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * new char[count] is all '\0', and each one is replaced by x, so chars(3) gives xxx.
     */
    private static String chars(int count) {
        return new String(new char[count]).replace('\0', 'x');
    }

    @Test
    public void descriptionSavesDescriptionInterestsAndRequests() throws Exception {
        EditorActivity editor = openTask(DESCRIPTION);
        // 100 characters, the most the editor accepts, as the next test's 101/100 toasts show.
        type(editor, R.id.aboutMe, chars(100));
        type(editor, R.id.interests, "Chess and hiking");
        type(editor, R.id.requests, "Someone to speak Spanish with");
        editor.findViewById(R.id.save).performClick();
        waitFor("the editor to close", editor::isFinishing);
        assertEquals("profile updated!", toast());
        Profile stored = stored();
        assertEquals(chars(100), stored.getDescription());
        Set<String> properties = new TreeSet<>();
        for (Property property : stored.getProperties()) properties.add(property.getType() + ":" + property.getVal());
        // A TreeSet sorts the TYPE:value pairs, so the check does not depend on the order the
        // backend returns them in.
        assertEquals("[HOBBIES:Chess and hiking, REQUESTS:Someone to speak Spanish with]", properties.toString());
    }

    @Test
    public void descriptionRefusesEachFieldOverHundredCharacters() throws Exception {
        // The interests task opens the same editor, with the same three fields.
        EditorActivity editor = openTask(INTERESTS);
        int[] fields = {R.id.aboutMe, R.id.interests, R.id.requests};
        String[] toasts = {"Description is too long (101/100)", "Interests are too long (101/100)",
                "Requests are too long (101/100)"};
        // Each round makes one field 101 characters and the others short, so the toast names
        // exactly that field.
        for (int i = 0; i < fields.length; i++) {
            for (int field : fields) type(editor, field, field == fields[i] ? chars(101) : "fine");
            editor.findViewById(R.id.save).performClick();
            assertEquals(toasts[i], toast());
        }
        // After three refusals, nothing has been saved and save stays enabled.
        assertFalse(editor.isFinishing());
        assertTrue(editor.findViewById(R.id.save).isEnabled());
        assertEquals("", stored().getDescription());
        assertTrue(stored().getProperties().isEmpty());
    }

    @Test
    public void descriptionSaveThatFailsCanBeTriedAgain() throws Exception {
        EditorActivity editor = openTask(DESCRIPTION);
        // The backend is stopped before save so the request fails; save turning enabled again
        // shows the editor gave control back.
        backend.stop();
        editor.findViewById(R.id.save).performClick();
        waitFor("save given back", () -> editor.findViewById(R.id.save).isEnabled());
        assertEquals("Cannot connect to server.\r\nPlease try again later", toast());
        assertFalse(editor.isFinishing());
    }

    /** Picks the language and level in the add dialog, both shown readable; true when it was added (the dialog closed). */
    private static boolean addLanguage(Activity editor, int button, String language, int level) {
        // Opens the add dialog from the speak or learn button and selects by index: the language's
        // position in LanguageProvider's list and the level as a spinner position.
        editor.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.lang)).setSelection(new LanguageProvider().getLanguages().indexOf(language));
        ((Spinner) dialog.findViewById(R.id.level)).setSelection(level);
        idle();
        // Each chosen value's text must fit the spinner's room, its width less the total left and
        // right padding, or the assertion fails naming the text.
        for (int spinner : new int[]{R.id.lang, R.id.level}) {
            TextView chosen = (TextView) ((Spinner) dialog.findViewById(spinner)).getSelectedView();
            int room = chosen.getWidth() - chosen.getTotalPaddingLeft() - chosen.getTotalPaddingRight();
            assertTrue(chosen.getText() + " readable", room >= chosen.getPaint().measureText(chosen.getText().toString()));
        }
        dialog.findViewById(R.id.add).performClick();
        // A refused language leaves the dialog open, so a dialog still showing means nothing was
        // added.
        return !dialog.isShowing();
    }

    private static void refused(Activity editor, int button, String language, int level, String toast) {
        assertFalse(addLanguage(editor, button, language, level));
        assertEquals(toast, toast());
    }

    @Test
    public void languagesAddRemoveAndSave() throws Exception {
        EditorActivity editor = openTask(LANGUAGES);
        assertTrue(addLanguage(editor, R.id.speak, "Scottish Gaelic", 2));
        assertTrue(addLanguage(editor, R.id.speak, "English", 5));
        assertTrue(addLanguage(editor, R.id.learn, "Italian", 0));
        assertTrue(addLanguage(editor, R.id.learn, "German", 1));
        // Tapping row 0 of each list removes it, Scottish Gaelic from spoken and Italian from
        // learned, leaving English and German.
        tapRow(editor.findViewById(R.id.spoken), 0);
        tapRow(editor.findViewById(R.id.learned), 0);
        editor.findViewById(R.id.save).performClick();
        waitFor("the editor to close", editor::isFinishing);
        assertEquals("Languages updated!", toast());
        Set<String> languages = new TreeSet<>();
        for (LanguageAbility l : stored().getLanguages()) languages.add(l.getType() + ":" + l.getLanguage() + ":" + l.getLevel());
        // Languages added through learn are stored as REQUESTED.
        assertEquals("[REQUESTED:German:1, SPOKEN:English:5]", languages.toString());
    }

    @Test
    public void languageLevelChecksAndSaveNeedsBothLists() throws Exception {
        EditorActivity editor = openTask(LANGUAGES);
        String each = "Please add at least one language each category";
        String spokenTooHigh = "Language spoken cannot be equal or higher than requested";
        String requestedTooLow = "Language requested cannot be equal or lower than requested";
        // Save needs at least one spoken and one requested language; with none, or with only a
        // spoken one, it is refused.
        editor.findViewById(R.id.save).performClick();
        assertEquals(each, toast());
        assertTrue(addLanguage(editor, R.id.speak, "English", 2));
        editor.findViewById(R.id.save).performClick();
        assertEquals(each, toast());
        // A language already in a list cannot be added again at another level.
        refused(editor, R.id.speak, "English", 4, "Language already added");
        // With English spoken at 2, learning it at 2 or 1 is refused, while 3 is accepted.
        refused(editor, R.id.learn, "English", 2, requestedTooLow);
        refused(editor, R.id.learn, "English", 1, requestedTooLow);
        assertTrue(addLanguage(editor, R.id.learn, "English", 3));
        assertTrue(addLanguage(editor, R.id.learn, "German", 0));
        refused(editor, R.id.learn, "German", 4, "Language already added");
        assertTrue(addLanguage(editor, R.id.learn, "French", 3));
        // The rule holds the other way too: with French requested at 3, speaking it at 3 or 5 is
        // refused, but 2 is taken.
        refused(editor, R.id.speak, "French", 3, spokenTooHigh);
        refused(editor, R.id.speak, "French", 5, spokenTooHigh);
        assertTrue(addLanguage(editor, R.id.speak, "French", 2));
        assertTrue(addLanguage(editor, R.id.speak, "Spanish", 5));
        // Nothing reaches the backend until save.
        assertTrue(stored().getLanguages().isEmpty());

        // Once the profile is removed on the backend, the save is refused with a request to log in
        // again.
        rest.removeProfile(Someone.me.getId(), deviceToken()).execute();
        editor.findViewById(R.id.save).performClick();
        waitFor("save given back", () -> editor.findViewById(R.id.save).isEnabled());
        assertEquals("Cannot save. Please log in again and try.", toast());
    }

    /** Taps the slot and answers its picker with the image. */
    private static void pick(EditorActivity editor, PhotoType slot, Uri image) {
        // Taps the slot's view, then answers the picker intent it started with the image, as the
        // picker app would.
        editor.findViewById(slot.getPhotoResourceId()).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** The name of the photo that the backend holds in that slot, or null. */
    private String photoOnBackend(PhotoType slot) {
        JsonObject profile = backend.profile(Someone.me.getId());
        // The main photo lives in the profile's thumb; 'photo.jpg' is the name addProfile
        // registers with, so it counts as no upload yet.
        if (slot == PhotoType.MAIN) {
            String thumb = profile.get("thumb").getAsString();
            return thumb.equals("photo.jpg") ? null : thumb;
        }
        // The other slots are entries of photos whose priority equals the slot's type number.
        if (profile.has("photos"))
            for (JsonElement photo : profile.getAsJsonArray("photos"))
                if (photo.getAsJsonObject().get("priority").getAsInt() == slot.getType())
                    return photo.getAsJsonObject().get("name").getAsString();
        return null;
    }

    @Test
    public void photosUploadEachSlotAndUpdateTheProfile() throws Exception {
        EditorActivity editor = openTask(PHOTOS);
        // Reading the picked file needs the storage permission to be granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 500 pixels, over the 400 minimum, reused for every slot.
        Uri image = png(500);
        for (PhotoType slot : PhotoType.values()) {
            pick(editor, slot, image);
            // Uploads finish asynchronously, so each slot is awaited before its stored image is
            // checked as non-empty.
            waitFor(slot + " on the backend", () -> photoOnBackend(slot) != null);
            assertTrue(backend.image(photoOnBackend(slot)).length > 0);
        }
        // The signed-in profile should now hold the main upload as its public thumb and a list of
        // 3 photos.
        assertEquals(photoOnBackend(PhotoType.MAIN), Someone.me.getPublicThumb());
        assertEquals(3, Someone.me.getPhotos().size());
        editor.findViewById(R.id.next).performClick();
        assertEquals("Photos saved!", toast());
        assertTrue(editor.isFinishing());

        openFromDrawer(main, R.id.nav_profile);
        ViewPager pager = main.findViewById(R.id.pager);
        // Home's pager has four pages, and each is checked for the uploaded picture at the
        // 1000-pixel size given to showsUploaded.
        for (int i = 0; i < 4; i++) showsUploaded("Home's photo " + i, page(pager, i), 1000);

        // Anna leaves Home and signs out; Bob, her friend, signs in on this device and sees her in
        // his friends grid and on her profile.
        openFromDrawer(main, R.id.nav_friends);
        // Signing out starts screens that a later next() could take for Bob's main screen, so they
        // are forgotten.
        openFromDrawer(main, R.id.nav_logout);
        forgetStartedScreens();
        Profile bob = addProfile("Bob", "Spain", "bob-device");
        rest.updateRelationship(bob.getId(), Someone.me.getId(), RelationshipStatus.FRIENDS).execute();
        // Bob signs in with his credentials and this device's token, so the next start is expected
        // to open his main screen.
        rest.getProfileByCredentials(deviceToken(), new Credential(CredentialType.LOCAL, "bob", Encrypt.md5("secret"))).execute();
        startApp();
        MainActivity bobs = next(MainActivity.class);
        RecyclerView friends = grid(bobs, R.id.nav_friends, R.id.friendsList);
        idle();
        // Both Anna's thumbnail in Bob's friends grid and the first page of her profile pager
        // should show her upload.
        showsUploaded("Anna's thumbnail", friends.getLayoutManager().findViewByPosition(0).findViewById(R.id.photo), 1000);
        showsUploaded("Anna's photo as Bob sees it", page(openProfile(friends, 0).findViewById(R.id.pager), 0), 1000);
    }

    /** The image of the pager's page at that position, as the user shows it. */
    private static ImageView page(ViewPager pager, int position) {
        // Moves without animation so the page is laid out at once; instantiateItem gives that
        // page's fragment, whose view holds the image.
        pager.setCurrentItem(position, false);
        idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.image);
    }

    @Test
    public void photoUnderFourHundredPixelsIsRefused() throws Exception {
        EditorActivity editor = openTask(PHOTOS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 300 pixels is under the 400 minimum, so the image is refused with a toast and the slot
        // stays empty.
        pick(editor, PhotoType.SECOND, png(300));
        assertEquals("Image is too small (300x300). Minimal size is 400x400px", toast());
        assertNull(photoOnBackend(PhotoType.SECOND));

        // With the profile removed on the backend, a large enough image is sent and refused there.
        rest.removeProfile(Someone.me.getId(), deviceToken()).execute();
        pick(editor, PhotoType.SECOND, png(500));
        // The refusal comes back over the network, so the toast is awaited rather than read at
        // once.
        waitFor("the refusal", () -> "Cannot save. Please log in again and try.".equals(toast()));
    }

    @Test
    public void ratingOpensTheStoreListing() throws Exception {
        EditorActivity editor = openTask(RATING);
        // Rate starts an activity whose data is the store listing of the app's package.
        editor.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=some.one",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
    }
}
