/*
 * Runs the registration screen and holds the data that its single RegisterFragment reads back. On
 * creation it sets a container layout, reads an optional profile and credential from the launching
 * intent, and puts a new RegisterFragment into the frame container. The fragment later calls
 * getProfile and getCredential while it builds its view. The activity also turns the result of one
 * permission request into a short toast.
 */
package some.one.screens.prelogin.registration;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import some.one.R;
import some.one.model.Credential;
import some.one.model.Profile;
import some.one.model.enums.CredentialType;
import some.one.screens.rest.RestAppCompatActivity;

public class RegisterActivity extends RestAppCompatActivity {

    private RegisterFragment registerDataFragment;

    private Profile profile;
    private Credential credential;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // The fragment is created and the extras are read before the fragment is attached, so the
        // getters already hold the intent values when the fragment's view is built.
        initFields();
        getExtras();
        attachFragment(registerDataFragment);
    }

    private void initFields(){
        registerDataFragment = new RegisterFragment();
    }

    private void getExtras(){
        // getSerializableExtra returns null when the extra is absent, so profile and credential
        // may both stay null.
        profile = (Profile)getIntent().getSerializableExtra("user");
        credential = (Credential)getIntent().getSerializableExtra("credential");
    }

    public void attachFragment(Fragment fragment) {
        // The fragment always gets an empty arguments bundle, replacing any arguments it had.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        // replace removes whatever fragment is already in frame_container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        // Results for any other request code are ignored.
        if(requestCode==28474)
        {
            // An empty grantResults array, as when the request is interrupted, is handled as a
            // denial.
            if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(this,"Good :-) Click again to upload photo",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this,"We need your permission to access photos",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public Profile getProfile() {
        return profile;
    }

    public Credential getCredential() {
        // With no credential extra, each call returns a fresh LOCAL credential, so callers never
        // get null and the fragment then shows its login fields.
        return credential!=null?credential:new Credential(CredentialType.LOCAL);
    }
}
