package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.Callable;

import retrofit2.Call;

import some.one.model.Photo;
import some.one.model.Profile;
import some.one.model.ProfileLite;
import some.one.model.Property;
import some.one.model.Relationship;
import some.one.model.enums.PropertyType;
import some.one.model.enums.RelationshipStatus;
import some.one.model.responses.ProfilesLiteResponse;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.screens.postlogin.profile.ProfileButton;
import some.one.screens.postlogin.profile.ProfileButtonsAdapter;
import some.one.screens.postlogin.profile.ProfilesListAdapter;
import some.one.tools.Encrypt;

/** Job 18: the profile screen, its visit, its relationship buttons and their rule per status. */
public class ProfileTest extends AppTestBase {

    private static ProfileActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("targetId", id);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        waitFor("the profile", () -> profile.isFinishing() || !buttons(profile).isEmpty());
        return profile;
    }

    private static RecyclerView list(ProfileActivity profile, int id) {
        return profile.findViewById(id);
    }

    /** The titles of the buttons shown, in order. */
    private static String buttons(ProfileActivity profile) {
        StringJoiner titles = new StringJoiner(",");
        RecyclerView buttons = list(profile, R.id.buttons);
        if (buttons != null)
            for (ProfileButton button : ((ProfileButtonsAdapter) buttons.getAdapter()).getItems()) titles.add(button.getTitle());
        return titles.toString();
    }

    private static void tap(ProfileActivity profile, String button, String then) {
        tapRow(list(profile, R.id.buttons), Arrays.asList(buttons(profile).split(",")).indexOf(button));
        if (then != null) waitFor(then, () -> buttons(profile).equals(then));
    }

    private void invite(ProfileLite sender, ProfileLite invited) throws IOException {
        rest.sendInvitation(new Relationship(sender, invited)).execute();
    }

    private RelationshipStatus status(long other) throws IOException {
        return rest.getProfile(Someone.me.getId(), other).execute().body().getProfile().getRelationshipStatusBetweenLoggedProfile();
    }

    private static List<ProfileLite> profiles(Call<ProfilesLiteResponse> call) throws IOException {
        return call.execute().body().getProfiles();
    }

    private static void waitForBackend(String what, Callable<Boolean> condition) {
        waitFor(what, () -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void profileShowsItselfRecordsTheVisitAndLikeInvites() throws Exception {
        signedIn("Anna", "Portugal");
        long me = Someone.me.getId();
        Profile bob = addProfile("Bob", "Portugal", "bob-device");
        Profile carl = addProfile("Carl", "Portugal", "carl-device");
        addProfile("Dora", "Spain", "dora-device");
        rest.updateProperties(bob.getId(), new HashSet<>(Arrays.asList(
                new Property(PropertyType.DESCRIPTION, Encrypt.toBase64("Hi, I am Bob")),
                new Property(PropertyType.HOBBIES, Encrypt.toBase64("Chess"))))).execute();
        rest.updatePhoto(bob.getId(), new Photo(2, "second.jpg")).execute();

        ProfileActivity profile = open(bob.getId());
        assertEquals("Bob, 25", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, list(profile, R.id.descriptionList).getAdapter().getItemCount());
        waitFor("profiles from Portugal", () -> list(profile, R.id.countryList).getAdapter() != null);
        ProfilesListAdapter country = (ProfilesListAdapter) list(profile, R.id.countryList).getAdapter();
        assertEquals(1, country.getItemCount());
        assertEquals(carl.getId(), country.getItem(0).getId());
        waitForBackend("the visit", () -> profiles(rest.getProfileVisits(bob.getId())) != null);
        assertEquals(me, (long) profiles(rest.getProfileVisits(bob.getId())).get(0).getId());
        assertEquals("LIKE,BACK", buttons(profile));

        tap(profile, "LIKE", "CANCEL,BACK");
        assertEquals(me, (long) profiles(rest.getInvitations(bob.getId())).get(0).getId());
        tap(profile, "CANCEL", "LIKE,BACK");
        assertEquals(RelationshipStatus.NONE, status(bob.getId()));

        invite(bob.lite(), Someone.me.lite());
        tap(profile, "LIKE", null);
        waitForBackend("a match", () -> status(bob.getId()) == RelationshipStatus.FRIENDS);
    }

    @Test
    public void acceptMessageRemoveRejectAndBack() throws Exception {
        signedIn("Anna", "Portugal");
        Profile bob = addProfile("Bob", "Portugal", "bob-device");
        Profile carl = addProfile("Carl", "Spain", "carl-device");
        invite(bob.lite(), Someone.me.lite());
        invite(carl.lite(), Someone.me.lite());

        ProfileActivity profile = open(bob.getId());
        tap(profile, "ACCEPT", "MESSAGE,REMOVE,BACK");
        assertEquals(RelationshipStatus.FRIENDS, status(bob.getId()));
        tap(open(bob.getId()), "MESSAGE", null);
        Intent conversation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals((long) bob.getId(), conversation.getLongExtra("targetId", 0));
        tap(profile, "REMOVE", "LIKE,BACK");
        assertEquals(RelationshipStatus.NONE, status(bob.getId()));

        profile = open(carl.getId());
        tap(profile, "REJECT", "BACK");
        assertEquals(RelationshipStatus.REJECTED, status(carl.getId()));
        tap(profile, "BACK", null);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void buttonsFollowEachRelationshipStatusWithBackLast() throws Exception {
        signedIn("Anna", "Portugal");
        ProfileLite me = Someone.me.lite();
        String[] names = {"Bob", "Carl", "Dora", "Emil", "Fred"};
        long[] ids = new long[names.length];
        ProfileLite[] others = new ProfileLite[names.length];
        for (int i = 0; i < names.length; i++) {
            Profile other = addProfile(names[i], "Spain", names[i] + "-device");
            ids[i] = other.getId();
            others[i] = other.lite();
        }
        invite(others[1], me);
        invite(me, others[2]);
        invite(me, others[3]);
        invite(others[3], me);
        rest.updateRelationship(ids[4], Someone.me.getId(), RelationshipStatus.REJECTED).execute();
        String[] expected = {"LIKE,BACK", "ACCEPT,REJECT,BACK", "CANCEL,BACK", "MESSAGE,REMOVE,BACK", "BACK"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], expected[i], buttons(open(ids[i])));
    }

    @Test
    public void unknownProfileClosesWithItsToast() throws Exception {
        signedIn("Anna", "Portugal");
        ProfileActivity profile = open(999);
        assertEquals("Error occurred or profile has been deleted. Please choose another one", toast());
        assertTrue(profile.isFinishing());
    }
}
