/*
 * Edits two lists of LanguageAbility: languages spoken and languages requested, each shown in its
 * own RecyclerView adapter. initFields builds the views and adapters, and setLanguages then sorts
 * Someone.me's languages into them, so this order is required. Tapping speak or learn opens a
 * dialog with language and level spinners, and tapping a row removes it. An add is refused when
 * the language is already in the same list, or when it fails the level check against the other
 * list. Save needs both lists non-empty, sends them as one set, and on success replaces Someone.me
 * with the returned profile and finishes the activity.
 */
package some.one.screens.postlogin.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.LanguageAbility;
import some.one.model.Profile;
import some.one.model.enums.Font;
import some.one.model.enums.LanguageType;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.model.providers.LanguageProvider;
import some.one.screens.postlogin.RecyclerItemClickListener;
import some.one.screens.postlogin.SessionFragment;
import some.one.screens.postlogin.profile.ProfilesListAdapter;

public class EditorLanguagesFragment extends SessionFragment implements RestReceiverInterface {

    private View myView;
    private EditorActivity ea;
    private ImageView bg;
    private TextView save;
    private TextView learn;
    private TextView speak;
    private TextView title;
    private TextView description;
    private ProgressBar processing;
    private RecyclerView spoken;
    private RecyclerView learned;
    private ProfilesListAdapter.LanguageListAdapter spokenAdapter;
    private ProfilesListAdapter.LanguageListAdapter learnedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_register_languages, container, false);
        ea = (EditorActivity) getActivity();
        initFields();
        animateFields();
        setLanguages();
        return myView;
    }

    @Override
    public void notifySuccess(Object object) {
        if (object instanceof Profile) {
            // The returned profile replaces the shared Someone.me, so later screens see the saved
            // languages.
            Someone.me = (Profile) object;
            Toast.makeText(ea, "Languages updated!", Toast.LENGTH_SHORT).show();
            unlockSubmitButton();
            ea.finish();
        }
    }

    @Override
    public void notifyError(String message) {
        // Save is given back and the spinner hidden, so the user can try again.
        unlockSubmitButton();
        Toast.makeText(ea, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyFail(ResponseStatus responseStatus) {
        notifyError("Cannot save. Please log in again and try.");
    }

    public void initFields(){
        bg = myView.findViewById(R.id.bg);
        save = myView.findViewById(R.id.save);
        title = myView.findViewById(R.id.title);
        description = myView.findViewById(R.id.description);
        speak = myView.findViewById(R.id.speak);
        learn = myView.findViewById(R.id.learn);
        spoken = myView.findViewById(R.id.spoken);
        learned = myView.findViewById(R.id.learned);
        processing = myView.findViewById(R.id.processing);
        // getFont depends on the activity's Fonts, which EditorActivity creates before attaching
        // this fragment.
        title.setTypeface(ea.getFont(Font.ADAM));
        description.setTypeface(ea.getFont(Font.NEVIS));
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddLanguageDialog(true);
            }
        });
        spoken.addOnItemTouchListener(new RecyclerItemClickListener(ea, spoken, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener looks up spokenAdapter on each tap, so it works even though the
                // adapter is created later, in setupRecyclerViews.
                spokenAdapter.remove(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddLanguageDialog(false);
            }
        });
        learned.addOnItemTouchListener(new RecyclerItemClickListener(ea, spoken, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removes the tapped row from the requested list. Nothing is sent until save is
                // pressed.
                learnedAdapter.remove(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFields()){
                    lockSubmitButton();
                    // Each entry carries its own SPOKEN or REQUESTED type, so merging both lists
                    // into one set still keeps them apart.
                    Set<LanguageAbility> langs = new HashSet<>();
                    langs.addAll(spokenAdapter.getItems());
                    langs.addAll(learnedAdapter.getItems());
                    new RestController(ea.rest, EditorLanguagesFragment.this).updateLanguages(langs);
                }
            }
        });
        // This runs last in initFields, and must come before setLanguages, which adds items to the
        // adapters.
        setupRecyclerViews();
    }

    public void setLanguages(){
        // Null languages leave both lists empty, and validateFields will then block save until
        // each has an entry.
        if (Someone.me.getLanguages() != null) {
            for (LanguageAbility language : Someone.me.getLanguages()) {
                // Any type other than SPOKEN goes to the requested list.
                if (language.getType().equals(LanguageType.SPOKEN))
                    spokenAdapter.addItem(language);
                else
                    learnedAdapter.addItem(language);
            }
        }
    }

    public boolean validateFields(){
        boolean ret = false;
        // Both lists need at least one entry. With two spoken and no requested languages, for
        // example, the toast shows and false is returned.
        if (spokenAdapter.getItems().isEmpty() || learnedAdapter.getItems().isEmpty()){
            Toast.makeText(ea, "Please add at least one language each category", Toast.LENGTH_SHORT).show();
        } else {
            ret = true;
        }
        return ret;
    }

    private void setupRecyclerViews() {
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // shared by two RecyclerViews.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ea,LinearLayoutManager.VERTICAL,false);
        spoken.setLayoutManager(mLayoutManager);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(ea,LinearLayoutManager.VERTICAL,false);
        learned.setLayoutManager(mLayoutManager2);
        spokenAdapter = new ProfilesListAdapter.LanguageListAdapter();
        learnedAdapter = new ProfilesListAdapter.LanguageListAdapter();
        spoken.setAdapter(spokenAdapter);
        learned.setAdapter(learnedAdapter);
    }

    /**
     * isSpoken is captured by the add button's listener and decides which list the dialog adds to
     * and which rules apply.
     */
    private void openAddLanguageDialog(final boolean isSpoken) {
        final Dialog dialog = new Dialog(ea);
        // A ColorDrawable of 0 is fully transparent, so only the dialog layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.register_language_add);
        dialog.setTitle("Add language..");

        final TextView add = dialog.findViewById(R.id.add);
        final Spinner lang = dialog.findViewById(R.id.lang);
        final Spinner level = dialog.findViewById(R.id.level);
        // A fresh LanguageProvider supplies the language names here and, on the next line, the
        // level labels in spinner order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ea.getApplicationContext(),R.layout.item_spinner_text, new LanguageProvider().getLanguages());
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(ea.getApplicationContext(),R.layout.item_spinner_text, new LanguageProvider().getLevels());
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        adapter2.setDropDownViewResource(R.layout.item_spinner_dropdown);

        lang.setAdapter(adapter);
        level.setAdapter(adapter2);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSpoken)
                    onClickAddSpoken(dialog, lang, level);
                else
                    onClickAddLearned(dialog, lang, level);
            }
        });

        dialog.show();
    }

    public void onClickAddSpoken(Dialog dialog, Spinner lang, Spinner level){
        // The language is stored by its spinner text, so the duplicate check on the same list
        // compares names.
        String langItem = lang.getSelectedItem().toString();
        // The level is the spinner position, so its order follows the order of the level list. A
        // spoken language is added only when the requested list's check returns false for this
        // name and level.
        if (!learnedAdapter.hasLowerOrEqualLevel(lang.getSelectedItem().toString(), level.getSelectedItemPosition())) {
            if (!spokenAdapter.containsLang(langItem)) {
                // For example, picking the first entry in the level spinner stores level 0. The
                // dialog closes only after a successful add; on a refusal it stays open.
                LanguageAbility la = new LanguageAbility(LanguageType.SPOKEN, langItem, level.getSelectedItemPosition());
                spokenAdapter.addItem(la);
                dialog.dismiss();
            } else {
                Toast.makeText(ea, "Language already added", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ea, "Language spoken cannot be equal or higher than requested", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickAddLearned(Dialog dialog, Spinner lang, Spinner level){
        String langItem = lang.getSelectedItem().toString();
        // This mirrors onClickAddSpoken: a requested language is added only when the spoken list's
        // check returns false for this name and level, and it is stored with type REQUESTED.
        if (!spokenAdapter.hasBiggerOrEqualLevel(lang.getSelectedItem().toString(), level.getSelectedItemPosition())) {
            if (!learnedAdapter.containsLang(langItem)) {
                LanguageAbility la = new LanguageAbility(LanguageType.REQUESTED, langItem, level.getSelectedItemPosition());
                learnedAdapter.addItem(la);
                dialog.dismiss();
            } else {
                Toast.makeText(ea, "Language already added", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ea, "Language requested cannot be equal or lower than requested", Toast.LENGTH_SHORT).show();
        }
    }

    public void animateFields(){
        animate(1, 0.5f, bg, 0, 1000);
    }

    public void animate(float from, float to, View view, long offset, long duration){
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animate = new AlphaAnimation(from, to);
        animate.setDuration(duration);
        animate.setStartOffset(offset);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Disables save and shows the spinner while the request is out, so repeated taps cannot send
     * it twice.
     */
    public void lockSubmitButton(){
        save.setEnabled(false);
        processing.setVisibility(View.VISIBLE);
    }

    public void unlockSubmitButton(){
        save.setEnabled(true);
        processing.setVisibility(View.INVISIBLE);
    }
}
