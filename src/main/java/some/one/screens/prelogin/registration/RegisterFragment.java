/*
 * Collects registration details: a photo, nickname, gender, country and age, plus a login and
 * password when the credentials block is visible. It checks them, then sends a new Profile through
 * RestController. Fields are prefilled from the profile the host activity received, and the
 * credential type decides whether login fields appear. The fragment is the callback for two
 * things. The photo uploader reports the chosen photo through notifySuccess(Photo), and submission
 * is blocked until one exists. The REST call reports back through notifySuccess(Object),
 * notifyError and notifyFail; on success the returned profile becomes Someone.me and MainActivity
 * replaces this screen.
 */
package some.one.screens.prelogin.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.regex.Pattern;

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.backend.RestController;
import some.one.model.Country;
import some.one.model.Credential;
import some.one.model.Photo;
import some.one.model.Profile;
import some.one.model.enums.CredentialType;
import some.one.model.enums.Gender;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.PhotoUploaderInterface;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.model.photoUploaders.MainPhotoUploader;
import some.one.model.providers.CountryProvider;
import some.one.screens.postlogin.main.MainActivity;
import some.one.tools.Encrypt;

public class RegisterFragment extends Fragment implements PhotoUploaderInterface, RestReceiverInterface {

    /**
     * Created in initFields with the activity's rest object; it starts the image upload after a
     * photo is picked.
     */
    private MainPhotoUploader photoUploader;

    private RegisterActivity ra;
    private CountryProvider cp;

    private LinearLayout credentials;
    private ImageView bg;
    private TextView next;
    private TextView title,description,descriptionInfo,descriptionLocation;
    private EditText age;
    private EditText login;
    private EditText password;
    private EditText name;
    private Spinner  countries;
    private Spinner  gender;
    private ProgressBar processing;

    /**
     * Stays null until it is prefilled from the profile's thumbnail or set by the uploader
     * callback; validateFields refuses to submit while it is null.
     */
    private Photo photo;

    private View myView;

    public RegisterFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView                      = inflater.inflate(R.layout.fragment_register_data, container, false);
        // ra must be set before initFields and initCountries, because both read the activity's
        // profile, credential and rest object.
        ra                          = (RegisterActivity) getActivity();
        cp                          = new CountryProvider();
        initFields();
        // Runs after initFields, which looks up the countries spinner this method fills.
        initCountries();
        animateFields();
        return myView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a pick result with the uploader's request code, RESULT_OK and a non-null data URI
        // starts an upload; every other result is ignored.
        if(requestCode==MainPhotoUploader.REQUEST_CODE){
            if(resultCode== Activity.RESULT_OK){
                if(intent!=null && intent.getData()!=null){
                    Uri pickedImage = intent.getData();
                    photoUploader.beginImageUpload(pickedImage);
                }
            }
        }
    }
    public void initFields(){
        photoUploader               = new MainPhotoUploader(this, ra.rest);
        bg                          = myView.findViewById(R.id.bg);
        next                        = myView.findViewById(R.id.next);
        title                       = myView.findViewById(R.id.title);
        description                 = myView.findViewById(R.id.description);
        descriptionInfo             = myView.findViewById(R.id.descriptionInfo);
        descriptionLocation         = myView.findViewById(R.id.descriptionLocation);
        password                    = myView.findViewById(R.id.password);
        name                        = myView.findViewById(R.id.name);
        countries                   = myView.findViewById(R.id.countries);
        processing                  = myView.findViewById(R.id.processing);
        gender                      = myView.findViewById(R.id.gender);
        age                         = myView.findViewById(R.id.age);
        login                       = myView.findViewById(R.id.login);
        credentials                 = myView.findViewById(R.id.credentials);

        // prefill fields from the profile passed to the activity
        if(ra.getProfile()!=null) {
            // Concatenating with an empty string turns the age into text that is never empty, so
            // setTextField always writes it.
            setTextField(age,""+ra.getProfile().getAge());
            setTextField(name,ra.getProfile().getShortNickname());

            // if user already has photo, show it
            if(ra.getProfile().getPublicThumb()!=null){
                // Only the photo's name is used later, as the photo URL sent with the profile.
                photo           = new Photo(-1,ra.getProfile().getPublicThumb());
                photoUploader.initImage(photo);
            }
        }

        // local credentials need login and password fields
        if(ra.getCredential().getType().equals(CredentialType.LOCAL)){
            // Because getCredential falls back to LOCAL, a missing credential extra also shows
            // these fields; validateFields and proceedRegister decide which path to take through
            // isShown.
            credentials.setVisibility(View.VISIBLE);
        }

        // The font files are loaded from assets each time the view is created.
        Typeface adamFace                    = Typeface.createFromAsset(ra.getAssets(), "adam.ttf");
        Typeface nevisFace                   = Typeface.createFromAsset(ra.getAssets(), "nevis.ttf");

        // make fonts
        title.setTypeface(adamFace);
        description.setTypeface(nevisFace);
        descriptionInfo.setTypeface(nevisFace);
        descriptionLocation.setTypeface(nevisFace);
        initGender();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedRegister();
            }
        });


    }

    /**
     * Null or empty values leave the text the layout already has.
     */
    private void setTextField(TextView field,String value){
        if(value!=null && !value.isEmpty()){
            field.setText(value);
        }
    }

    private void proceedRegister(){
        if(!validateFields()){
            return;
        }

        // The button stays disabled while the request runs, so repeated taps cannot send duplicate
        // profiles; only notifyError and notifyFail enable it again.
        lockSubmitButton();
        String nickname         = name.getText().toString();
        // validateFields has already rejected a null selection and position 0, so this cast has a
        // Country to work on.
        String country          = ((Country)countries.getSelectedItem()).getName();
        String photoUrl         = photo.getName();
        Gender g                = getActiveGender();
        // The text was already checked by ageValidatedSuccessfully to parse as an integer from 16
        // to 100.
        int age                 = Tools.intFromString(this.age.getText().toString());
        String gcm              = FirebaseInstanceId.getInstance().getToken();
        Profile profile         = new Profile(nickname, country, photoUrl, g, "", age, gcm);

        Credential cred;
        // if fields are invisible, use the credential passed to the activity
        // otherwise we construct cred by local values
        if(!credentials.isShown()){
            cred = ra.getCredential();
        }
        else{
            CredentialType type = CredentialType.LOCAL;
            String username     = login.getText().toString();
            // Only the hash returned by Encrypt.md5 goes into the credential, not the typed
            // password.
            String passHash     = Encrypt.md5(password.getText().toString());
            cred                = new Credential(type,username, passHash);
        }
        profile.addCredential(cred);

        // The outcome arrives later through notifySuccess, notifyError or notifyFail on this
        // fragment.
        new RestController(ra.rest,this).addProfile(profile);
    }


    public Gender getActiveGender(){
        Gender g;
        // ArrayAdapter item ids equal positions, so 1 is Female and 2 is Male. Position 0, the
        // placeholder, would fall to MALE, but validateFields rejects it before submission.
        switch ((int)gender.getSelectedItemId()){
            case 1: g = Gender.FEMALE; break;
            case 2: default:g = Gender.MALE; break;
        }
        return g;
    }


    public void initCountries(){
        RegisterCountriesAdapter dataAdapter = new RegisterCountriesAdapter(ra, R.layout.item_spinner_country, cp.getCountries());
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_country);
        countries.setAdapter(dataAdapter);
        // prefill value from the given profile
        if(ra.getProfile() !=null && ra.getProfile().getCountry()!=null){
            // The index matched in getCountriesNames is used as the spinner position, so that
            // array must list names in the same order as getCountries.
            setDefaultSpinnerItem(countries,ra.getProfile().getCountry(),cp.getCountriesNames());
        }
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast. It returns true only
     * when every check passes. For example, "ab" fails the length check, and "Jo.Smith_1" passes
     * the pattern. A 17-character name is rejected only after the age and, if shown, the
     * credential checks.
     */
    public boolean validateFields() {
        boolean valid = false;
        String loginField = this.login.getText().toString();
        String name = this.name.getText().toString();
        if (photo == null) {
            Toast.makeText(ra, "Please upload your photo", Toast.LENGTH_SHORT).show();
        } else if (name.length() < 3) {
            Toast.makeText(ra, "Name is too short (at least 3 chars)", Toast.LENGTH_SHORT).show();
        } else if (!Pattern.matches("^[a-zA-Z0-9\\.\\s_]*$", name)) {
            Toast.makeText(ra, "Name can contains only letters, numbers, underscores, space and dot", Toast.LENGTH_SHORT).show();
        } else if (gender.getSelectedItemId() == 0) {
            Toast.makeText(ra, "Please select your gender", Toast.LENGTH_SHORT).show();
        } else if (countries.getSelectedItem() == null || countries.getSelectedItemPosition() == 0) {
            Toast.makeText(ra, "Please select your country", Toast.LENGTH_SHORT).show();
        } else if (ageValidatedSuccessfully()) {
            // Login and password are checked only when the credentials block is on screen,
            // matching the branch proceedRegister takes.
            if (credentials.isShown()) {
                if (password.getText().toString().length() < 5) {
                    Toast.makeText(ra, "Password is too short (at least 5 chars)", Toast.LENGTH_SHORT).show();
                } else if (loginField.length() < 3) {
                    Toast.makeText(ra, "Email is too short (at least 3 chars)", Toast.LENGTH_SHORT).show();
                } else if (name.length() > 16) {
                    Toast.makeText(ra, "Nickname is too long (not more than 16 chars)", Toast.LENGTH_SHORT).show();
                } else {
                    valid = true;
                }
            } else if (name.length() > 16) {
                Toast.makeText(ra, "Nickname is too long (not more than 16 chars)", Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    public void initGender(){
        // The order must match getActiveGender and the item-id check in validateFields, with the
        // placeholder at position 0.
        String[] gend = new String[]{"Choose Gender","Female","Male"};
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ra, R.layout.item_spinner_text, gend);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        gender.setAdapter(dataAdapter);
        // prefill value from the given profile
        if(ra.getProfile() !=null && ra.getProfile().getGender()!=null){
            // The enum name is matched ignoring case, so FEMALE selects "Female" at position 1.
            setDefaultSpinnerItem(gender,ra.getProfile().getGender().name(),gend);
        }
    }

    private void setDefaultSpinnerItem(Spinner spinner,String item,String[] items){
        for(int i=0;i<items.length;i++){
            // The first case-insensitive match wins; if nothing matches, the spinner keeps its
            // current selection.
            if(item.toLowerCase().equals(items[i].toLowerCase())){
                spinner.setSelection(i);
                break;
            }
        }
    }
    public void lockSubmitButton(){
        next.setEnabled(false);
        processing.setVisibility(View.VISIBLE);
    }
    public void unlockSubmitButton(){
        next.setEnabled(true);
        processing.setVisibility(View.INVISIBLE);
    }

    public void animateFields(){
        // The background fades from full to half opacity over 1000 ms with no delay.
        animate(1f,0.5f,bg,0,1000);
    }

    public void animate(float from, float to, View view, long offset, long duration)
    {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(from, to);
        alpha.setDuration(duration);
        alpha.setStartOffset(offset);
        // Without fillAfter the view would jump back to full opacity once the animation ends.
        alpha.setFillAfter(true);
        view.startAnimation(alpha);
    }
    /**
     * Empty or non-numeric text such as "abc" gives the "must be number" toast. "15" or "101"
     * gives the range toast, and 16 to 100 inclusive passes.
     */
    public boolean ageValidatedSuccessfully(){
        boolean result = false;
        try{
            String n = age.getText().toString();
            int age = Integer.parseInt(n);
            if(age<16 || age > 100 ){
                Toast.makeText(ra,"Age must be between 16 and 100",Toast.LENGTH_SHORT).show();
            }
            else{
                result = true;
            }
        } catch (NumberFormatException nfe){
            Toast.makeText(ra,"Age must be number",Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public Context getContext() {
        return ra;
    }

    @Override
    public void notifySuccess(Object object) {
        // Objects of any other type are ignored, and the submit button stays locked.
        if(object instanceof Profile){
            Someone.me = (Profile)object;
            Toast.makeText(ra,"Well Done! Account created!",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ra,MainActivity.class);
            ra.startActivity(intent);
            // Finishing removes the registration screen, so going back from MainActivity does not
            // return here.
            ra.finish();
        }
    }

    @Override
    public void notifyError(String e) {
        unlockSubmitButton();
        Toast.makeText(ra,e,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyFail(ResponseStatus rs) {
        unlockSubmitButton();
        Toast.makeText(ra,"Username is taken. Try another one",Toast.LENGTH_SHORT).show();
    }

    @Override
    public Fragment getMyFragment() {
        return this;
    }

    @Override
    public View getMyView() {
        return myView;
    }

    @Override
    public void notifySuccess(Photo photo) {
        // This is the uploader's success callback. Setting the photo here meets the photo check in
        // validateFields and supplies the URL sent in proceedRegister.
        this.photo              = photo;
    }
}
