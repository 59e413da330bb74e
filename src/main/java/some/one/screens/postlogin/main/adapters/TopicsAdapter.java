/*
 * Binds conversation previews to item_topic rows in a RecyclerView. Each Message row shows the
 * other person's profile (nickname, country, flag, gender, online dot, thumbnail), a short preview
 * of the message and its time. The adapter uses the caller's list directly. setItemRead and
 * notifyNewMessage change that list in place and then redraw every row with notifyDataSetChanged.
 * A new message moves its conversation to the top.
 */
package some.one.screens.postlogin.main.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import some.one.R;
import some.one.model.Message;
import some.one.model.ProfileLite;
import some.one.model.enums.MessageStatus;
import some.one.model.providers.CountryProvider;
import some.one.tools.Images;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.ListHolder> {
    /**
     * Shared with the caller and changed in place by setItemRead and notifyNewMessage.
     */
    private List<Message> items;


    public TopicsAdapter(List<Message> messages) {
        this.items = messages;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topic, parent, false);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListHolder holder, int position) {
        final Message msg = items.get(position);
        final ProfileLite profile = msg.getInterlocutorProfile();
        holder.nickname.setText(profile.getNickname());
        holder.location.setText(profile.getCountry());
        holder.gender.setImageResource(profile.getGenderDrawable());
        holder.flag.setImageResource(new CountryProvider().getCountryDrawable(profile.getCountry()));
        holder.tick.setImageResource(R.drawable.online);
        // The online icon appears only while the other person is online; GONE also frees its space
        // in the row.
        holder.tick.setVisibility(profile.isOnline() ? View.VISIBLE : View.GONE);
        // Your own messages get a "You: " prefix; received ones show the preview alone.
        holder.message.setText(msg.isSender() ? "You: " + msg.getShortMessage() : msg.getShortMessage());
        holder.time.setText(msg.getTimeString("\n"));
        // Bold marks an unread incoming message, meaning you are not the sender and the status is
        // still SENT. For example, an incoming SENT message shows bold, but after setItemRead sets
        // it to READ it shows normal; your own SENT message is never bold.
        holder.message.setTypeface(null, !msg.isSender() && msg.getStatus().equals(MessageStatus.SENT) ? Typeface.BOLD : Typeface.NORMAL);

        ImageLoader.getInstance().displayImage(msg.getInterlocutorProfile().getThumb(),
                holder.photo, Images.getStandardImageOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Setting READ makes the next bind of that row drop the bold style; the whole list is then
     * redrawn.
     */
    public void setItemRead(int pos) {
        items.get(pos).setStatus(MessageStatus.READ);
        notifyDataSetChanged();
    }

    public Message getItem(int pos) {
        return items.get(pos);
    }

    public List<Message> getItems() {
        return items;
    }

    public void notifyNewMessage(Message message) {
        // Removes at most the first message that same() matches. The break stops the loop right
        // after the removal, before the iterator would see the changed list and throw
        // ConcurrentModificationException.
        for (Message listMessage : items)
            if (listMessage.same(message)) {
                items.remove(listMessage);
                break;
            }
        // The new message always goes to the front. For example, [A, B, C] with B2 matching B
        // becomes [B2, A, C], and with no match a message N gives [N, A, B, C].
        items.add(0, message);
        // Rows shift positions here, so the whole data set is reported as changed rather than a
        // single item.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ListHolder extends RecyclerView.ViewHolder {

        public ProgressBar progress;
        public TextView nickname, message, location, time;
        public ImageView gender, flag, tick, photo;

        public ListHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress);
            nickname = view.findViewById(R.id.nickname);
            location = view.findViewById(R.id.location);
            message = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);
            photo = view.findViewById(R.id.photo);
            gender = view.findViewById(R.id.gender);
            flag = view.findViewById(R.id.flag);
            tick = view.findViewById(R.id.tick);
        }
    }
}
