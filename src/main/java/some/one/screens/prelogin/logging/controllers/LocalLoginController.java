package some.one.screens.prelogin.logging.controllers;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.backend.RestController;
import some.one.model.Credential;
import some.one.model.Profile;
import some.one.model.enums.CredentialType;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.prelogin.logging.LoginFragment;
import some.one.tools.Encrypt;

/**
 * Handles sign-in with the app's own nickname and password. Both the proceed button and the
 * keyboard's Go action lead to signInUsingFields. That method validates the two fields and sends a
 * LOCAL credential, with the password passed through Encrypt.md5, to the backend. The proceed
 * button stays disabled while the request is in flight. The REST callbacks then either open the
 * main screen or restore the form and show an error.
 */
public class LocalLoginController implements RestReceiverInterface {

    private LoginFragment fragment;

    private EditText login, password;
    private TextView proceed;

    /**
     * Unlike the Facebook controller, this constructor binds nothing; the fragment calls
     * initFields separately.
     */
    public LocalLoginController(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void initFields(){
        login = fragment.getMyView().findViewById(R.id.login);
        password = fragment.getMyView().findViewById(R.id.password);
        proceed = fragment.getMyView().findViewById(R.id.proceed);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInUsingFields();
            }
        });

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Go action submits. Returning false for other actions leaves them to the
                // default keyboard handling.
                if(actionId == EditorInfo.IME_ACTION_GO) {
                    signInUsingFields();
                    return true;
                } else
                    return false;
            }
        });
    }

    private void signInUsingFields(){
        // The keyboard is hidden before validation, so any error toast is not covered by it.
        Tools.hideKeyboard(fragment.getMyActivity());

        if(validateFields()) {
            // Disabling proceed blocks a second request while one is pending. notifyError and
            // notifyFail enable it again, and success finishes the activity.
            proceed.setEnabled(false);
            fragment.getProgressBar().setVisibility(View.VISIBLE);

            // The password is never sent as typed; only the result of Encrypt.md5 goes into the
            // credential with the login text.
            Credential request = new Credential(CredentialType.LOCAL, login.getText().toString(), Encrypt.md5(password.getText().toString()));

            new RestController(fragment.getMyActivity().rest, this).getProfileByCredentials(request);
        }
    }

    private boolean validateFields(){
        boolean valid = false;

        // The nickname is checked first, so an attempt with both fields empty shows only the
        // nickname message.
        if(login.getText().toString().isEmpty())
            Toast.makeText(fragment.getMyActivity(), "Nickname cannot be empty", Toast.LENGTH_SHORT).show();
        else
            if(password.getText().toString().isEmpty())
                Toast.makeText(fragment.getMyActivity(), "Password cannot be empty", Toast.LENGTH_SHORT).show();
            else
                valid = true;

        return valid;
    }

    @Override
    public Context getContext() {
        return fragment.getMyActivity();
    }

    @Override
    public void notifySuccess(Object result) {
        // Results that are not a Profile are ignored, which leaves the spinner showing and proceed
        // disabled.
        if(result instanceof Profile){
            fragment.getProgressBar().setVisibility(View.INVISIBLE);
            Toast.makeText(fragment.getMyActivity(), "Welcome back!", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(fragment.getMyActivity(), MainActivity.class);

            // The returned profile becomes the app-wide current user before the main activity
            // starts, and finishing removes the login screen from the back stack.
            Someone.me = (Profile) result;

            fragment.getMyActivity().startActivity(intent);
            fragment.getMyActivity().finish();
        }
    }

    @Override
    public void notifyError(String message) {
        // Transport or server errors show the server's message as is, while notifyFail below shows
        // a fixed wrong-credentials text.
        fragment.getProgressBar().setVisibility(View.INVISIBLE);
        proceed.setEnabled(true);
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyFail(ResponseStatus status) {
        fragment.getProgressBar().setVisibility(View.INVISIBLE);
        proceed.setEnabled(true);
        Toast.makeText(fragment.getMyActivity(), "Incorrect credentials. Please try again", Toast.LENGTH_SHORT).show();
    }
}
