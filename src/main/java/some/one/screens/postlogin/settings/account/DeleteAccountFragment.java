/*
 * Shows the delete-account screen: a fading background, a list of four fixed rows and a save
 * control that sends the profile removal request. The fragment is its own REST receiver, so the
 * result comes back to notifySuccess, notifyError or notifyFail. Each of these hides the
 * processing spinner, and success also logs the user out. The host must be a
 * DeleteAccountActivity, whose rest field backs the controller.
 */
package some.one.screens.postlogin.settings.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import some.one.R;
import some.one.backend.RestController;
import some.one.model.ThumbTitle;
import some.one.model.enums.Font;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.SessionFragment;
import some.one.tools.Fonts;
import some.one.tools.Navigation;

public class DeleteAccountFragment extends SessionFragment implements  RestReceiverInterface{

    private DeleteAccountActivity daa;
    private View myView;
    private ImageView bg;
    private TextView save;
    private RestController restController;
    private ProgressBar processing;
    private RecyclerView list;
    private DeleteAccountListAdapter listAdapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        myView = inflater.inflate(R.layout.fragment_delete_account, container, false);
        daa = (DeleteAccountActivity) getActivity();
        // The controller is built before initFields, because the save listener set there calls it.
        restController = new RestController(daa.rest, this);
        initFields();
        animateItems();
        return myView;
    }

    public void initFields() {
        Fonts fonts = new Fonts(daa);
        bg = myView.findViewById(R.id.bg);
        save = myView.findViewById(R.id.save);
        processing = myView.findViewById(R.id.processing);

        list = myView.findViewById(R.id.list);

        // All rows share the NEVIS font, loaded once through Fonts.
        listAdapter = new DeleteAccountListAdapter(fonts.getFont(Font.NEVIS));
        list.setLayoutManager(new LinearLayoutManager(daa, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(listAdapter);

        listAdapter.addItem(new ThumbTitle(R.drawable.hotel, "Meet over 10000 people"));
        listAdapter.addItem(new ThumbTitle(R.drawable.coins, "Learning new languages"));
        listAdapter.addItem(new ThumbTitle(R.drawable.binocular, "Sharing cultures"));
        listAdapter.addItem(new ThumbTitle(R.drawable.webpage, "Multi-social posting"));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processing.setVisibility(View.VISIBLE);
                // The spinner stays visible until one of the notify callbacks hides it.
                restController.removeProfile();
            }
        });
    }

    public void animateItems() {
        // The background fades from full to half opacity over 1000 ms. The list then fades from 0
        // to 1 over 250 ms, starting when the background fade ends.
        animate(1.f, .5f, bg, 0L, 1000L);
        animate(0f, 1.f, list, 1000L, 250L);
    }

    /**
     * Null views are skipped. The view is made visible before it fades, and setFillAfter keeps the
     * final alpha afterwards, so bg stays at half opacity.
     */
    public void animate(float from, float to, View view, long offset, long duration) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);

            AlphaAnimation animation = new AlphaAnimation(from, to);
            animation.setDuration(duration);
            animation.setStartOffset(offset);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }


    @Override
    public void notifySuccess(Object object) {
        processing.setVisibility(View.INVISIBLE);
        // Logs out through Navigation, using the same controller that carried the removal.
        Navigation.logout(daa, restController);
    }

    @Override
    public void notifyError(String error) {
        processing.setVisibility(View.INVISIBLE);
        // Shows the server's error text as it arrived.
        Toast.makeText(daa, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void notifyFail(ResponseStatus status) {
        processing.setVisibility(View.INVISIBLE);
        // Failure statuses all get one fixed message that asks the user to sign in and try again.
        Toast.makeText(daa, "Error occurred. Please sign in again and try to delete again.", Toast.LENGTH_LONG).show();
    }
}
