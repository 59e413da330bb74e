/*
 * Builds and runs the horizontal row of action buttons on a profile screen.
 * processRelationshipStatus clears the row and refills it for a relationship status. initButtons
 * attaches the tap listener, which disables the row and hands the tapped button's type to
 * invokeProfileButtonTypeAction. That method sends REST requests through the host's controller,
 * opens a conversation, or finishes the activity. The host is reached only through
 * ProfileVisitInterface, and REST replies go to the host's receiver. In ProfileFragment that
 * receiver calls processRelationshipStatus again, which rebuilds the row and turns it back on.
 * Actions read getProfile, so they need the host's profile to be loaded.
 */
package some.one.screens.postlogin.profile;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.model.Relationship;
import some.one.model.enums.RelationshipStatus;
import some.one.model.interfaces.ProfileVisitInterface;
import some.one.screens.postlogin.RecyclerItemClickListener;
import some.one.screens.postlogin.conversation.ConversationActivity;

public class ProfileOptionsController
{
    private RecyclerView buttons;
    private ProfileButtonsAdapter buttonsAdapter;
    public ProfileVisitInterface profileInterface;

    public ProfileOptionsController(final ProfileVisitInterface profileInterface, View view)
    {
        this.profileInterface = profileInterface;
        buttons = view.findViewById(R.id.buttons);
        // The context comes from the host's receiver; in ProfileFragment that is the activity, so
        // it must exist when this is built.
        buttons.setLayoutManager(new LinearLayoutManager(profileInterface.getRestReceiverInterface().getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Typeface.createFromAsset throws a RuntimeException if "adam.ttf" is missing from the
        // assets.
        buttonsAdapter = new ProfileButtonsAdapter(Typeface.createFromAsset(profileInterface.getRestReceiverInterface().getContext().getAssets(), "adam.ttf"));
        buttons.setAdapter(buttonsAdapter);
    }

    public void processRelationshipStatus(final RelationshipStatus status)
    {
        // The row is cleared and turned back on, since a tap disables it before its action runs.
        buttonsAdapter.removeItems();
        buttons.setClickable(true);
        buttons.setEnabled(true);
        RelationshipStatus current = (status == null ? RelationshipStatus.NONE : status);
        // For example, FRIENDS yields MESSAGE, REMOVE and BACK, and INVITED yields ACCEPT, REJECT
        // and BACK. Statuses with no case here, such as REJECTED, get BACK alone.
        switch (current)
        {
            case FRIENDS:
                buttonsAdapter.addItem(new ProfileButton("MESSAGE", R.drawable.messages, ProfileButtonType.MESSAGE));
                buttonsAdapter.addItem(new ProfileButton("REMOVE", R.drawable.stop, ProfileButtonType.DISCONNECT));
                break;
            case INVITED:
                buttonsAdapter.addItem(new ProfileButton("ACCEPT", R.drawable.flame, ProfileButtonType.ACCEPT_INVITATION));
                buttonsAdapter.addItem(new ProfileButton("REJECT", R.drawable.stop, ProfileButtonType.REJECT_INVITATION));
                break;
            case INVITATION_SENT:
                buttonsAdapter.addItem(new ProfileButton("CANCEL", R.drawable.stop, ProfileButtonType.REMOVE_INVITATION));
                break;
            case NONE:
                buttonsAdapter.addItem(new ProfileButton("LIKE", R.drawable.flame, ProfileButtonType.LIKE));
                break;
        }
        // BACK is always appended last, whatever the status.
        buttonsAdapter.addItem(new ProfileButton("BACK", R.drawable.back, ProfileButtonType.BACK));
    }

    public void invokeProfileButtonTypeAction(ProfileButtonType buttonType)
    {
        // LIKE sends a new Relationship from the logged-in user to the target. The other
        // relationship buttons send the target id with a new status. REMOVE_INVITATION and
        // DISCONNECT both send NONE and differ only in the toast text.
        switch (buttonType)
        {
            case LIKE:
                profileInterface.rest().sendInvitation(new Relationship(Someone.me.lite(), profileInterface.getProfile().lite()));
                Tools.createCustomToast(profileInterface.getFragment().getActivity(), profileInterface.getProfile().getThumb(), profileInterface.getProfile().getNickname(), "Sending invitation..");
                break;
            case ACCEPT_INVITATION:
                changeRelationship(RelationshipStatus.FRIENDS, "Accepting invitation..");
                break;
            case REJECT_INVITATION:
                changeRelationship(RelationshipStatus.REJECTED, "Rejecting invitation..");
                break;
            case REMOVE_INVITATION:
                changeRelationship(RelationshipStatus.NONE, "Removing invitation..");
                break;
            case DISCONNECT:
                changeRelationship(RelationshipStatus.NONE, "Removing friendship..");
                break;
            case MESSAGE:
                openMessageIntent();
                break;
            case BACK:
                profileInterface.getFragment().getActivity().finish();
                break;
        }
    }

    /**
     * The request goes out first, then a progress toast is shown; the reply arrives at the host's
     * receiver, not here.
     */
    private void changeRelationship(final RelationshipStatus status, final String info)
    {
        profileInterface.rest().updateRelationship(profileInterface.getProfile().getId(), status);
        Tools.createCustomToast(profileInterface.getFragment().getActivity(), profileInterface.getProfile().getThumb(), profileInterface.getProfile().getNickname(), info);
    }

    private void openMessageIntent()
    {
        Intent intent = new Intent(profileInterface.getRestReceiverInterface().getContext(), ConversationActivity.class);
        // The id is passed under "targetId", the same key ProfileActivity reads.
        intent.putExtra("targetId", profileInterface.getProfile().getId());
        profileInterface.getRestReceiverInterface().getContext().startActivity(intent);
    }

    public void initButtons()
    {
        buttons.addOnItemTouchListener(new RecyclerItemClickListener(profileInterface.getRestReceiverInterface().getContext(), buttons, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(final View view, final int position)
            {
                // The type is read from the adapter's current list, so it matches the buttons as
                // last rebuilt.
                ProfileButtonType buttonType = buttonsAdapter.getItem(position).getType();
                // Both flags are cleared before the action runs, and processRelationshipStatus
                // sets them back.
                buttons.setClickable(false);
                buttons.setEnabled(false);
                invokeProfileButtonTypeAction(buttonType);
            }

            @Override
            public void onLongItemClick(final View view, final int position)
            {
            }
        }));
    }
}
