/*
 * Edits the user's free-text description, interests and requests. When the view is created, the
 * fields are looked up, the background fades to half opacity, and the current values are copied in
 * from Someone.me. Save accepts at most 100 characters per field, Base64-encodes the text and
 * writes it onto Someone.me. It then sends the description and both properties to the server. On
 * success the activity closes; on an error or failure, save is enabled again so the user can
 * retry.
 */
package some.one.screens.postlogin.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.Profile;
import some.one.model.Property;
import some.one.model.enums.PropertyType;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.SessionFragment;
import some.one.tools.Encrypt;
import some.one.tools.Navigation;

public class EditorDescriptionFragment extends SessionFragment implements RestReceiverInterface {

    private EditorActivity myActivity;
    private View myView;
    private ImageView bg;
    private TextView save;
    private TextView title;
    private TextView description;
    private EditText aboutMe;
    private EditText interests;
    private EditText requests;
    private RelativeLayout loading;
    private ProgressBar processing;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Navigation.loggedProfileCheck(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_register_description, container, false);
        myActivity = (EditorActivity) getActivity();
        initFields();
        animateFields();
        setDescriptions();
        return myView;
    }

    @Override
    public Context getContext() {
        return myActivity;
    }

    @Override
    public void notifySuccess(Object object) {
        // Only a Profile reply counts as success. Any other object is ignored, which leaves the
        // spinner showing and save disabled.
        if (object instanceof Profile) {
            Toast.makeText(myActivity, "profile updated!", Toast.LENGTH_SHORT).show();
            processing.setVisibility(View.INVISIBLE);
            // Save stays disabled because the activity is about to finish.
            save.setEnabled(false);
            myActivity.finish();
        }
    }

    @Override
    public void notifyError(String message) {
        // Save is given back, so the user can try again.
        processing.setVisibility(View.INVISIBLE);
        save.setEnabled(true);
        Toast.makeText(myActivity, message, Toast.LENGTH_SHORT).show();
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
        aboutMe = myView.findViewById(R.id.aboutMe);
        interests = myView.findViewById(R.id.interests);
        requests = myView.findViewById(R.id.requests);
        loading = myView.findViewById(R.id.loading);
        processing = myView.findViewById(R.id.processing);
        // Both typefaces are read from the app assets each time the view is created.
        Typeface face= Typeface.createFromAsset(myActivity.getAssets(),"adam.ttf");
        Typeface face2= Typeface.createFromAsset(myActivity.getAssets(),"nevis.ttf");
        title.setTypeface(face);
        description.setTypeface(face2);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFields()){
                    processing.setVisibility(View.VISIBLE);
                    // Save stays disabled while a request is out, so repeated taps cannot send it
                    // again.
                    save.setEnabled(false);
                    Someone.me.setDescription(Encrypt.toBase64(aboutMe.getText().toString()));
                    Set<Property> properties = new HashSet<>();
                    Set<Property> propertiesToUpdate = new HashSet<>();
                    // Properties must be added before they are copied into propertiesToUpdate
                    // below, so the local profile and the request carry the same encoded values.
                    properties.add(new Property(PropertyType.HOBBIES, Encrypt.toBase64(interests.getText().toString())));
                    properties.add(new Property(PropertyType.REQUESTS, Encrypt.toBase64(requests.getText().toString())));
                    // This replaces the local profile's properties with just HOBBIES and REQUESTS.
                    // The description is kept separately, through setDescription.
                    Someone.me.setProperties(properties);
                    propertiesToUpdate.addAll(properties);
                    // The request holds three entries: the two properties plus the description,
                    // sent as a DESCRIPTION property.
                    propertiesToUpdate.add(new Property(PropertyType.DESCRIPTION, Encrypt.toBase64(aboutMe.getText().toString())));
                    new RestController(myActivity.rest, EditorDescriptionFragment.this).updateProperties(propertiesToUpdate);
                }
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first one that is too long, so only one toast is
     * shown. For example, 101 characters in aboutMe shows "Description is too long (101/100)" and
     * returns false, and the other fields are not checked.
     */
    public boolean validateFields(){
        boolean ret = false;
        if (aboutMe.length() > 100){
            Toast.makeText(myActivity, "Description is too long (" + aboutMe.length() + "/100)", Toast.LENGTH_SHORT).show();
        } else if (interests.length() > 100){
            Toast.makeText(myActivity, "Interests are too long (" + interests.length()  + "/100)", Toast.LENGTH_SHORT).show();
        } else if (requests.length() > 100){
            Toast.makeText(myActivity, "Requests are too long (" + requests.length()  + "/100)", Toast.LENGTH_SHORT).show();
        } else {
            ret = true;
        }
        return ret;
    }

    public void setDescriptions(){
        // A null or empty description leaves the field as the layout sets it.
        if (Someone.me.getDescription() != null && !Someone.me.getDescription().isEmpty()) {
            aboutMe.setText(Someone.me.getDescription());
        }
        // getProperties must not be null here. If a type occurs more than once, the last match
        // sets the field, and values are trimmed before display.
        for (Property property : Someone.me.getProperties()) {
            if (property.getType().equals(PropertyType.HOBBIES))
                interests.setText(property.getVal().trim());
            if (property.getType().equals(PropertyType.REQUESTS))
                requests.setText(property.getVal().trim());
        }
        // The loading overlay is hidden only after every field has been filled.
        loading.setVisibility(View.GONE);
    }

    public void animateFields(){
        // Fades the background from full to half opacity over one second, with no delay.
        animate(1, 0.5f, bg, 0, 1000);
    }

    /**
     * Makes the view visible, then runs an alpha fade. setFillAfter keeps the end alpha after the
     * animation, so the view stays at the target opacity instead of jumping back.
     */
    public void animate(float from, float to, View view, long offset, long duration){
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animate = new AlphaAnimation(from, to);
        animate.setDuration(duration);
        animate.setStartOffset(offset);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }
}
