/*
 * Checks MainActivity's friends, invitations and visits grids against relationships and visits
 * seeded through the backend, then the empty-list texts, then how a backend error and a lost
 * connection surface as toasts. annaWithOthers signs Anna in and seeds the data. tapOnlyRow opens
 * one grid, checks its single row and taps it, and returns the request code the profile screen was
 * started with, which each grid test compares.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import some.one.model.Profile;
import some.one.model.ProfileLite;
import some.one.model.Relationship;
import some.one.model.Visit;
import some.one.model.enums.RelationshipStatus;
import some.one.model.enums.RequestCode;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.profile.ProfileActivity;

/** The friends, invitations and visits grids and RestCallback's branches behind them. */
public class ListsTest extends AppTestBase {

    /** Opens the grid from the drawer, checks its one row and taps it: the request code of the profile it opens. */
    private int tapOnlyRow(MainActivity main, int entry, int list, Profile expected) {
        RecyclerView grid = grid(main, entry, list);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(expected.getNickname(), rowText(grid, 0, R.id.nickname));
        assertEquals(expected.getCountry(), rowText(grid, 0, R.id.location));
        // The loading indicator must already be hidden once the row is there.
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        tapRow(grid, 0);
        // The tap starts ProfileActivity for a result. Robolectric records that intent with its
        // request code instead of launching it.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(expected.getId().longValue(), opened.intent.getLongExtra("targetId", 0));
        return opened.requestCode;
    }

    /**
     * Set by annaWithOthers and used by the tests as the expected row. Both stay null until that
     * call.
     */
    private Profile bob, carl;

    /** Anna is signed in; Bob is her friend and visited her, Carl invited her and she visited him. */
    private MainActivity annaWithOthers() throws Exception {
        bob = addProfile("Bob", "Poland", "b");
        carl = addProfile("Carl", "France", "c");
        MainActivity main = signedIn("Anna", "Portugal");
        ProfileLite anna = new ProfileLite(Someone.me.getId());
        // Bob's friendship is set directly, while Carl only invites Anna. So Carl belongs under
        // invitations and not under friends.
        rest.updateRelationship(anna.getId(), bob.getId(), RelationshipStatus.FRIENDS).execute();
        rest.sendInvitation(new Relationship(new ProfileLite(carl.getId()), anna)).execute();
        // Only Bob's visit is aimed at Anna. Her visit to Carl is the reverse, so her visits grid
        // expects Bob alone.
        rest.addProfileVisit(new Visit(new ProfileLite(bob.getId()), anna)).execute();
        rest.addProfileVisit(new Visit(anna, new ProfileLite(carl.getId()))).execute();
        return main;
    }

    @Test
    public void friendsGridOpensTheFriend() throws Exception {
        assertEquals(RequestCode.FRIENDS.getCode(), tapOnlyRow(annaWithOthers(), R.id.nav_friends, R.id.friendsList, bob));
    }

    @Test
    public void invitationsGridOpensTheInviter() throws Exception {
        assertEquals(RequestCode.INVITATION.getCode(), tapOnlyRow(annaWithOthers(), R.id.nav_invitations, R.id.friendsList, carl));
    }

    @Test
    public void visitsGridOpensTheVisitor() throws Exception {
        // The visits grid reports request code -1, the value Android records when a start asks for
        // no result.
        assertEquals(-1, tapOnlyRow(annaWithOthers(), R.id.nav_visits, R.id.list, bob));
    }

    @Test
    public void emptyListsShowTheirText() throws Exception {
        MainActivity main = signedIn("Anna", "Portugal");
        // Each pair is a drawer entry and the view that holds its empty text. Friends and
        // invitations share one view.
        int[][] screens = {{R.id.nav_friends, R.id.noFriends}, {R.id.nav_invitations, R.id.noFriends},
                {R.id.nav_visits, R.id.noVisits}, {R.id.nav_messages, R.id.noMessages}};
        // A null text means only the view's visibility is checked, not its wording.
        String[] texts = {"You don't have any friends..", "You don't have any invitations..", null, null};
        for (int i = 0; i < screens.length; i++) {
            openFromDrawer(main, screens[i][0]);
            TextView empty = main.findViewById(screens[i][1]);
            waitFor("the empty text", () -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
            // Only the first line of the empty text is compared.
            if (texts[i] != null) assertEquals(texts[i], empty.getText().toString().split("\n")[0]);
        }
    }

    @Test
    public void backendErrorsReachTheUser() throws Exception {
        addProfile("Anna", "Portugal", deviceToken());
        startApp();
        waitFor("the sign-in", () -> Someone.me != null);
        // Set only after sign-in, so the sign-in still works. Later requests go to a path the
        // backend has no endpoint for, and its error body is toasted verbatim.
        System.setProperty("backend.url", backend.url() + "old/");
        MainActivity main = next(MainActivity.class);
        openFromDrawer(main, R.id.nav_friends);
        String error = "No endpoint old/profile/" + Someone.me.getId() + "/friends";
        waitFor("the error body", () -> error.equals(toast()));
        // With the backend stopped, the next request fails to connect and gets a fixed message
        // instead of a body.
        backend.stop();
        openFromDrawer(main, R.id.nav_visits);
        waitFor("the connection failure", () -> "Cannot connect to server.\r\nPlease try again later".equals(toast()));
    }
}
