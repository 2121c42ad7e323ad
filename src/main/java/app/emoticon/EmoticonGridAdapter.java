/*
 * Adapter that shows each Attribute in a list as an icon-only grid cell, reusing recycled cells
 * through a tag-stored holder. The grid's item objects are the attributes themselves. Any
 * exception while binding a cell is sent to Crashlytics, and the cell is returned as it stands
 * instead of crashing the grid.
 */
package app.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.resources.ViewIds;
import app.resources.LayoutRes;
import app.dialogs.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.talnonix.commondiary.Attribute;

import java.util.ArrayList;

public class EmoticonGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<Attribute> attributes;
    /**
     * Converted from 10 dp once at construction and cast to int, which truncates any fraction of a
     * pixel.
     */
    public int padding;

    public EmoticonGridAdapter(Context context, ArrayList<Attribute> attributeData) {
        inflater = LayoutInflater.from(context);
        attributes = attributeData;
        padding = (int) AppUtils.dpToPx(context, 10);
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Attribute itself, so item click handlers can read it directly.
        return attributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from Attribute.index, so two attributes with the same id look like the same
        // row to the grid.
        return attributes.get(position).index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.emoticons_grid_item, parent, false);
            holder = new ImageHolder();
            holder.imageView = (ImageView) convertView.findViewById(ViewIds.emoticons_grid_iv);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // A bad position or icon id is recorded rather than thrown; a recycled view may then keep
        // its earlier image.
        try {
            Attribute attribute = attributes.get(position);
            holder.imageView.setImageResource(attribute.iconResId);
            holder.imageView.setAdjustViewBounds(true);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Padding is applied on every bind because recycled cells pass through here too; the
            // bottom padding is 0.
            holder.imageView.setPadding(padding, padding, padding, 0);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ImageHolder {
        public ImageView imageView;
    }
}
