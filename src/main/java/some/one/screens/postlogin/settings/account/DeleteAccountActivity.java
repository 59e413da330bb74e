/*
 * Hosts the delete-account screen. On creation it puts a DeleteAccountFragment into
 * frame_container. Each attach also sends an online update for the signed-in user through
 * RestController, with this activity as the receiver. The fragment builds its own controller on
 * this activity's rest field for the removal request.
 */
package some.one.screens.postlogin.settings.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.rest.RestAppCompatActivity;

public class DeleteAccountActivity extends RestAppCompatActivity implements RestReceiverInterface {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        attachFragment(new DeleteAccountFragment());
    }

    /*
     * Shows the given fragment in the frame container
     * and marks the current user as online.
     */
    public void attachFragment(Fragment fragment) {

        // This replaces any arguments the fragment had with an empty bundle.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.frame_container, fragment).commit();

        // Someone.me must already hold the signed-in user, because its id is what the update
        // sends.
        new RestController(rest, this).updateOnline(Someone.me.getId());

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifySuccess(Object object) {

    }

    @Override
    public void notifyError(String error) {

    }

    @Override
    public void notifyFail(ResponseStatus status) {

    }

}
