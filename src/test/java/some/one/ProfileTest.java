/*
 * Exercises the profile screen opened from the main screen's lists: what it shows, the visit it
 * records on the backend, and the buttons offered for each relationship status. Buttons are read
 * as the comma-joined titles in the button list's adapter and tapped by title. Each tap is
 * followed by a wait until the expected set appears. The backend is then asked for the
 * relationship status as seen from the signed-in profile. Each test stores its main screen in the
 * main field.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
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
import some.one.model.Visit;
import some.one.model.enums.PropertyType;
import some.one.model.enums.RelationshipStatus;
import some.one.model.responses.ProfilesLiteResponse;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.screens.postlogin.profile.ProfileButton;
import some.one.screens.postlogin.profile.ProfileButtonsAdapter;
import some.one.screens.postlogin.profile.ProfilesListAdapter;
import some.one.tools.Encrypt;

/** The profile screen, its visit, its relationship buttons and their rule per status. */
public class ProfileTest extends AppTestBase {

    private MainActivity main;

    private static String nickname(ProfileActivity profile) {
        return ((TextView) profile.findViewById(R.id.nickname)).getText().toString();
    }

    private static RecyclerView list(ProfileActivity profile, int id) {
        return profile.findViewById(id);
    }

    /** The titles of the buttons shown, in order. */
    private static String buttons(ProfileActivity profile) {
        StringJoiner titles = new StringJoiner(",");
        RecyclerView buttons = list(profile, R.id.buttons);
        // With no button list on the screen the result is "".
        if (buttons != null)
            for (ProfileButton button : ((ProfileButtonsAdapter) buttons.getAdapter()).getItems()) titles.add(button.getTitle());
        return titles.toString();
    }

    /**
     * Finds the button's position by its title among those shown and taps that row; a title that
     * is not shown gives position -1. When then is given, waits until the shown titles equal it.
     */
    private static void tap(ProfileActivity profile, String button, String then) {
        tapRow(list(profile, R.id.buttons), Arrays.asList(buttons(profile).split(",")).indexOf(button));
        if (then != null) waitFor(then, () -> buttons(profile).equals(then));
    }

    private void invite(ProfileLite sender, ProfileLite invited) throws IOException {
        rest.sendInvitation(new Relationship(sender, invited)).execute();
    }

    /**
     * Fetches the other profile as seen by the signed-in one and returns the status between them.
     */
    private RelationshipStatus status(long other) throws IOException {
        return rest.getProfile(Someone.me.getId(), other).execute().body().getProfile().getRelationshipStatusBetweenLoggedProfile();
    }

    private static List<ProfileLite> profiles(Call<ProfilesLiteResponse> call) throws IOException {
        return call.execute().body().getProfiles();
    }

    /**
     * Rethrows any exception from the condition as unchecked, so a backend call that throws
     * IOException fits waitFor, and a failure ends the wait with that error.
     */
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
        main = signedIn("Anna", "Portugal");
        long me = Someone.me.getId();
        Profile bob = addProfile("Bob", "Portugal", "bob-device");
        Profile carl = addProfile("Carl", "Portugal", "carl-device");
        addProfile("Dora", "Spain", "dora-device");
        // Two properties give Bob two description rows below.
        rest.updateProperties(bob.getId(), new HashSet<>(Arrays.asList(
                new Property(PropertyType.DESCRIPTION, Encrypt.toBase64("Hi, I am Bob")),
                new Property(PropertyType.HOBBIES, Encrypt.toBase64("Chess"))))).execute();
        // One photo at priority 2 gives Bob's pager two pages.
        rest.updatePhoto(bob.getId(), new Photo(2, "second.jpg")).execute();
        // Bob's visit puts him in row 0 of the visits grid, which is where his profile is opened
        // from.
        rest.addProfileVisit(new Visit(bob.lite(), Someone.me.lite())).execute();

        ProfileActivity profile = openProfile(grid(main, R.id.nav_visits, R.id.list), 0);
        assertEquals("Bob, 25", nickname(profile));
        ViewPager pager = profile.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Bob's photos are not on the media host: the slide still ends its spinners.
        View slide = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        waitFor("the spinners to end", () -> slide.findViewById(R.id.progress).getVisibility() == View.GONE
                && slide.findViewById(R.id.progressFull).getVisibility() == View.GONE);
        assertEquals(2, list(profile, R.id.descriptionList).getAdapter().getItemCount());
        // The country list fills in later. Of the Portugal profiles, only Carl remains once the
        // shown profile and the signed-in one are left out.
        waitFor("profiles from Portugal", () -> list(profile, R.id.countryList).getAdapter() != null);
        ProfilesListAdapter country = (ProfilesListAdapter) list(profile, R.id.countryList).getAdapter();
        assertEquals(1, country.getItemCount());
        assertEquals(carl.getId(), country.getItem(0).getId());
        // Opening Bob's profile records a visit by the signed-in profile, which the test polls for
        // on the backend.
        waitForBackend("the visit", () -> profiles(rest.getProfileVisits(bob.getId())) != null);
        assertEquals(me, (long) profiles(rest.getProfileVisits(bob.getId())).get(0).getId());
        // With no relationship, only LIKE and BACK are offered.
        assertEquals("LIKE,BACK", buttons(profile));

        // LIKE sends an invitation and turns into CANCEL. CANCEL withdraws it, and the status
        // returns to NONE.
        tap(profile, "LIKE", "CANCEL,BACK");
        assertEquals(me, (long) profiles(rest.getInvitations(bob.getId())).get(0).getId());
        tap(profile, "CANCEL", "LIKE,BACK");
        assertEquals(RelationshipStatus.NONE, status(bob.getId()));

        // Once Bob has invited the signed-in profile, LIKE makes them FRIENDS. The test waits on
        // the backend status instead of on a button set.
        invite(bob.lite(), Someone.me.lite());
        tap(profile, "LIKE", null);
        waitForBackend("a match", () -> status(bob.getId()) == RelationshipStatus.FRIENDS);
        // Tapping Carl in the country list opens his profile from this one.
        assertEquals("Carl, 25", nickname(openProfile(list(profile, R.id.countryList), 0)));
    }

    @Test
    public void acceptMessageRemoveRejectAndBack() throws Exception {
        main = signedIn("Anna", "Portugal");
        Profile bob = addProfile("Bob", "Portugal", "bob-device");
        Profile carl = addProfile("Carl", "Spain", "carl-device");
        invite(bob.lite(), Someone.me.lite());

        // Bob's invitation appears in the invitations grid. ACCEPT makes them friends and offers
        // MESSAGE and REMOVE.
        ProfileActivity profile = openProfile(grid(main, R.id.nav_invitations, R.id.friendsList), 0);
        tap(profile, "ACCEPT", "MESSAGE,REMOVE,BACK");
        assertEquals(RelationshipStatus.FRIENDS, status(bob.getId()));
        // MESSAGE, tapped on a screen opened from the friends grid, starts the conversation with
        // Bob's id as targetId.
        tap(openProfile(grid(main, R.id.nav_friends, R.id.friendsList), 0), "MESSAGE", null);
        Intent conversation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals((long) bob.getId(), conversation.getLongExtra("targetId", 0));
        // REMOVE is tapped on the first screen, which is still open, and ends the friendship.
        tap(profile, "REMOVE", "LIKE,BACK");
        assertEquals(RelationshipStatus.NONE, status(bob.getId()));

        invite(carl.lite(), Someone.me.lite());
        profile = openProfile(grid(main, R.id.nav_invitations, R.id.friendsList), 0);
        // REJECT leaves only BACK and stores REJECTED. BACK then finishes the screen.
        tap(profile, "REJECT", "BACK");
        assertEquals(RelationshipStatus.REJECTED, status(carl.getId()));
        tap(profile, "BACK", null);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void deletedProfileClosesWithItsToast() throws Exception {
        main = signedIn("Anna", "Portugal");
        Profile bob = addProfile("Bob", "Portugal", "bob-device");
        rest.addProfileVisit(new Visit(bob.lite(), Someone.me.lite())).execute();
        RecyclerView visits = grid(main, R.id.nav_visits, R.id.list);
        // Bob is removed after the visits grid has loaded, so row 0 still points at him when it is
        // tapped.
        rest.removeProfile(bob.getId(), "bob-device").execute();
        ProfileActivity profile = openProfile(visits, 0);
        assertEquals("Error occurred or profile has been deleted. Please choose another one", toast());
        assertTrue(profile.isFinishing());
    }
}
