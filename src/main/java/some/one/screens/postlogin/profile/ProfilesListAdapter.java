/*
 * Holds two RecyclerView adapters. The outer one shows ProfileLite entries as a nickname, an age
 * and a square thumbnail. The nested static LanguageListAdapter lists LanguageAbility entries with
 * their level text and answers lookups by language. Both start empty and grow through their add
 * methods, which notify the RecyclerView. The getters return the live backing lists, so changes
 * made through them send no notification. The outer adapter converts size and margin from dp to
 * pixels on every bind, using the context's display density.
 */
package some.one.screens.postlogin.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import some.one.R;
import some.one.model.LanguageAbility;
import some.one.model.ProfileLite;
import some.one.model.providers.LanguageProvider;
import some.one.tools.Images;

public class ProfilesListAdapter
        extends RecyclerView.Adapter<ProfilesListAdapter.ListHolder> {

    /**
     * Used only to read the display density in onBindViewHolder.
     */
    private Context context;

    private List<ProfileLite> items;
    private Typeface face;
    /**
     * Thumbnail edge and margin, in dp. They default to 90 and 10, and the four-argument
     * constructor overrides both.
     */
    private int size = 90;
    private int margin = 10;

    public ProfilesListAdapter(Context context, Typeface face) {
        this.context = context;
        this.face = face;
        this.items = new ArrayList<>();
    }

    public ProfilesListAdapter(Context context, Typeface face, int size, int margin) {
        this.context = context;
        this.face = face;
        this.items = new ArrayList<>();
        this.size = size;
        this.margin = margin;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_lite, parent, false);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListHolder holder, int position) {
        ProfileLite profile = items.get(position);

        holder.nickname.setText(profile.getShortNickname());
        holder.nickname.setTypeface(face);
        holder.nickname.setVisibility(View.VISIBLE);

        // Joining with an empty string turns the age number into text. An int passed straight to
        // setText would be read as a resource id.
        holder.age.setText(""+profile.getAge());

        final float scale = context.getResources().getDisplayMetrics().density;

        // Example: size 90 at density 2.0 gives 180 px, and margin 10 gives 20 px. The cast
        // truncates, so size 91 at density 1.5 gives 136 px, not 136.5.
        int sizePx = (int)(size * scale);
        int marginPx = (int)(margin * scale);

        // New params replace the layout's own, so the square size and equal margins are applied on
        // every bind, recycled holders included.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizePx, sizePx);
        params.setMargins(marginPx, marginPx, marginPx, marginPx);
        holder.photo.setLayoutParams(params);

        // The progress bar is hidden when the thumbnail load ends, whether it succeeded or failed.
        ImageLoader.getInstance().displayImage(profile.getThumb(),
                holder.photo, Images.getStandardImageOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progress.setVisibility(View.GONE);
                    }
                });
    }

    /*
     * Adds set of profiles into this adapter.
     */
    public void addItems(List<ProfileLite> list) {
        // Appends after the existing entries and keeps duplicates. The whole list is redrawn, not
        // just the new range.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ProfileLite getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<ProfileLite> getItems() {
        return items;
    }

    public class ListHolder extends RecyclerView.ViewHolder {
        public TextView nickname;
        public TextView age;
        public ProgressBar progress;
        public ImageView photo;

        public ListHolder(View view) {
            super(view);
            nickname = view.findViewById(R.id.title);
            progress = view.findViewById(R.id.progress);
            photo = view.findViewById(R.id.photo);
            age = view.findViewById(R.id.age);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so it needs no outer instance. It keeps its own list and uses a separate item
     * layout.
     */
    public static class LanguageListAdapter
            extends RecyclerView.Adapter<LanguageListAdapter.ListHolder> {

        private List<LanguageAbility> items;

        public LanguageListAdapter() {
            this.items = new ArrayList<>();
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.register_language_item, parent, false);
            return new ListHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            LanguageAbility language = items.get(position);

            holder.lang.setText(language.getLanguage());
            // LanguageProvider turns the numeric level into display text.
            holder.level.setText(LanguageProvider.getLevel(language.getLevel()));
        }

        public void addItem(LanguageAbility la) {
            items.add(la);
            notifyDataSetChanged();
        }

        /**
         * Throws if position is out of range. notifyItemRemoved updates just that row instead of
         * redrawing the whole list.
         */
        public void remove(int position) {
            items.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * A linear scan using exact, case-sensitive equals. It returns false on an empty list.
         */
        public boolean containsLang(String lang) {
            boolean found = false;

            for (LanguageAbility item: items) {
                if (item.getLanguage().equals(lang)) {
                    found = true;
                    break;
                }
            }

            return found;
        }

        /**
         * True when any entry for lang has a level at or below numLevel. Example: entries (en, 2)
         * and (en, 4) with numLevel 3 give true because of the first. Entries for other languages
         * are ignored.
         */
        public boolean hasLowerOrEqualLevel(String lang, int numLevel) {
            boolean result = false;
            for (LanguageAbility item: items) {
                boolean isProperLang = item.getLanguage().equals(lang);
                boolean levelMatch = item.getLevel() <= numLevel;
                if (isProperLang && levelMatch) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * The mirror of hasLowerOrEqualLevel, using >=. The same entries with numLevel 5 give
         * false, since neither level reaches 5.
         */
        public boolean hasBiggerOrEqualLevel(String lang, int numLevel) {
            boolean result = false;
            for (LanguageAbility item: items) {
                boolean isProperLang = item.getLanguage().equals(lang);
                boolean levelMatch = item.getLevel() >= numLevel;
                if (isProperLang && levelMatch) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        public List<LanguageAbility> getItems() {
            return items;
        }

        public class ListHolder extends RecyclerView.ViewHolder {
            public TextView lang;
            public TextView level;

            public ListHolder(View view) {
                super(view);
                lang = view.findViewById(R.id.lang);
                level = view.findViewById(R.id.level);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
