/*
 * Adapter for the background picker's grid, showing each image file in the shared path list as a
 * thumbnail. When built, it finds which file is the current background for the given slot type, so
 * the dialog can pre-check that cell. getView loads thumbnails asynchronously through Universal
 * Image Loader and shows a progress bar while each one loads. A file that fails to decode is
 * deleted from the backgrounds folder.
 */
package app.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.AppSettings;
import app.resources.ViewIds;
import app.diary.util.DiaryUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class BackgroundGridAdapter extends BaseAdapter {
    /**
     * Position of the current background in filePaths, or -1 when none is set, the name matches no
     * file, or the type is not 0 to 3.
     */
    public int selectedIndex = -1;
    public LayoutInflater inflater;
    /**
     * This is the same list object the dialog passes in, so both classes see the same entries.
     */
    public ArrayList<String> filePaths;
    public Context context;
    public DisplayImageOptions displayOptions;

    public BackgroundGridAdapter(Context context, int type, ArrayList<String> paths) {
        this.context = context;
        this.filePaths = paths;
        inflater = LayoutInflater.from(context);
        String currentFile = null;
        // Type 0 reads through the settings getter, and types 1 to 3 read their preference keys
        // directly. Any other type leaves currentFile null.
        switch (type) {
            case 0:
                currentFile = AppSettings.getInstance(context).getCustomDayBackground();
                break;
            case 1:
                currentFile = AppSettings.getInstance(context).prefs.getString("settings_key_custom_month_background", null);
                break;
            case 2:
                currentFile = AppSettings.getInstance(context).prefs.getString("settings_key_custom_list_background", null);
                break;
            case 3:
                currentFile = AppSettings.getInstance(context).prefs.getString("settings_key_custom_lock_background", null);
                break;
        }
        // Only the stored file name is compared. "/x/backgrounds/sea.jpg" reduces to "sea.jpg",
        // and the first path with that name wins.
        int counter = 0;
        for (String filePath : filePaths) {
            String name = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
            if (name.equals(currentFile)) {
                selectedIndex = counter;
                break;
            }
            counter++;
        }

        //init content loader options
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(DrawableRes.ic_broken_image_24);
        builder.showImageOnFail(DrawableRes.ic_error_24);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // RGB_565 halves bitmap memory compared with ARGB_8888 at the cost of alpha.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must use filePaths instead of getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackgroundHolder holder;
        // A new cell is inflated only when there is no recycled view; a recycled view brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.custom_background_grid_item, parent, false);
            holder = new BackgroundHolder();
            holder.imageView = convertView.findViewById(ViewIds.custom_background_item_iv);
            holder.progressBar = convertView.findViewById(ViewIds.custom_background_item_pb);
            convertView.setTag(holder);
        } else {
            holder = (BackgroundHolder) convertView.getTag();
        }
        String imageUri = DiaryUtils.fileUri(filePaths.get(position));
        if (imageUri != null) {
            // The holder is copied to a final local so the anonymous listener can reach its
            // progress bar.
            final BackgroundHolder bound = holder;
            SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // a file that cannot be decoded is removed from the backgrounds folder
                    if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
                        String name = imageUri.substring(imageUri.lastIndexOf(File.separator) + 1);
                        File imgFolder = DiaryUtils.getExternalDir(context, "backgrounds");
                        if (imgFolder != null) {
                            new File(imgFolder, name).delete();
                        }
                    }
                    bound.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    bound.progressBar.setProgress(0);
                    bound.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    bound.progressBar.setVisibility(View.GONE);
                }
            };
            // Loading runs asynchronously under the shared options; the listener callbacks show
            // and hide the progress bar.
            ImageLoader.getInstance().displayImage(imageUri, holder.imageView, displayOptions, listener);
        }

        return convertView;
    }

    public static class BackgroundHolder {
        public ImageView imageView;
        public ProgressBar progressBar;
    }
}
