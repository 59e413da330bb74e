/*
 * RecyclerView adapter that shows ThumbTitle entries as a drawable image and a title in one shared
 * typeface. It starts empty, and addItem appends entries one at a time.
 */
package some.one.screens.postlogin.settings.account;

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
import some.one.model.ThumbTitle;

public class DeleteAccountListAdapter extends RecyclerView.Adapter<DeleteAccountListAdapter.ListHolder> {
    /**
     * One typeface for every row, fixed at construction.
     */
    private Typeface typeface;
    private List<ThumbTitle> items = new ArrayList<>();

    public DeleteAccountListAdapter(Typeface typeface){
        this.typeface = typeface;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_delete_account_item, parent, false);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        ThumbTitle item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.title.setTypeface(typeface);
        // getDrawable returns a drawable resource id, as the R.drawable values passed in by
        // DeleteAccountFragment show.
        holder.image.setImageResource(item.getDrawable());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps duplicates, and reports the whole list as changed instead of a single insert.
     */
    public void addItem(ThumbTitle item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public class ListHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public ListHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }
}
