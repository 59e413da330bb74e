/*
 * Drives the game screen under Robolectric against the test backend. openGame signs Anna in, adds
 * other profiles that each get their own uploaded main photo and, if asked, an invitation to her,
 * then opens the game from the drawer and stores its pager. The tests read pages through the
 * adapter, tap like, skip and visit, and check the relationship status the backend reports and the
 * game endpoint's raw reply. One test builds a bare GameViewPager with three pages and replays
 * drags to see which directions move it. The pager field is shared state and must be set before
 * any helper reads it.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import some.one.model.Profile;
import some.one.model.ProfileLite;
import some.one.model.Relationship;
import some.one.model.enums.PhotoType;
import some.one.model.enums.RelationshipStatus;
import some.one.screens.postlogin.game.GameActivity;
import some.one.screens.postlogin.game.GameProfileSlideAdapter;
import some.one.screens.postlogin.game.GameSwipeDirection;
import some.one.screens.postlogin.game.GameViewPager;
import some.one.screens.postlogin.profile.ProfileActivity;

/** The game, the backend's game and invitation rules it rests on, and GameViewPager's directions. */
public class GameTest extends AppTestBase {

    private GameViewPager pager;
    /** The size of each other profile's uploaded main photo, a different one each. */
    private final Map<Long, Integer> photoSizes = new HashMap<>();

    /**
     * With invitedMe true, each added profile first invites Anna, which is what makes her like a
     * mutual one. With no names, no profiles or photos are added at all.
     */
    private ActivityController<GameActivity> openGame(boolean invitedMe, String... others) throws Exception {
        NavigationView drawer = signedIn("Anna", "Portugal").findViewById(R.id.nav_view);
        for (String name : others) {
            Profile other = addProfile(name, "Spain", name + "-device");
            // photoSizes grows by one entry per profile, so the first three photos get sizes 400,
            // 416 and 432. showsUploaded can then tell each profile's photo apart by its size.
            int size = 400 + 16 * photoSizes.size();
            File picture = new File(png(size).getPath());
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", picture.getName(), RequestBody.create(MediaType.parse("image/*"), picture));
            // The upload returns a photo record, and updatePhoto attaches that record to the
            // profile. Both calls run synchronously through execute, so the photo is in place
            // before the game opens.
            rest.updatePhoto(other.getId(), rest.uploadImage(PhotoType.MAIN.getType(), part).execute().body().getPhoto()).execute();
            photoSizes.put(other.getId(), size);
            if (invitedMe) rest.sendInvitation(new Relationship(other.lite(), Someone.me.lite())).execute();
        }
        drawer.getMenu().performIdentifierAction(R.id.nav_game, 0);
        // The drawer action only fires an intent, which Robolectric records instead of launching.
        // The game is therefore built from that same intent and taken through setup.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, started).setup();
        pager = game.get().findViewById(R.id.pager);
        return game;
    }

    private List<ProfileLite> profilesAfterRefill() {
        // Polls until the adapter reports more than three pages, the point the tests treat as a
        // refill having arrived after the first profiles.
        waitFor("the profiles and a refill", () -> pager.getAdapter().getCount() > 3);
        return ((GameProfileSlideAdapter) pager.getAdapter()).getProfiles();
    }

    private View page(int position) {
        // Idling first lets posted work run, such as the page change from a previous click, before
        // the page is read.
        idle();
        // The adapter's items are fragments, so the cast gives the fragment, and its view holds
        // the page's widgets.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private String game() {
        // Posts Anna's id to the backend's game endpoint and returns the raw reply. Callers only
        // search that reply for text such as no_results or a nickname.
        return backend.post("game", "{\"id\":" + Someone.me.getId() + "}");
    }

    private RelationshipStatus seenBy(ProfileLite other) {
        try {
            // The status comes from the backend as seen when Anna fetches the other profile.
            // IOException is rethrown unchecked so the call can sit inside waitFor lambdas.
            return rest.getProfile(other.getId(), Someone.me.getId()).execute().body().getProfile().getRelationshipStatusBetweenLoggedProfile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void showsRecordsLikesSkipsVisitsAndClearsFoundRowsOnLeaving() throws Exception {
        ActivityController<GameActivity> game = openGame(false, "Bob", "Cid", "Dan");
        List<ProfileLite> profiles = profilesAfterRefill();
        assertEquals(View.GONE, game.get().findViewById(R.id.loading).getVisibility());
        assertEquals(profiles.get(0).getNickname(), ((TextView) page(0).findViewById(R.id.nickname)).getText().toString());
        showsUploaded("the first page's photo", page(0).findViewById(R.id.photo), photoSizes.get(profiles.get(0).getId()));

        // A like advances one page and sends an invitation. With no earlier invitation from that
        // profile, no match dialog appears.
        page(0).findViewById(R.id.likeLayout).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor("the invitation", () -> seenBy(profiles.get(0)) == RelationshipStatus.INVITED);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A skip also advances one page but leaves the relationship at NONE.
        page(1).findViewById(R.id.nextLayout).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(RelationshipStatus.NONE, seenBy(profiles.get(1)));
        // Once every shown page is recorded as a game visit, the endpoint has nothing left for
        // Anna and answers no_results.
        waitFor("a game visit for each shown page", () -> game().contains("no_results"));

        page(2).findViewById(R.id.visitLayout).performClick();
        ProfileActivity visited = next(ProfileActivity.class);
        assertEquals(profiles.get(2).getId().longValue(), visited.getIntent().getLongExtra("targetId", 0));

        // Tearing the activity down clears the rows the game found, after which the endpoint
        // offers Dan again.
        game.pause().stop().destroy();
        waitFor("the found rows cleared", () -> game().contains("Dan"));
    }

    @Test
    public void mutualLikeOpensTheMatchDialog() throws Exception {
        // Because invitedMe is true, Anna's like on the first profile completes a mutual
        // invitation.
        openGame(true, "Bob", "Cid", "Dan");
        ProfileLite first = profilesAfterRefill().get(0);
        page(0).findViewById(R.id.likeLayout).performClick();
        waitFor("the match dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog match = ShadowDialog.getLatestDialog();
        assertTrue(match.isShowing());
        assertEquals("Match!", ((TextView) match.findViewById(R.id.title)).getText().toString());
        showsUploaded("the matched profile's photo", match.findViewById(R.id.photo), photoSizes.get(first.getId()));
        // After the match, the relationship reads FRIENDS from Anna's side.
        assertEquals(RelationshipStatus.FRIENDS, seenBy(first));
    }

    @Test
    public void noOtherProfilesGiveNoResults() throws Exception {
        // With no other profiles the game toasts and finishes itself, so only the toast and
        // isFinishing are checked.
        GameActivity game = openGame(false).get();
        waitFor("the no results toast", () -> "No results found. Try again later :-)".equals(toast()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void pagerLetsSwipesThroughOnlyInTheAllowedDirection() {
        // A plain host activity tests the pager alone, without GameActivity or the backend.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new GameViewPager(host);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        host.setContentView(pager);
        idle();
        // Each check starts on page 1 of 3. A result of 2 or 0 means the drag passed, and 1 means
        // it was blocked. So ALL lets both drags through, RIGHT only the forward one, LEFT only
        // the back one, and NONE neither.
        check(GameSwipeDirection.ALL, 2, 0);
        check(GameSwipeDirection.RIGHT, 2, 1);
        check(GameSwipeDirection.LEFT, 1, 0);
        check(GameSwipeDirection.NONE, 1, 1);
    }

    private void check(GameSwipeDirection direction, int afterForward, int afterBack) {
        pager.setAllowedSwipeDirection(direction);
        // The direction goes into each message so a failure names both the setting and the drag.
        assertEquals(direction + " forward", afterForward, swipe(0.9f, 0.1f));
        assertEquals(direction + " back", afterBack, swipe(0.1f, 0.9f));
    }

    /** A finger's drag across the pager, from and to a fraction of its width. */
    private int swipe(float from, float to) {
        // Resetting to the middle page without animation makes every drag start from the same
        // place, with a page on each side.
        pager.setCurrentItem(1, false);
        // On a pager 480 pixels wide, for example, swipe(0.9f, 0.1f) runs from x 432 to x 48, a
        // leftward drag that aims for the next page.
        float fromX = from * pager.getWidth(), toX = to * pager.getWidth();
        long time = SystemClock.uptimeMillis();
        // Only x matters for a horizontal pager, so y stays at 400 throughout the gesture.
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        // Ten moves 20 ms apart, each covering a tenth of the distance, give the pager a steady
        // drag to track before the up at 220 ms.
        for (int i = 1; i <= 10; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, toX, 400, 0));
        return pager.getCurrentItem();
    }
}
