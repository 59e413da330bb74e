/*
 * Keeps its own list of Property rows, appended one at a time, and binds each to an inflated
 * item_description row. Each row shows the property type's drawable and name, then the property's
 * value. The typeface passed to the constructor is applied to both text views on every bind, so
 * recycled rows keep it.
 */
package some.one.screens.postlogin;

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
import some.one.model.Property;

/**
 * Rows of a profile's properties: the type's icon and name, then the value, in one typeface.
 */
public class DescriptionsAdapter extends RecyclerView.Adapter<DescriptionsAdapter.ListHolder> {
    private List<Property> items = new ArrayList<>();
    private Typeface typeface;

    public DescriptionsAdapter(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_description, parent, false);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        Property property = items.get(position);
        // Icon and label come from the property's type; only the value belongs to the property
        // itself.
        holder.image.setImageResource(property.getType().getDrawable());
        holder.title.setText(property.getType().getPropertyName());
        holder.value.setText(property.getVal());
        holder.title.setTypeface(typeface);
        holder.value.setTypeface(typeface);
    }

    /**
     * Appends without checking for duplicates, and redraws every row, because notifyDataSetChanged
     * marks them all changed.
     */
    public void addItem(Property property) {
        items.add(property);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once, when the row is inflated, so binding does not search the view
     * tree again.
     */
    public class ListHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title, value;

        public ListHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            value = view.findViewById(R.id.value);
        }
    }
}
