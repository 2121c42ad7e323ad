/*
 * Binds a list of Attribute items to checkbox rows, each showing the item's label and its selected
 * flag. Rows are recycled, and a ViewHolder kept in the view tag avoids repeated child lookups. A
 * failure while binding a row is reported to Crashlytics instead of being thrown.
 */
package app.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnonix.commondiary.Attribute;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class AttributeAdapter extends BaseAdapter {

    @SuppressWarnings("WeakerAccess")
    public ArrayList<Attribute> attributes;
    public LayoutInflater inflater;

    public AttributeAdapter(Context context, ArrayList<Attribute> attributes) {
        this.inflater = LayoutInflater.from(context);
        this.attributes = attributes;
    }


    @Override
    public int getCount() {
        return attributes.size();
    }


    @Override
    public Object getItem(int position) {
        return attributes.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row id is the attribute's own index field, not its position in the list.
        return attributes.get(position).index;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the children only when no recycled view is given; a recycled view
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(LayoutRes.attributes_list_row, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.attributes_list_row_cb);
            holder.textView = (TextView) convertView.findViewById(ViewIds.attributes_list_row_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Errors are logged and swallowed, so a bad item leaves the row showing its previous or
        // empty content instead of crashing the list.
        try {

            Attribute attribute = attributes.get(position);
            holder.checkBox.setChecked(attribute.selected);
            holder.textView.setText(attribute.label);
        } catch (Exception exc) {
            FirebaseCrashlytics.getInstance().recordException(exc);
        }


        return convertView;
    }

    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView textView;
    }
}
