package some.one.screens.postlogin.conversation;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import some.one.R;
import some.one.Someone;
import some.one.model.Message;
import some.one.model.Topic;
import some.one.model.enums.MessageStatus;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.tools.Images;

/**
 * Works on topic.getMessages() itself: items are added, removed and updated in place in the same
 * list the activity's topic holds.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ListHolder> {
    /**
     * LEFT is for messages sent by the target profile, RIGHT for all others.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private ConversationFragment fragment;
    private Typeface nevis;

    private Topic topic;


    public MessagesAdapter(ConversationFragment fragment, Topic topic) {
        this.fragment = fragment;
        this.topic = topic;
        // Needs the fragment attached, since its activity's assets supply the font.
        nevis = Typeface.createFromAsset(fragment.getActivity().getAssets(), "nevis.ttf");
        // Ids are positions (see getItemId), so an id belongs to a slot, not to a message.
        setHasStableIds(true);
    }


    @Override
    public ListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutType;
        if (viewType == LEFT) {
            layoutType = R.layout.item_message_left;
        } else {
            layoutType = R.layout.item_message_right;
        }
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(layoutType, viewGroup, false);

        return new ListHolder(row);
    }

    @Override
    public int getItemViewType(int position) {
        // Long.equals on the sender id; the long target id is boxed for the comparison.
        if (topic.getMessages().get(position).getSender().getId().equals(fragment.getTargetProfileId())) {
            return LEFT;
        }
        return RIGHT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(final ListHolder listHolder, int position) {
        // gets the message
        final Message message = topic.getMessages().get(position);
        // The previous message decides the avatar: in a run from one sender only the first shows
        // it, e.g. three in a row from the target show one image, then two blanks.
        Message lastMessage = null;
        // gets the previous message
        if (position - 1 >= 0) {
            lastMessage = topic.getMessages().get(position - 1);
        }
        // sets the text and the time
        listHolder.message.setText(message.getMessage());
        listHolder.time.setText(message.getTimeString(", "));
        listHolder.time.setTypeface(nevis);

        // sets the image
        if (lastMessage != null && lastMessage.getSender().getId().equals(message.getSender().getId())) {
            // INVISIBLE keeps the image's space, so bubbles in a run stay aligned.
            listHolder.image.setVisibility(View.INVISIBLE);
        } else {
            String source;
            if (message.getSender().getId().equals(fragment.getTargetProfileId())) {
                source = topic.getProfile().getThumb();
            } else {
                source = Someone.me.getThumb();
            }
            ImageLoader.getInstance().displayImage(source, listHolder.image, Images.getStandardImageOptions());
            listHolder.image.setVisibility(View.VISIBLE);
        }

        // sets up observers
        // for open a sender's profile
        if (message.getSender().getId().equals(topic.getProfile().getId())) {
            // In this branch the topic profile's messages open its profile on tap and hide the
            // status row.
            listHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
                    intent.putExtra("targetId", message.getSender().getId());
                    fragment.getActivity().startActivity(intent);
                }
            });
            listHolder.status.setVisibility(View.GONE);
        } else {
            // for re-send the message if it was marked as error
            if (message.getStatus().equals(MessageStatus.ERROR)) {
                // Tapping a failed message drops it by internal id and sends its text again as a
                // new message.
                listHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeItem(message.getInternalId());
                        fragment.sendMessage(message.getMessage());
                    }
                });
            } else {
                // A recycled row drops the resend of the failed message it showed before.
                listHolder.layout.setOnClickListener(null);
            }
            // Time stays hidden while SENDING; the server time is filled in by setItemAsSent.
            listHolder.time.setVisibility(message.getStatus().equals(MessageStatus.SENDING) ? View.INVISIBLE : View.VISIBLE);

            listHolder.status.setVisibility(View.VISIBLE);
            listHolder.statusText.setText(message.getStatus().getTitle());
            listHolder.statusIcon.setImageResource(message.getStatus().getDrawable());
        }
    }

    // adds a list of messages to the respective topic and notifies the view to update
    public void addItems(List<Message> items) {
        topic.getMessages().addAll(items);
        notifyDataSetChanged();
    }

    // adds a message to a topic and notifies the view to update
    public void addItem(Message item) {
        topic.getMessages().add(item);
        notifyDataSetChanged();
    }

    // removes an item from the topic and notifies the view to update
    public void removeItem(int internalId) {
        // The break right after remove is required: continuing the for-each over the changed list
        // would throw ConcurrentModificationException.
        for (Message message : topic.getMessages()) {
            if (message.getInternalId() == internalId) {
                topic.getMessages().remove(message);
                break;
            }
        }
        notifyDataSetChanged();
    }

    // sets a sent message as sent
    public void setItemAsSent(Message item) {
        // Updates the first message whose internal id matches the server's reply.
        for (Message myMessage : topic.getMessages()) {
            // identifies the message by internalId
            if (myMessage.getInternalId() == item.getInternalId()) {
                // sets the id, status and server's time on the message
                myMessage.setId(item.getId());
                myMessage.setStatus(MessageStatus.SENT);
                myMessage.setTime(item.getTime());
                break;
            }
        }
        notifyDataSetChanged();
    }

    // sets a message that was not sent properly
    public void setItemAsError(int internalMessageId) {
        for (Message myMessage : topic.getMessages()) {
            if (myMessage.getInternalId() == internalMessageId) {
                myMessage.setStatus(MessageStatus.ERROR);
                break;
            }
        }
        notifyDataSetChanged();
    }

    // sets multiple messages as read
    public void setMessagesRead(long idOfLastMessage, int internalMessageId) {
        // One pass does both steps, and the order matters: an id assigned by the first check is
        // seen by the second. E.g. ids 40, 41 and an unsent message with internal id 123, given
        // idOfLastMessage 42 and internalMessageId 123: the third gets id 42 and all three become
        // READ, whichever side sent them.
        for (Message myMessage : topic.getMessages()) {
            // sets the id to the message if the internalId matches the response
            if (myMessage.getId() == null && myMessage.getInternalId() == internalMessageId) {
                myMessage.setId(idOfLastMessage);
            }
            // sets as read the messages with id smaller or equal than the response
            if ((myMessage.getId() != null) && (myMessage.getId() <= idOfLastMessage)) {
                // The null check keeps a null Long from being unboxed.
                myMessage.setStatus(MessageStatus.READ);
            }
        }
        notifyDataSetChanged();
    }

    // gets one item
    public Message getItem(int position) {
        return topic.getMessages().get(position);
    }

    // gets all items
    public List<Message> getItems() {
        // Returns the live list, so changes made through it skip the notify calls.
        return topic.getMessages();
    }


    @Override
    public int getItemCount() {
        return topic.getMessages().size();
    }



    /**
     * Both item layouts must contain every id looked up here, since rows of either type use this
     * holder.
     */
    public class ListHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView image;
        public LinearLayout status;
        public TextView statusText;
        public ImageView statusIcon;
        public TextView message;
        public TextView time;

        public ListHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.messageLayout);
            image = view.findViewById(R.id.image);
            status = view.findViewById(R.id.status);
            statusText = view.findViewById(R.id.statusText);
            statusIcon = view.findViewById(R.id.statusIcon);
            message = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);
        }
    }

}
