/*
 * Adapter that turns a list of ProfileButton items into button_profile rows, each showing a title
 * in one shared typeface and a drawable resource. Items are added one at a time with addItem or
 * all dropped with removeItems. Each change calls notifyDataSetChanged, so the whole row set is
 * redrawn. ProfileOptionsController refills it for every relationship status and reads items back
 * by position when one is tapped.
 */
package some.one.screens.postlogin.profile;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import some.one.R;

public class ProfileButtonsAdapter extends RecyclerView.Adapter<ProfileButtonsAdapter.ListHolder>
{
    private List<ProfileButton> items = new ArrayList<>();
    private Typeface typeface;

    public ProfileButtonsAdapter(Typeface typeface)
    {
        this.typeface = typeface;
    }

    @Override
    public ListHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_profile, parent, false);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListHolder holder, final int position)
    {
        ProfileButton profileButton = items.get(position);
        holder.title.setText(profileButton.getTitle());
        holder.title.setTypeface(typeface);
        holder.image.setImageResource(profileButton.getDrawable());
    }

    public void removeItems()
    {
        // The field is replaced with a new list rather than cleared, so a list returned earlier by
        // getItems keeps its old buttons.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public ProfileButton getItem(int position)
    {
        // Throws IndexOutOfBoundsException for positions outside 0 to size minus 1.
        return items.get(position);
    }

    public List<ProfileButton> getItems()
    {
        // This is the live list, so changes made through it skip notifyDataSetChanged.
        return items;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public void addItem(ProfileButton button)
    {
        items.add(button);
        notifyDataSetChanged();
    }

    public class ListHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        public ImageView image;

        public ListHolder(final View view)
        {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }

}
