/*
 * Registers a profile whose only filled-in field is its description, opens the task list from the
 * main menu and checks each row's title and its DONE or TO DO state. Tapping the Languages row
 * must start EditorActivity for a result in LANGUAGES mode. Sending RESULT_OK back must then
 * replace the task list with a new fragment instance.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import some.one.model.Profile;
import some.one.model.Property;
import some.one.model.enums.EditorMode;
import some.one.model.enums.PropertyType;
import some.one.model.enums.RequestCode;
import some.one.screens.postlogin.editor.EditorActivity;
import some.one.screens.postlogin.editor.EditorLanguagesFragment;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.main.fragments.TasksFragment;
import some.one.tools.Encrypt;

/** The task list from the options menu; a tap opens the editor in that task's mode. */
public class TasksTest extends AppTestBase {

    @Test
    public void taskListOpensTheEditorInTheTasksMode() throws Exception {
        Profile anna = addProfile("Anna", "Portugal", deviceToken());
        // The description is sent Base64-encoded. The backend stores a DESCRIPTION property as the
        // profile's description, which is why the Description row shows DONE below.
        rest.updateProperties(anna.getId(), Collections.singleton(
                new Property(PropertyType.DESCRIPTION, Encrypt.toBase64("Hello there")))).execute();
        startApp();
        MainActivity main = next(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertTrue(shownFragment(main) instanceof TasksFragment);
        RecyclerView tasks = main.findViewById(R.id.suggestions);
        // Order matters here: adapter row i is compared with rows[i], and the row count must match
        // exactly.
        String[][] rows = {{"Rate #Someone 5\u2605", "DONE"}, {"Additional Photos", "TO DO"},
                {"Description", "DONE"}, {"Requests & Interests", "TO DO"}, {"Languages", "TO DO"}};
        assertEquals(rows.length, tasks.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], rowText(tasks, i, R.id.title));
            assertEquals(rows[i][1], rowText(tasks, i, R.id.todo));
        }

        // Position 4 is the Languages row in the table above.
        tasks.getLayoutManager().findViewByPosition(4).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RequestCode.EDITOR.getCode(), editor.requestCode);
        assertEquals(EditorMode.LANGUAGES, editor.intent.getSerializableExtra("mode"));
        // Builds the editor from the captured intent to check that LANGUAGES mode selects the
        // languages fragment; idle lets the fragment transaction finish before the lookup.
        EditorActivity opened = Robolectric.buildActivity(EditorActivity.class, editor.intent).setup().get();
        idle();
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof EditorLanguagesFragment);
        // Keeps the list shown before the result, so assertNotSame can prove that RESULT_OK
        // rebuilt the fragment rather than keeping the same instance.
        Fragment list = shownFragment(main);
        shadowOf(main).receiveResult(editor.intent, Activity.RESULT_OK, null);
        assertTrue(shownFragment(main) instanceof TasksFragment);
        assertNotSame(list, shownFragment(main));
    }
}
