/*
 * Shows a fixed checklist of profile tasks built locally from Someone.me, with no network request.
 * onCreateView binds the list and its adapter in initFields. setProfile then adds five tasks in a
 * set order and hides the loading overlay in the same pass. Each Task gets an editor mode, a
 * title, a description and a flag computed from the current profile.
 */
package some.one.screens.postlogin.main.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import some.one.R;
import some.one.Someone;
import some.one.model.Task;
import some.one.model.enums.EditorMode;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.main.adapters.TasksListAdapter;

public class TasksFragment extends ActionBarFragment {

    private MainActivity myActivity;
    private View myView;

    private RelativeLayout loading;
    private RecyclerView suggestions;
    private TasksListAdapter adapter;
    private TextView noItems;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tasks, container, false);
        myActivity = (MainActivity)getActivity();

        myActivity.setTitle("#Tasks");

        myView = view;
        initFields();
        setProfile();
        return view;
    }

    private void initFields() {
        loading = myView.findViewById(R.id.loading);
        noItems = myView.findViewById(R.id.noItems);
        suggestions = myView.findViewById(R.id.suggestions);
        // The list is vertical and not reversed, so tasks appear in the order setProfile adds
        // them.
        suggestions.setLayoutManager(new LinearLayoutManager(myActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new TasksListAdapter(this);
        suggestions.setAdapter(adapter);
    }

    /**
     * Appends to the adapter on every call, so it is run once per view creation, from
     * onCreateView.
     */
    public void setProfile() {
        // The rating task always passes false. Each later task passes true exactly when its
        // profile section is empty. For example, a profile with no photos but a description gives
        // true for Additional Photos and false for Description.
        adapter.addTask(new Task(EditorMode.RATING, "Rate #Someone 5\u2605",
               "Please rate us 5\u2605 in Google Play Store! Promote #Someone and attract more people to meet you!", false));
        adapter.addTask(new Task(EditorMode.PHOTOS, "Additional Photos",
                "Add photos to your profile. The easiest way to attract #Someone", Someone.me.getPhotos().isEmpty()));
        // Description is null-checked here, while getPhotos, getProperties and getLanguages must
        // return non-null lists.
        adapter.addTask(new Task(EditorMode.DESCRIPTION, "Description", "Describe yourself in less than 100 words to present your current mood",
                Someone.me.getDescription() == null || Someone.me.getDescription().isEmpty()));
        // This task reuses EditorMode.DESCRIPTION, but its flag tracks the properties list, not
        // the description text.
        adapter.addTask(new Task(EditorMode.DESCRIPTION, "Requests & Interests", "What are you expecting from #Someone. What do you like to do?",
                Someone.me.getProperties().isEmpty()));
        adapter.addTask(new Task(EditorMode.LANGUAGES, "Languages", "Choose languages you are able to speak and learn. #Someone who want to learn will find you",
                Someone.me.getLanguages().isEmpty()));
        // The list is swapped for the noItems view only if the adapter holds nothing after the
        // five adds, which depends on how addTask treats each task.
        if (adapter.getItems().isEmpty()) {
            suggestions.setVisibility(View.GONE);
            noItems.setVisibility(View.VISIBLE);
        }
        loading.setVisibility(View.GONE);
    }

}
