/*
 * Renders Country entries as rows with a flag image and a name, for both the closed spinner and
 * its dropdown list. Both views go through initView, which inflates a row only when no recycled
 * one is given. The child views are cached in a holder kept in the row's tag, so reused rows skip
 * the lookups.
 */
package some.one.screens.prelogin.registration;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import some.one.R;
import some.one.model.Country;

public class RegisterCountriesAdapter extends ArrayAdapter<Country> {

    private int layoutResourceId;
    private Context context;
    private Country items[];

    public RegisterCountriesAdapter(Context context, int layoutResourceId, Country[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position,convertView,parent,true);
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return initView(position,convertView,parent,false);

    }
    public View initView(int position,View row,ViewGroup parent, boolean isHidden){
        CountryHolder holder = null;
        if(row == null){
            // The context passed to the constructor must be an Activity; any other Context makes
            // this cast throw ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new CountryHolder();
            holder.container = row.findViewById(R.id.container);
            holder.flag = row.findViewById(R.id.flag);
            holder.title = row.findViewById(R.id.title);
            // The holder is stored in the tag so that a recycled row, arriving here as non-null,
            // can reuse its views in the else branch.
            row.setTag(holder);
        }else{
            holder = (CountryHolder)row.getTag();
        }
        // Rows are read from the array given to the constructor, so position must be within that
        // array's bounds.
        Country country = items[position];
        holder.title.setText(country.getName());
        // getDrawable must return a drawable resource id for setImageResource.
        holder.flag.setImageResource(country.getDrawable());
        return row;
    }

    static class CountryHolder{
        RelativeLayout container;
        ImageView flag;
        TextView title;
    }
}
