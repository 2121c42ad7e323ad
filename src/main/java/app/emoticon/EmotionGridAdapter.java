/*
 * Adapter that shows each Attribute in a list as a grid cell with an icon above its label.
 * Recycled cells are reused through a tag-stored holder, and the grid's item objects are the
 * attributes themselves. Binding errors are sent to Crashlytics, and the cell is returned
 * unchanged instead of crashing the grid.
 */
package app.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;
import app.resources.LayoutRes;
import app.dialogs.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.talnonix.commondiary.Attribute;

import java.util.ArrayList;

public class EmotionGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<Attribute> attributes;
    /**
     * Ten dp in pixels, computed once when the adapter is built and truncated to an int.
     */
    public int padding;

    public EmotionGridAdapter(Context context, ArrayList<Attribute> attributeData) {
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
        return attributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from Attribute.index; duplicate ids make the grid treat those rows as one.
        return attributes.get(position).index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its holder in the tag, so its two child views are looked up only
        // when the cell is first inflated.
        TextImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.emotions_grid_item, parent, false);
            holder = new TextImageHolder();
            holder.textView = (TextView) convertView.findViewById(ViewIds.emotions_grid_tv);
            holder.imageView = (ImageView) convertView.findViewById(ViewIds.emotions_grid_iv);
            convertView.setTag(holder);
        } else {
            holder = (TextImageHolder) convertView.getTag();
        }
        // If anything in this block throws, later steps are skipped. For example, a bad icon id
        // leaves the label from the cell's previous use.
        try {
            Attribute attribute = attributes.get(position);
            holder.imageView.setImageResource(attribute.iconResId);
            holder.imageView.setAdjustViewBounds(true);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setPadding(padding, padding, padding, 0);
            // The label is set last, after the image view's layout settings.
            holder.textView.setText(attribute.label);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }

    /**
     * Inner, non-static class holding one cell's label and icon views; each instance keeps a
     * reference to the adapter.
     */
    public class TextImageHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
