package app.background;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Grid of background image thumbnails loaded from files, marking the one currently set for the
 * given type.
 */
public class BackgroundGridAdapter extends BaseAdapter {
    public int selectedIndex = -1;
    public LayoutInflater inflater;
    public ArrayList<String> filePaths;
    public Context context;
    public c.g.a.b.c_2 displayOptions;

    public BackgroundGridAdapter(Context context, int type, ArrayList<String> paths) {
        this.context = context;
        this.filePaths = paths;
        inflater = LayoutInflater.from(context);
        // Stays null for unknown types, so no entry matches and selectedIndex stays -1.
        String currentFile = null;
        switch (type) {
            case 0:
                currentFile = AppSettings.getInstance(context).getCustomBackground();
                break;
            case 1:
                currentFile = AppSettings.getInstance(context).preferences.getString("settings_key_custom_month_background", null);
                break;
            case 2:
                currentFile = AppSettings.getInstance(context).preferences.getString("settings_key_custom_list_background", null);
                break;
            case 3:
                currentFile = AppSettings.getInstance(context).preferences.getString("settings_key_custom_lock_background", null);
                break;
        }
        int counter = 0;
        for (String filePath : filePaths) {
            // Compares by file name only, matching how the dialog saves the choice.
            String name = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
            if (name.equals(currentFile)) {
                selectedIndex = counter;
                break;
            }
            counter++;
        }

        //init content loader options
        c.g.a.b.c_2.b_2 builder = new c.g.a.b.c_2.b_2();
        builder.b = DrawableRes.ic_broken_image_24;
        builder.c_4 = DrawableRes.ic_error_24;
        builder.h = true;
        builder.i = true;
        builder.m = true;
        // RGB_565 halves bitmap memory compared with ARGB_8888 at the cost of alpha; the null
        // check below can never fire.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        builder.k.inPreferredConfig = config;
        displayOptions = builder.a();
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers use filePaths with the position.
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
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.custom_background_grid_item, parent, false);
            holder = new BackgroundHolder();
            holder.imageView = (ImageView) convertView.findViewById(ViewIds.custom_background_item_iv);
            holder.progressBar = (ProgressBar) convertView.findViewById(ViewIds.custom_background_item_pb);
            convertView.setTag(holder);
        } else {
            holder = (BackgroundHolder) convertView.getTag();
        }
        // A null URI leaves the recycled cell showing its previous image.
        String imageUri = DiaryUtils.fileUri(filePaths.get(position));
        if (imageUri != null) {
            c.g.a.b.d_2 imageLoader = c.g.a.b.d_2.b();
            ImageView imageView = holder.imageView;
            final BackgroundHolder bound = holder;
            c.g.a.b.c_2 options = displayOptions;
            c.g.a.b.r.b_2 listener = new c.g.a.b.r.b_2() {
                @Override
                public void a(String imageUri, View view, c.g.a.b.m.b_2 failReason) {
                    // a file that cannot be decoded is removed from the backgrounds folder
                    if (failReason.a == c.g.a.b.m.b_2.a_2.DECODING_ERROR) {
                        // The file is located by name under the folder, not by the full URI path.
                        String name = imageUri.substring(imageUri.lastIndexOf(File.separator) + 1);
                        File imgFolder = DiaryUtils.getExternalDir(context, "backgrounds");
                        if (imgFolder != null) {
                            new File(imgFolder, name).delete();
                        }
                    }
                    // The spinner is hidden on every failure, decode error or not.
                    bound.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void a(String imageUri, View view) {
                    bound.progressBar.setProgress(0);
                    bound.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void a(String imageUri, View view, Bitmap loadedImage) {
                    bound.progressBar.setVisibility(View.GONE);
                }
            };
            c.g.a.b.r.a_2 progressListener = new c.g.a.b.r.a_2() {

            };
            if (imageLoader == null) {
                throw null;
            }
            c.g.a.b.q.b_2 imageAware = new c.g.a.b.q.b_2(imageView);
            imageLoader.a();
            // Falls back to the loader's default options when none are given.
            c.g.a.b.c_2 options2 = options == null ? imageLoader.a.r : options;
            // Empty URI: the view's pending request is dropped and the empty-URI image or nothing
            // is shown, with no load.
            if (TextUtils.isEmpty(imageUri)) {
                imageLoader.b.e.remove(Integer.valueOf(imageAware.b()));
                listener.a(imageUri, imageAware.d());
                boolean hasImageForEmptyUri = false;
                if (options2.e != null || options2.b != 0) {
                    hasImageForEmptyUri = true;
                }
                if (hasImageForEmptyUri) {
                    Resources res = imageLoader.a.a;
                    imageAware.a(options2.b != 0 ? res.getDrawable(options2.b) : options2.e);
                } else {
                    imageAware.a(null);
                }
                imageAware.d();
                bound.progressBar.setVisibility(View.GONE);
            } else {
                // Target size defaults to the configured max, then to the screen, and is replaced
                // by the view's own size when it is known.
                DisplayMetrics metrics = imageLoader.a.a.getDisplayMetrics();
                c.g.a.b.e_2 configuration = imageLoader.a;
                int screenWidth = configuration.b;
                if (screenWidth <= 0) {
                    screenWidth = metrics.widthPixels;
                }
                c.g.a.b.e_2 configuration2 = imageLoader.a;
                int screenHeight = configuration2.c_4;
                if (screenHeight <= 0) {
                    screenHeight = metrics.heightPixels;
                }
                int width = imageAware.c();
                if (width > 0) {
                    screenWidth = width;
                }
                int height = imageAware.a();
                if (height > 0) {
                    screenHeight = height;
                }
                c.g.a.b.m.e_2 targetSize = new c.g.a.b.m.e_2(screenWidth, screenHeight);
                String memoryCacheKey = new StringBuilder(imageUri).append("_").append(targetSize.a).append("x").append(targetSize.b).toString();
                // Records which key this view now wants, so an earlier load for a recycled view
                // can tell it is stale.
                imageLoader.b.e.put(imageAware.b(), memoryCacheKey);
                listener.a(imageUri, imageAware.d());
                Bitmap bmp = imageLoader.a.n.a(memoryCacheKey);
                if (bmp == null || bmp.isRecycled()) {
                    boolean hasImageOnLoading = false;
                    if (options2.d != null || options2.a != 0) {
                        hasImageOnLoading = true;
                    }
                    if (hasImageOnLoading) {
                        Resources res2 = imageLoader.a.a;
                        imageAware.a(options2.a != 0 ? res2.getDrawable(options2.a) : options2.d);
                    } else if (options2.g) {
                        imageAware.a(null);
                    }
                    c.g.a.b.g_2 lockEngine = imageLoader.b;
                    // One lock per URI keeps two cells from decoding the same file at once.
                    ReentrantLock lock = lockEngine.f.get(imageUri);
                    if (lock == null) {
                        lock = new ReentrantLock();
                        lockEngine.f.put(imageUri, lock);
                    }
                    c.g.a.b.h_2 displayTask = new c.g.a.b.h_2(imageUri, imageAware, targetSize, memoryCacheKey, options2, listener, progressListener, lock);
                    c.g.a.b.g_2 engine = imageLoader.b;
                    Handler handler = c.g.a.b.d_2.a(options2);
                    c.g.a.b.j loadTask = new c.g.a.b.j(engine, displayTask, handler);
                    // Synchronous option runs the load on this thread; otherwise it is queued on
                    // the loader's executor.
                    if (options2.s) {
                        loadTask.run();
                    } else {
                        c.g.a.b.g_2 executorEngine = imageLoader.b;
                        executorEngine.d.execute(new c.g.a.b.f_2(executorEngine, loadTask));
                    }
                } else {
                    c.g.a.c.c_2.a("Load image from memory cache [%s]", memoryCacheKey);
                    // With a post-processor the cached bitmap is still processed off the memory
                    // path before display.
                    if (options2.p != null) {
                        c.g.a.b.g_2 memoryLockEngine = imageLoader.b;
                        ReentrantLock lock2 = memoryLockEngine.f.get(imageUri);
                        if (lock2 == null) {
                            lock2 = new ReentrantLock();
                            memoryLockEngine.f.put(imageUri, lock2);
                        }
                        c.g.a.b.h_2 displayTask2 = new c.g.a.b.h_2(imageUri, imageAware, targetSize, memoryCacheKey, options2, listener, progressListener, lock2);
                        c.g.a.b.g_2 engine2 = imageLoader.b;
                        Handler handler2 = c.g.a.b.d_2.a(options2);
                        c.g.a.b.l processor = new c.g.a.b.l(engine2, bmp, displayTask2, handler2);
                        if (options2.s) {
                            processor.run();
                        } else {
                            c.g.a.b.g_2 processorEngine = imageLoader.b;
                            processorEngine.a();
                            processorEngine.c_4.execute(processor);
                        }
                    } else {
                        // Plain cache hit is drawn at once and the spinner hidden, since no load
                        // callback will follow.
                        c.g.a.b.o.a_2 displayer = options2.q;
                        c.g.a.b.m.f_2 loadedFrom = c.g.a.b.m.f_2.MEMORY_CACHE;
                        displayer.a(bmp, imageAware);
                        imageAware.d();
                        bound.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }

        return convertView;
    }

    public static class BackgroundHolder {
        public ImageView imageView;
        public ProgressBar progressBar;
    }
}
