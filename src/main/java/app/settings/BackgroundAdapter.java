/*
 * Supplies the rows of the background picker list, each row an image preview above its title. The
 * constructor turns every entry of the backgrounds_images array into a bare resource name, and
 * getView decodes the preview for a row by its position in that array. The titles passed in and
 * the image array are matched by index, so both arrays must list the backgrounds in the same
 * order.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.diary.util.DiaryUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

/**
 * Holds one title per background, and each title's position is also its index into imagePaths.
 */
public class BackgroundAdapter extends ArrayAdapter<CharSequence> {

    /**
     * Kept from the constructor so that getView can inflate and decode without a Context.
     */
    public LayoutInflater inflater;
    public Resources resources;
    public String packageName;

    /**
     * Bare resource names parallel to the adapter items, built once in the constructor.
     */
    public final String[] imagePaths;

    public BackgroundAdapter(final Context context, final int textViewResourceId, final CharSequence[] objects) {
        super(context, textViewResourceId, objects);
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
        this.inflater = LayoutInflater.from(context);
        // Looks up the image array by name at runtime, so a missing array gives id 0 and
        // getStringArray then throws.
        int id = context.getResources().getIdentifier("backgrounds_images", "array", context.getPackageName());
        String[] images = context.getResources().getStringArray(id);
        int length = images.length;
        imagePaths = new String[length];
        int lastSeparator;
        for(int i = 0; i < length; i++){
            // For example "res/drawable/wood_repeat.png" gives a separator at index 12, the
            // substring "wood_repeat" and the name "wood". An entry with no '.' makes lastIndexOf
            // return -1, and substring then throws.
            lastSeparator = images[i].lastIndexOf(File.separator);
            imagePaths[i] = images[i].substring(lastSeparator + 1, images[i].lastIndexOf('.')).replace("_repeat", "");
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflates a new row and caches its two child views in a tag only when there is no
        // recycled row to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.background_item, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(ViewIds.background_item_iv);
            holder.title = convertView.findViewById(ViewIds.background_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Decoding errors are recorded rather than thrown, so one broken image cannot fail the
        // whole list; the row still gets its title.
        try {
            holder.image.setImageBitmap(DiaryUtils.decodeScaledResource(resources, imagePaths[position], packageName, 30));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        CharSequence title = getItem(position);
        holder.title.setText(title);
        return convertView;
    }

    /**
     * Caches the child views of a row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView title;
    }
}
