/*
 * Binds a list of ProfileLite to item_friends_list rows in a RecyclerView, showing the nickname,
 * country text and flag, gender icon, a fixed tick, and a thumbnail that Universal Image Loader
 * loads asynchronously. The adapter keeps the caller's list by reference, so a caller that changes
 * it, directly or through getItems, must notify the adapter itself.
 */
package some.one.screens.postlogin.main.adapters;

import android.graphics.Bitmap;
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
import some.one.model.ProfileLite;
import some.one.model.providers.CountryProvider;
import some.one.tools.Images;

public class ProfilesListAdapter extends RecyclerView.Adapter<ProfilesListAdapter.ListHolder> {
    /**
     * This is the same list the caller passed in; getItems returns this same instance.
     */
    private List<ProfileLite> items;


    public ProfilesListAdapter(List<ProfileLite> items) {
        this.items = items;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friends_list, parent, false);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListHolder holder, int position) {
        final ProfileLite profile = items.get(position);
        holder.nickname.setText(profile.getNickname());
        holder.location.setText(profile.getCountry());
        holder.gender.setImageResource(profile.getGenderDrawable());
        // A new CountryProvider is made on every bind to map the country string to its flag
        // drawable.
        holder.flag.setImageResource(new CountryProvider().getCountryDrawable(profile.getCountry()));
        // The tick drawable is set on every row whatever the profile holds.
        holder.tick.setImageResource(R.drawable.tick);
        // Only onLoadingComplete hides the row's progress bar; a failed or cancelled load leaves
        // it as it was.
        ImageLoader.getInstance().displayImage(profile.getThumb(),
                holder.photo, Images.getStandardImageOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progress.setVisibility(View.GONE);
                    }
                });


    }

    /**
     * Positions outside 0 to size minus 1 throw IndexOutOfBoundsException from the list.
     */
    public ProfileLite getItem(int position) {
        return items.get(position);
    }

    public List<ProfileLite> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row's views once so that binding does not search the layout again. photo is a
     * GridImageView, which resolves from this adapter's own package because it is not imported.
     */
    public class ListHolder extends RecyclerView.ViewHolder {

        public ProgressBar progress;
        public TextView nickname, location;
        public GridImageView photo;
        public ImageView gender, flag, tick;

        public ListHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress);
            nickname = view.findViewById(R.id.nickname);
            location = view.findViewById(R.id.location);
            photo = view.findViewById(R.id.photo);
            gender = view.findViewById(R.id.gender);
            flag = view.findViewById(R.id.flag);
            tick = view.findViewById(R.id.tick);
        }
    }
}
