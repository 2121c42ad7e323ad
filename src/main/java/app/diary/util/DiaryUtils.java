/*
 * Static helpers for a diary app. They export diary entries as HTML-like markup through an
 * XmlSerializer with photos inlined as Base64 JPEG, and they decode, scale, rotate and save
 * bitmaps under the app's external files directory. They also turn picked image URIs into file
 * paths and provide theme, color, calendar and animation helpers. Export runs writeDiaryEntry,
 * then writeImage or writeCard, then encodeThumbnail and decodeScaledBitmap, while saving a picked
 * photo runs saveUriImage, decodeScaledBitmap, saveBitmap and resizeBitmap. Several file
 * operations report integer status codes instead of throwing and record failures to Firebase
 * Crashlytics. The one static field, dropboxClient, must be assigned before getClient is called.
 */
package app.diary.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import app.resources.AppConfig;
import app.resources.Attachment;
import app.resources.DiaryEntry;
import app.resources.DiaryRepository;
import app.resources.PhotoViewerFragment;
import app.resources.StringIds;

import com.talnonix.commondiary.Attribute;
import com.talnonix.commondiary.MainActivity;
import com.dropbox.core.v2.DbxClientV2;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.utils.L;

import okhttp3.HttpUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.xmlpull.v1.XmlSerializer;

public class DiaryUtils {

    /**
     * Shared by the whole process; getClient throws IllegalStateException while this is still
     * null, so it must be assigned first.
     */
    public static DbxClientV2 dropboxClient;

    /**
     * Only the exact upper-case strings GET and HEAD count as body-less; the comparison is
     * case-sensitive, so "get" returns true, and a null method throws NullPointerException.
     */
    public static boolean permitsRequestBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * The current instant becomes midnight UTC of the calendar day as read in UTC, not in the
     * device's zone; see truncateToDate for a worked case.
     */
    public static Calendar getTodayCalendar() {
        return truncateToDate(Calendar.getInstance());
    }

    /**
     * Requires strictly increasing min < mid < max, and equal values also fail; for example 1, 1,
     * 3 throws on the first check and 1, 2, 2 throws on the second.
     */
    public static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        }
        if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }

    // Rebuilds the request URL as path plus optional query string.
    public static String requestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // Encoded forms are kept, so escapes such as %20 pass through unchanged; a URL without a
        // query gives the bare path, while an empty query still gets a trailing question mark.
        return query != null ? path + "?" + query : path;
    }

    // Maps a tint mode attribute value to a PorterDuff mode, falling back to the given default.
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        // The nested checks act as one lookup: 3 gives SRC_OVER, 5 gives SRC_IN, 9 gives SRC_ATOP,
        // 14 gives MULTIPLY, 15 gives SCREEN and 16 gives ADD. Any other value, including 0 or a
        // negative one, returns defaultMode.
        if (value != 3) {
            if (value != 5) {
                if (value != 9) {
                    switch (value) {
                        case 14:
                            return PorterDuff.Mode.MULTIPLY;
                        case 15:
                            return PorterDuff.Mode.SCREEN;
                        case 16:
                            return PorterDuff.Mode.ADD;
                        default:
                            return defaultMode;
                    }
                }
                return PorterDuff.Mode.SRC_ATOP;
            }
            return PorterDuff.Mode.SRC_IN;
        }
        return PorterDuff.Mode.SRC_OVER;
    }

    // 2xx and 4xx map to 0, everything else to 1.
    public static int classifyStatusCode(int statusCode) {
        if (statusCode >= 200 && statusCode <= 299) {
            return 0;
        }
        if (statusCode >= 300 && statusCode <= 399) {
            return 1;
        }
        if (statusCode >= 400 && statusCode <= 499) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns two strings. Index 0 is the downscaled photo compressed as JPEG at quality 90 and
     * encoded with Base64.DEFAULT, which inserts line breaks. Index 1 is the bitmap's shorter side
     * in decimal; a decoded 1000 by 750 bitmap gives "750".
     */
    public static String[] encodeThumbnail(String path, int maxPx) {
        Bitmap theBitmap = decodeScaledBitmap(path, maxPx, false);
        // A photo that cannot be decoded is written as an empty image, so the export goes on.
        if (theBitmap == null) return new String[]{"", "0"};
        int w = theBitmap.getWidth();
        int h = theBitmap.getHeight();
        // The smaller of width and height is kept, and writeCard uses it as the card's pixel
        // width.
        int square = h > w ? w : h;
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        theBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        try {
            // Closing a ByteArrayOutputStream leaves the bytes already taken from it intact; the
            // catch branch only reports to Crashlytics.
            byteArrayBitmapStream.close();
        } catch (IOException e) {
            e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        String[] res = new String[2];
        res[0] = encodedImage;
        res[1] = String.valueOf(square);
        return res;
    }

    /**
     * Emits nested divs, card then card-wrapper then card-image, around an img whose src is a JPEG
     * data URI. Serializer exceptions are caught, and the same serializer is returned either way
     * so calls can be chained.
     */
    public static XmlSerializer writeCard(XmlSerializer xmlSerializer, String path, int maxPx) {
        try {
            String encodedImage = encodeThumbnail(path, maxPx)[0];
            String width = encodeThumbnail(path, maxPx)[1];

            xmlSerializer.startTag(null, "div");
            xmlSerializer.attribute(null, "class", "card");
            // For a photo that cannot be decoded, encodeThumbnail returns width "0", which gives
            // the style width:0px.
            xmlSerializer.attribute(null, "style", "width:" + width + "px;");

            xmlSerializer.startTag(null, "div");
            xmlSerializer.attribute(null, "class", "card-wrapper");


            xmlSerializer.startTag(null, "div");
            xmlSerializer.attribute(null, "class", "card-image");

            xmlSerializer.startTag(null, "img");
            xmlSerializer.attribute(null, "src", "data:image/jpeg;base64," + encodedImage);
            xmlSerializer.endTag(null, "img");
            xmlSerializer.endTag(null, "div");


            xmlSerializer.endTag(null, "div");
            xmlSerializer.endTag(null, "div");

        } catch (IllegalArgumentException e) {
            e.getMessage();
        } catch (IllegalStateException e) {
            e.getMessage();
        } catch (IOException e) {
            e.getMessage();
        }
        return xmlSerializer;
    }

    /**
     * Writes one bare img element without the card wrappers, using only the Base64 half of
     * encodeThumbnail; an unreadable photo gives an empty data payload rather than an exception.
     */
    public static XmlSerializer writeImage(XmlSerializer xmlSerializer, String path, int max) {
        try {
            xmlSerializer.startTag(null, "img");
            xmlSerializer.attribute(null, "src", "data:image/jpeg;base64," + encodeThumbnail(path, max)[0]);
            xmlSerializer.endTag(null, "img");
        } catch (IllegalArgumentException e) {
            e.getMessage();
        } catch (IllegalStateException e) {
            e.getMessage();
        } catch (IOException e) {
            e.getMessage();
        }
        return xmlSerializer;
    }


    /**
     * Reads the row the cursor points at, so the caller must position it first. Column 1 is the
     * date text, 2 the rating, 3 the emotion index, 4 the entry body and 5 the comma-separated
     * categories. Writes one blog-post div and returns the serializer, or null after an
     * IOException.
     */
    public static XmlSerializer writeDiaryEntry(XmlSerializer xmlSerializer, StringWriter writer, Cursor cursor, DiaryRepository db, Context context, int photoLayout, int maxPx, String anchor, Locale locale) {
        String datetimeStr;
        try {
            datetimeStr = cursor.getString(1);
            int rating = cursor.getInt(2);
            int emotion = cursor.getInt(3);
            // The emotion index plus 1000 becomes an extra class token; emotion 3 yields the token
            // 1003 next to the category tokens.
            int emotionBackground = cursor.getInt(3) + 1000;
            String entry = cursor.getString(4);

            String category = cursor.getString(5);
            // Commas become spaces so each category is its own class token, so "work,travel" gives
            // class "blog-post work travel 1003". A null category column throws
            // NullPointerException here, which this method does not catch.
            String categoryClass = category.replace(",", " ");
            
            ArrayList<Attachment> attachmentList = db.getPhotos(new DiaryEntry(datetimeStr, rating, emotion, entry, null));

            xmlSerializer.startTag(null, "div");
            xmlSerializer.attribute(null, "class", "blog-post " + categoryClass + " " + emotionBackground);
            xmlSerializer
                    .startTag(null, "h3");
            xmlSerializer.startTag(null, "a");

            // Only the yyyy-MM-dd prefix is parsed, because SimpleDateFormat.parse stops after the
            // pattern and ignores any trailing time part. If parsing fails, parseCalendar falls
            // back to the current moment, so the heading shows today's date.
            Calendar postDate = parseCalendar(datetimeStr, "yyyy-MM-dd");


            // The heading shows the full weekday name, the day number, the full month name and the
            // year, in the export locale given by the caller.
            final SimpleDateFormat formatter = new SimpleDateFormat("EEEE d, MMMM y", locale);
            String newDateStr = formatter.format(postDate.getTimeInMillis());

            // A null anchor writes no name attribute on the link.
            if(anchor != null) {
                xmlSerializer.attribute(null, "name", anchor);
            }
            // Flushing pushes the serializer's pending output, including the open a tag, into
            // writer, so the date text written directly next lands inside the link instead of
            // ahead of it.
            xmlSerializer.flush();
            writer.write(newDateStr);
            xmlSerializer.endTag(null, "a");
            xmlSerializer.endTag(null, "h3");

            // A positive rating becomes a five-character bar with filled stars up to the rating
            // and hollow ones after it; 3 gives ★★★☆☆, anything above 5 shows five filled stars,
            // and 0 or less writes no rating heading.
            if(rating > 0) {
                String stars = "";
                for(int i = 1; i<=5; i++) {
                    if(rating >= i) {
                        stars = stars + "★";
                    }
                    else {
                        stars = stars + "☆";
                    }
                }
                xmlSerializer.startTag(null, "h4");
                xmlSerializer.attribute(null, "class", "rating");
                xmlSerializer.text(context.getString(StringIds.rating) + ": " + stars);
                xmlSerializer.endTag(null, "h4");
            }

            if(emotion > 0) {
                // Scans the configured emotion attributes for the one whose index equals the
                // stored emotion and writes only the first match. If none matches, no emotion
                // heading appears, but the separator below is still written because emotion is
                // positive.
                Iterator<Attribute> iterator = AppConfig.getInstance(context).getEmotionAttributes().iterator();
                while(iterator.hasNext()) {
                    Attribute attr = iterator.next();
                    if(attr.index == emotion) {
                        xmlSerializer.startTag(null, "h4");
                        xmlSerializer.attribute(null, "class", "emotion");
                        xmlSerializer.text(context.getString(StringIds.emotion) + ": " + attr.label);
                        xmlSerializer.endTag(null, "h4");
                        break;
                    }
                }
            }

            if(rating > 0 || emotion > 0) {
                xmlSerializer.startTag(null, "hr");
                xmlSerializer.endTag(null, "hr");
            }

            ArrayList<File> photoList = new ArrayList<>();
            // Attachments whose files are missing under the photos folder are dropped silently. If
            // storage is unavailable, getExternalDir shows a toast and returns null, and the entry
            // is written with no photos.
            File extDir = DiaryUtils.getExternalDir(context, "photos");
            if(extDir != null) {
                for(Attachment attach : attachmentList) {
                    File photoFile = new File(extDir, attach.name);
                    if(photoFile.exists()) {
                        photoList.add(photoFile);
                    }
                }
            }


            xmlSerializer.startTag(null, "p");
            xmlSerializer.attribute(null, "class", "description");
            // photoLayout 0 or less shows no photos. Value 1 puts only the first existing photo
            // inline at the start of the description paragraph, and 2 or more also adds the
            // remaining photos as a grid of cards after a separator. Removing index 0 keeps the
            // inline photo out of that grid.
            if (photoLayout > 0 && photoList.size() > 0) {
                DiaryUtils.writeImage(xmlSerializer, photoList.get(0).getPath(), maxPx);
                photoList.remove(0);
            }
            xmlSerializer.flush();
            // The entry body goes straight to writer without the serializer's escaping, so any
            // markup stored in the entry is kept as markup in the export; the flush before it
            // keeps the paragraph's start tag ahead of the text.
            writer.write(entry);

            xmlSerializer.endTag(null, "p");

            if (photoLayout > 1 && photoList.size() > 0) {
                xmlSerializer.startTag(null, "hr");
                xmlSerializer.endTag(null, "hr");
                xmlSerializer.startTag(null, "div");
                xmlSerializer.attribute(null, "class", "cards");
                for(File photoFile : photoList) {
                    DiaryUtils.writeCard(xmlSerializer, photoFile.getPath(), maxPx);
                }
                xmlSerializer.endTag(null, "div");
            }
            xmlSerializer.startTag(null, "hr");
            xmlSerializer.endTag(null, "hr");
            xmlSerializer.endTag(null, "div");
            xmlSerializer.flush();
            return xmlSerializer;
        } catch (IOException e) {
            e.getMessage();
        }

        // Reached only after an IOException; the caller gets null, and whatever was already
        // written stays in writer.
        return null;
    }


    @SuppressWarnings("SameParameterValue")
    public static String interleave(String str1, String str2) {
        // Alternates characters, starting with str1. str1 must be the same length as str2 or
        // exactly one longer: "ace" and "bd" give "abcde", while "ab" with "abc" throws
        // IllegalArgumentException.
        int lettersDifference = (str1.length() - str2.length());
        if(lettersDifference < 0 || lettersDifference > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }

        StringBuilder sb = new StringBuilder(str1.length() + str2.length());
        for(int i = 0; i < str1.length(); i++) {
            sb.append(str1.charAt(i));
            if(str2.length() > i) {
                sb.append(str2.charAt(i));
            }
        }
        return sb.toString();
    }


    /**
     * Uses the locale's short time style, so the shape depends on the locale, such as a 12-hour
     * clock with AM/PM or a 24-hour clock. The formatter works in the default time zone, not in
     * the Calendar's own zone.
     */
    public static String formatTime(Calendar date, Locale l) {
        DateFormat sdf = DateFormat.getTimeInstance(DateFormat.SHORT, l);
        return sdf.format(date.getTime());
    }

    /**
     * Uses English month and day names and the default time zone. A null Calendar fails inside the
     * try, is reported to Crashlytics and gives an empty string. An invalid pattern throws from
     * the constructor, outside the try.
     */
    public static String formatCalendar(Calendar date, String format) {
        DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        String calendarFormated = "";
        try {
            calendarFormated = sdf.format(date.getTimeInMillis());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return calendarFormated;
    }

    /**
     * Uses English names and the default zone. On a ParseException the result is the current date
     * and time, not null, so a bad string cannot be told apart from "now" by its value. A null
     * date string throws, because that exception is not caught.
     */
    public static Calendar parseCalendar(String date, String format) {
        DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * Copies the instant into a UTC calendar and sets its year, month and day on a cleared UTC
     * calendar, which gives midnight UTC. For example, 01:00 on the 5th at UTC+2 is 23:00 UTC on
     * the 4th, so the result is midnight UTC of the 4th. The input is not modified, and null gives
     * the cleared epoch calendar.
     */
    public static Calendar truncateToDate(Calendar c) {
        Calendar utcCalendar = copyCalendar(c);
        Calendar newCalendar = newClearedCalendar();
        newCalendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH),
                utcCalendar.get(Calendar.DAY_OF_MONTH));

        return newCalendar;
    }

    /**
     * Scales color2's alpha by ratio and composites it over color1, so ratio 0 leaves color1
     * unchanged. Opaque white over opaque black at 0.5 gets alpha round(127.5) = 128 and comes out
     * close to 0xFF808080.
     */
    public static int blendColor(int color1, int color2, float ratio) {
        return androidx.core.graphics.ColorUtils.compositeColors(androidx.core.graphics.ColorUtils.setAlphaComponent(
                color2, Math.round(Color.alpha(color2) * ratio)), color1);
    }

    // Loads a raw CSS template and swaps its default palette and font size for the given ones.
    public static String loadThemedCss(Context context, int rawResId, String color, String fontSize) {
        // The light shade moves each channel 40% of the way toward white, and the dark shade keeps
        // 40% of each channel, so both come from the single accent color.
        String lightColor = shadeColor(color, 0.4F, true);
        String darkColor = shadeColor(color, 0.4F, false);
        String css = readRawResource(context, rawResId);
        // A resource that fails to load returns null rather than unthemed CSS.
        if (css == null) {
            return null;
        }
        // The replacements match exact lowercase hex literals and the text font-size:100, so the
        // template must spell them exactly that way. fontSize replaces only the 100, so whatever
        // followed it in the template is kept.
        return css.replace("#def0fc", lightColor).replace("#2199e8", color).replace("#1585cf", darkColor)
                .replace("#cacaca", "#aaaaaa").replace("font-size:100", "font-size:" + fontSize);
    }

    // Lightens (towards white) or darkens (scales down) a color by the given factor.
    public static String shadeColor(String color, float factor, boolean lighten) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name and throws
        // IllegalArgumentException for anything else.
        int parsedColor = Color.parseColor(color);
        int red;
        int green;
        int blue;
        if (lighten) {
            float remaining = 1.0F - factor;
            // Each channel becomes c*(1-f)+255*f; red 0x21 (33) with factor 0.4 gives 19.8+102 =
            // 121.8, which the int cast truncates to 121.
            red = (int) ((Color.red(parsedColor) * remaining / 255.0F + factor) * 255.0F);
            green = (int) ((Color.green(parsedColor) * remaining / 255.0F + factor) * 255.0F);
            blue = (int) ((Color.blue(parsedColor) * remaining / 255.0F + factor) * 255.0F);
        } else {
            // Darkening keeps the given fraction of each channel; 33 times 0.4 is 13.2, which
            // truncates to 13.
            red = Math.max((int) (Color.red(parsedColor) * factor), 0);
            green = Math.max((int) (Color.green(parsedColor) * factor), 0);
            blue = Math.max((int) (Color.blue(parsedColor) * factor), 0);
        }
        // The mask drops alpha, so the result is six upper-case hex digits after the hash, and any
        // alpha in the input is lost.
        return String.format("#%06X", Integer.valueOf(Color.argb(Color.alpha(parsedColor), red, green, blue) & 0xFFFFFF));
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a sample
     * size equal to the longer side divided by maxPx. A 4000 px side with maxPx 1000 gives 4, a
     * quarter-size bitmap. BitmapFactory treats sizes below 1 as 1 and rounds down to powers of
     * two, so the bitmap may still exceed maxPx. Returns null for a missing or unreadable file, or
     * when doNotScaleSmaller is set and the image already fits.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxPx, boolean doNotScaleSmaller) {
        Bitmap bmp;
        File photoFile = new File(path);
        if (photoFile.exists() == false) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(path, options);
            // The decoder reports -1 dimensions when it cannot read the file header, so there is
            // nothing to scale.
            if (options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }
            int originalSize = (options.outHeight > options.outWidth) ? options.outHeight : options.outWidth;

            if(doNotScaleSmaller && originalSize <= maxPx) {
                return null;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = originalSize / maxPx;
            bmp = BitmapFactory.decodeFile(path, options);

            // A null from the full decode is reported to Crashlytics and still returned as null.
            if(bmp == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("getScaledBitmap decodeFile problem"));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bmp = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e2) {
                System.gc();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bmp = BitmapFactory.decodeFile(path, options);
                } catch (OutOfMemoryError e3) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("getScaledBitmap OutOfMemoryError"));
                    return null;
                }

            }

        }

        return bmp;
    }

    /**
     * Follows the same two-pass scheme as decodeScaledBitmap, but loads a drawable looked up by
     * name in the given package. There is no doNotScaleSmaller option, so an image smaller than
     * maxPx gets sample size 0, which acts as 1.
     */
    public static Bitmap decodeScaledResource(Resources res, String resource, String packageName, int maxPx) {
        Bitmap bmp;
        int resId = res.getIdentifier(resource, "drawable", packageName);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeResource(res, resId, options);
            if (options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }
            int originalSize = (options.outHeight > options.outWidth) ? options.outHeight : options.outWidth;
            options.inJustDecodeBounds = false;
            options.inSampleSize = originalSize / maxPx;
            bmp = BitmapFactory.decodeResource(res, resId, options);

            if(bmp == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("getScaledDrawable decodeResource problem"));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bmp = BitmapFactory.decodeResource(res, resId, options);
            } catch (OutOfMemoryError ex) {
                System.gc();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bmp = BitmapFactory.decodeResource(res, resId, options);
                } catch (OutOfMemoryError exc) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return null;
                }

            }
        }
        return bmp;
    }

    /**
     * A non-null suffix selects the photos folder and goes into the prefix with colons and spaces
     * turned into underscores, so "a b:c" gives IMG_a_b_c_. A null suffix selects backgrounds with
     * the plain IMG_ prefix. createTempFile adds a unique part and .jpg, and null is returned when
     * storage is unavailable or creation fails, after a toast.
     */
    public static File createEmptyPhotoFile(Context context, String suffix) {
        String prefix = "IMG_";
        String dirName;
        if (suffix != null) {
            prefix = "IMG_" + suffix.replace(":", "_").replace(" ", "_") + "_";
            dirName = "photos";
        } else {
            dirName = "backgrounds";
        }
        File dir = null;
        try {
            dir = getExternalDir(context, dirName);
            if (dir == null) {
                return null;
            }
            return File.createTempFile(prefix, ".jpg", dir);
        } catch (IOException e) {
            Toast.makeText(context, StringIds.cannot_save_photo, Toast.LENGTH_LONG).show();
            if (!dir.isDirectory()) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("createEmptyPhotoFile not directory"));
            } else {
                FirebaseCrashlytics.getInstance()
                        .recordException(new Exception("createEmptyPhotoFile " + prefix + " " + dir.getPath()));
            }
            return null;
        }
    }

    /**
     * Returns 22 when external storage is unavailable, 20 once the viewer is shown and 21 after a
     * NullPointerException. The context must be a MainActivity. Any viewer already shown under the
     * same tag is removed in the same transaction that shows the new one. Only the file path is
     * passed on, and the file's existence is not checked.
     */
    public static int showPhotoDialog(int dialogType, Context context, String dir, Attachment attachment, int dialogFlags) {
        File extDir = getExternalDir(context, dir);
        if (extDir == null) {
            return 22;
        }
        File photoFile = new File(extDir, attachment.name);
        try {
            androidx.fragment.app.FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment previous = ((MainActivity) context).getSupportFragmentManager().findFragmentByTag(PhotoViewerFragment.class.getCanonicalName());
            if (previous != null) {
                transaction.remove(previous);
            }
            PhotoViewerFragment.newInstance(dialogType, attachment.rateDate, attachment.name, photoFile.getPath(), dialogFlags)
                    .show(transaction, PhotoViewerFragment.class.getCanonicalName());
            return 20;
        } catch (NullPointerException e) {
            Toast.makeText(context, StringIds.error_occurred, Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(e);
            return 21;
        }
    }

    /**
     * Returns 22 when storage is unavailable, 20 when the file was deleted and 21 when File.delete
     * returns false, which includes a file that does not exist.
     */
    public static int deleteFile(Context context, String dir, String filename) {
        File extDir = DiaryUtils.getExternalDir(context, dir);
        if(extDir == null) {
            return 22;
        }
        final File photoFile = new File(extDir, filename);
        if(photoFile.delete()) {
            return 20;
        }
        return 21;
    }


    /**
     * Returns 10 when checkStorage is 1 and storage is not mounted, 21 if the target cannot be
     * created or the transfer fails, and 12 when free space is below 120% of the source size, so a
     * 10 MB source needs 12 MB free. It returns 11 when either stream cannot be opened and 20 on
     * success. The target is created before the space check because getFreeSpace returns 0 for a
     * path that does not exist.
     */
    public static int copyFile(File from, File to, int checkStorage) {
        if(checkStorage == 1 && DiaryUtils.isExternalStorageMounted() == false) {
            return 10;
        }
        if (!to.exists()) {
            try {
                if (to.getParentFile() != null) {
                    to.getParentFile().mkdirs();
                }
                to.createNewFile();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return 21;
            }
        }
        long fileSize = from.length();
        if (to.getFreeSpace() < fileSize * 1.2) {
            return 12;
        }

        FileChannel src = null;
        try {
            src = new FileInputStream(from).getChannel();
        } catch (FileNotFoundException e) {
            return 11;
        }

        FileChannel dst = null;
        try {
            dst = new FileOutputStream(to).getChannel();
        } catch (FileNotFoundException e) {
            return 11;
        }

        try {
            // Opening the FileOutputStream has already truncated an existing target, so no stale
            // tail of an older, longer file remains after the copy.
            dst.transferFrom(src, 0, fileSize);
            src.close();
            dst.close();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return 21;
        }
        return 20;
    }

    /**
     * Resolves a picked image URI to a file path, decodes it scaled by size, and saves it to
     * toFile as JPEG at quality 80 through saveBitmap, with the storage check on. Returns 13 for a
     * null or empty-path URI, 14 when the path contains https:, and 21 when no path is found or
     * decoding fails. Otherwise it returns saveBitmap's code.
     */
    public static int saveUriImage(Context context, Uri uri, int size, File toFile) {
        if (uri == null || uri.getPath() == null || uri.getPath().length() <= 0) {
            return 13;
        }
        if(uri.getPath().contains("https:")) {
            return 14;
        }
        String filepath = null;
        // Document URIs are mapped by authority. For the local-storage provider, the document id
        // is the path itself. External-storage ids look like type:relative, so primary:DCIM/a.jpg
        // becomes the external storage root plus /DCIM/a.jpg, and any type other than primary or
        // home leaves the path null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.ianhanniballake.localstorage.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                filepath = docId;
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    filepath = Environment.getExternalStorageDirectory() + "/";
                    filepath += split[1];
                } else if ("home".equalsIgnoreCase(type)) {
                    filepath = Environment.getExternalStorageDirectory() + "/";
                    filepath += "documents/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri
                    .getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);
                if (id != null && id.startsWith("raw:")) {
                    filepath = id.substring(4);
                } else {
                    // Each prefix is tried in order until one gives a _data path. A non-numeric id
                    // makes parseLong throw, which ends the loop with the path still null.
                    final String[] contentUriPrefixesToTry = new String[]{
                            "content://downloads/public_downloads",
                            "content://downloads/my_downloads"
                    };
                    for (String contentUriPrefix : contentUriPrefixesToTry) {
                        try {
                            final Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse(contentUriPrefix), Long.parseLong(id));
                            String path = getDataColumn(context, contentUri, null, null);
                            if (path != null) {
                                filepath = path;
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }

                }
            } else if ("com.android.providers.media.documents".equals(uri
                    .getAuthority())) {

                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};

                // A media id such as image:42 is looked up by _id in the images table. For any
                // other media type the query URI stays null, so getDataColumn catches the failure
                // and returns null.
                filepath = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {

            // For these two authorities the last path segment is taken as the path instead of
            // querying the _data column.
            if(("com.google.android.apps.photos.content".equals(uri.getAuthority()) ||
                    "com.google.android.apps.docs.storage".equals(uri.getAuthority()))) {
                filepath = uri.getLastPathSegment();
            }
            else {
                filepath = getDataColumn(context, uri, null, null);
            }

        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            filepath = uri.getPath();
        }


        // Every branch that found no path, including unknown authorities and schemes, ends here
        // with 21.
        if (filepath == null || filepath.length() <= 0) {
            return 21;
        }

        Bitmap theBitmap = decodeScaledBitmap(filepath, size, false);
        if (theBitmap == null) {
            return 21;
        }

        return saveBitmap(theBitmap, toFile, size, 1, Bitmap.CompressFormat.JPEG, 80);
    }

    /**
     * Decodes the whole file at full size, rotates it by the given degrees, and overwrites the
     * same file as JPEG at quality 80 with the storage check on. On OutOfMemoryError it calls
     * itself once with skipException set. A second failure is reported and returns 21.
     */
    public static int rotatePhoto(File photoFile, int rotation, boolean skipException) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        try {



            Bitmap tempBitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);
            // With inJustDecodeBounds false, the decoder still sets -1 dimensions when it cannot
            // read the file.
            if (options.outWidth == -1 || options.outHeight == -1) {
                return 21;
            }
            if (tempBitmap == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("rotatePhoto bitmap is null"));
                return 21;
            }

            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.postRotate(rotation);

            // The matrix produces a new bitmap sized to the rotated bounds, so 4000x3000 rotated
            // by 90 becomes 3000x4000.
            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, false);

            int size = Math.max(tempBitmap.getWidth(), tempBitmap.getHeight());
            // Passing the rotated longer side as the bound means resizeBitmap keeps the rotated
            // dimensions unchanged.
            return saveBitmap(tempBitmap, photoFile, size, 1, Bitmap.CompressFormat.JPEG, 80);

        } catch (OutOfMemoryError e) {

            System.gc();
            if(skipException == false) {
                return rotatePhoto(photoFile, rotation, true);
            }
            else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("rotatePhoto OutOfMemoryError"));
                return 21;
            }

        }
    }

    /**
     * Writes the bitmap to toFile after fitting its longer side within size. Returns 10 when
     * checkStorage is 1 and storage is not mounted, 12 when free space is short and 11 when the
     * file cannot be opened for writing. It returns 21 when creating, resizing, compressing or
     * writing fails, and 20 on success. resizeBitmap may recycle the passed bitmap, so callers
     * must not use it afterwards.
     */
    public static int saveBitmap(Bitmap tempBitmap, File toFile, int size, int checkStorage, Bitmap.CompressFormat format, int quality) {
        if(checkStorage == 1) {
            boolean isMounted = DiaryUtils.isExternalStorageMounted();
            if (isMounted == false) {
                return 10;
            }
        }
        if (!toFile.exists()) {
            try {
                if (toFile.getParentFile() != null) {
                    toFile.getParentFile().mkdirs();
                }
                toFile.createNewFile();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return 21;
            }
        }

        // The estimate uses the uncompressed size before resizing; a 1000x1000 ARGB_8888 bitmap is
        // 4,000,000 bytes, so 4.8 MB must be free even though the JPEG is far smaller.
        long fileSize = tempBitmap.getByteCount();
        if (toFile.getFreeSpace() < fileSize*1.2) {
            return 12;
        }

        try {
            tempBitmap = resizeBitmap(tempBitmap, size);
            if(tempBitmap == null) { return 21; }
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            // Compressing into memory first means a failed compress returns 21 without opening the
            // target, so an existing file is not truncated.
            if (tempBitmap.compress(format, quality, byteArrayBitmapStream)) {
                try (FileOutputStream fos = new FileOutputStream(toFile)) {
                    fos.write(byteArrayBitmapStream.toByteArray());
                }
            } else {
                return 21;
            }
        } catch (FileNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return 11;
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return 21;
        }

        return 20;
    }

    /**
     * Fits the longer side to max with integer arithmetic, keeping the aspect ratio, so 4000x3000
     * with max 1000 becomes 1000x750, while images already within max keep their size. Filtering
     * is off, so pixels are sampled without smoothing. Returns null after two OutOfMemoryErrors.
     */
    public static Bitmap resizeBitmap(Bitmap tempBitmap, int max) {
        int width = tempBitmap.getWidth();
        int height = tempBitmap.getHeight();
        int newWidth;
        int newHeight;
        if (width > height) {
            if (width > max) {
                newWidth = max;
                newHeight = (height * newWidth) / width;
            } else {
                newWidth = width;
                newHeight = height;
            }
        } else {
            if (height > max) {
                newHeight = max;
                newWidth = (width * newHeight) / height;
            } else {
                newWidth = width;
                newHeight = height;
            }
        }
        Bitmap tmpBitmap = null;
        try {
            tmpBitmap = Bitmap.createScaledBitmap(tempBitmap, newWidth, newHeight, false);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                tmpBitmap = Bitmap.createScaledBitmap(tempBitmap, newWidth, newHeight, false);
            } catch (OutOfMemoryError ex) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("resizeBitmap OutOfMemoryError"));
                return null;
            }
        }
        // Recycles only when a different bitmap came back. createScaledBitmap can return the same
        // object when the size is unchanged, and recycling it would leave the caller holding an
        // unusable bitmap.
        if (tempBitmap != tmpBitmap) {
            if (tempBitmap.isRecycled() == false) {
                tempBitmap.recycle();
            }
            tempBitmap = tmpBitmap;
            tmpBitmap = null;
        }
        return tempBitmap;
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only media is reported as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /*
    * Resolves a required theme attribute for the given view
    * */

    public static int getViewThemeAttr(View view, int attrId) {
        Context context = view.getContext();
        String viewClassName = view.getClass().getCanonicalName();
        return getRequiredThemeValue(context, attrId, viewClassName);
    }

    /**
     * Reads data as a boolean only when the resolved value is a boolean; a missing attribute, or
     * one of another type, returns dflt.
     */
    public static boolean getThemeBoolean(Context context, int attrId, boolean dflt) {
        TypedValue value = resolveThemeValue(context, attrId);
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }

        return dflt;
    }

    /**
     * Returns the resolved data word without any type check, so what the int means depends on the
     * attribute's type.
     */
    public static int getThemeValue(Context context, int attr, int defaultValue) {
        TypedValue tv = resolveThemeValue(context, attr);
        return tv != null ? tv.data : defaultValue;
    }

    /**
     * Behaves like getThemeValue but throws IllegalArgumentException, naming the calling view and
     * the attribute's resource name, when the theme does not define the attribute.
     */
    public static int getRequiredThemeValue(Context context, int attr, String callingView) {
        TypedValue tv = resolveThemeValue(context, attr);
        if (tv == null) {
            throw new IllegalArgumentException(
                    String.format(
                            "%1$s requires a value for the %2$s attribute to be set in your app theme."
                                    + " You can either set the attribute in your theme or update"
                                    + " your theme to inherit from Theme.MaterialComponents (or a descendant).",
                            callingView, context.getResources().getResourceName(attr)));
        }
        return tv.data;
    }


    /**
     * A resource reference is loaded through AppCompatResources. A value with no resource id, or a
     * null result from that lookup, falls back to the TypedArray's own getter.
     */
    public static Drawable getDrawableAttr(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int id = typedArray.getResourceId(index, 0);
            if (id != 0) {
                Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, id);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Uses the same fallback order for color state lists; a plain inline color has resource id 0,
     * so it is read by getColorStateList directly.
     */
    public static ColorStateList getColorStateListAttr(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int id = typedArray.getResourceId(index, 0);
            if (id != 0) {
                ColorStateList colorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, id);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * The id is read from the wrapped TypedArray, and the final fallback goes through
     * TintTypedArray's own getter.
     */
    public static ColorStateList getColorStateListFromTint(
            Context context, TintTypedArray tintTypedArray, int index) {
        if (tintTypedArray.getWrappedTypeArray().hasValue(index)) {
            int id = tintTypedArray.getWrappedTypeArray().getResourceId(index, 0);
            if (id != 0) {
                ColorStateList stateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, id);
                if (stateList != null) {
                    return stateList;
                }
            }
        }
        return tintTypedArray.getColorStateList(index);
    }

    public static String fileUri(String path) {
        File file = new File(path);
        if (file.exists()) {
            return "file:///" + (path.startsWith("/") ? path.substring(1) : path);
        }
        else return null;
    }

    /**
     * Draws a 2 by 2 tile of white and light grey squares and repeats it in both directions. The
     * edge is rounded down to an even number and raised to at least 8, so 15 becomes 14 with
     * 7-pixel squares and 3 becomes 8 with 4-pixel squares.
     */
    public static Shader createCheckerboard(int edge) {

        edge = Math.max(8, edge / 2 * 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap image = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
        Canvas imageCanvas = new Canvas(image);
        int half = Math.round(edge / 2f);
        for (int y = 0; y < 2; y++)
            for (int x = 0; x < 2; x++) {
                // Squares where x+y is even are white, so squares on the same diagonal share a
                // color.
                if ((x + y) % 2 == 0)
                    paint.setColor(Color.WHITE);
                else
                    paint.setColor(0xffd0d0d0);
                imageCanvas.drawRect(
                        x * half, y * half,
                        (x + 1) * half, (y + 1) * half, paint);
            }
        return new BitmapShader(image, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
    }

    /**
     * Maps 0..1 opacity to 0..255 with rounding, so 0.5 gives 128; values outside 0..1 are not
     * clamped.
     */
    public static int toAlphaByte(float value) {
        return Math.round(255.0F * value);
    }

    /**
     * Reads the millis in UTC and returns the millis of that UTC day's midnight; 129600000, a day
     * and a half after the epoch, gives 86400000.
     */
    public static long startOfDayMillis(long value) {
        Calendar c = DiaryUtils.newClearedCalendar();
        c.setTimeInMillis(value);
        return DiaryUtils.truncateToDate(c).getTimeInMillis();
    }

    public static String prefixTransportRuntime(String str) {
        return "TransportRuntime." + str;
    }

    /**
     * Returns the argument unchanged when it is non-null and otherwise throws NullPointerException
     * with the given message; checkNotNull below behaves the same way.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static void logMessage(String tag, String pattern, Object arg) {
        tag = prefixTransportRuntime(tag);
        String.format(pattern, arg);
    }


    /**
     * Linear interpolation: fraction 0 gives startValue and 1 gives endValue, so lerp(10, 20,
     * 0.25) is 12.5, and fractions outside 0..1 extrapolate.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return (startValue * (1.0F - fraction)) + (endValue * fraction);
    }

    /**
     * Euclidean distance through Math.hypot, so (0,0) to (3,4) is 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return ((float) Math.hypot((x2 - x1), (y2 - y1)));
    }

    public static DbxClientV2 getClient() {
        if (dropboxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return dropboxClient;
    }

    /**
     * Animates the widget's reveal property to a circle of endRadius at the given centre. On
     * Lollipop and later it also runs the platform circular reveal clip on the same view in
     * parallel, starting from the widget's current radius. That requires the widget to be a View
     * with reveal info already set; on older versions only the property animator is returned.
     */
    public static Animator createRevealAnimator(
            CircularRevealWidget revealWidget, float centerX, float centerY, float endRadius) {
        ObjectAnimator revealAnimator =
                ObjectAnimator.ofObject(
                        revealWidget, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
                        new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CircularRevealWidget.RevealInfo revealInfo = revealWidget.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
            }
            float startRadius = revealInfo.radius;

            Animator outerAnimator =
                    ViewAnimationUtils.createCircularReveal(
                            (View) revealWidget,
                            (int) centerX,
                            (int) centerY,
                            startRadius,
                            endRadius);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(revealAnimator, outerAnimator);
            return set;
        } else {
            return revealAnimator;
        }
    }

    /**
     * The passed list is changed: a placeholder is inserted at index 0, so it must be mutable and
     * ends up one element longer. The placeholder lasts as long as the largest start delay plus
     * duration, so animators of 0+300 ms and 100+250 ms give 350 ms.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, List<Animator> animators) {
        long maxDuration = 0;
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            long duration = animator.getStartDelay() + animator.getDuration();
            maxDuration = Math.max(maxDuration, duration);
        }

        // Adds an empty animator that matches the animation duration of the set. This forces the
        // animation set to wait until all animations have finished before proceeding to the next
        // event.
        Animator forcedDurationAnimator = ValueAnimator.ofInt(0, 0);
        forcedDurationAnimator.setDuration(maxDuration);
        animators.add(0, forcedDurationAnimator);
        animatorSet.playTogether(animators);
    }

    /**
     * Always returns a new UTC calendar, either cleared to the epoch for null or holding the same
     * instant. Fields read from it are UTC values, not values in the source calendar's zone.
     */
    public static Calendar copyCalendar(Calendar calendar) {
        Calendar newCalendar = Calendar.getInstance(utcTimeZone());
        if (calendar == null) {
            newCalendar.clear();
        } else {
            newCalendar.setTimeInMillis(calendar.getTimeInMillis());
        }

        return newCalendar;
    }

    public static TimeZone utcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * A cleared UTC calendar with zero time fields, which truncateToDate uses as its base.
     */
    public static Calendar newClearedCalendar() {
        return copyCalendar(null);
    }

    /**
     * Without alpha the top byte is masked off, so exactly six digits print and 0xFF2199E8 gives
     * #2199E8. With alpha, a negative int still prints as eight digits, because %X formats an int
     * as unsigned hex.
     */
    public static String toHexColor(int color, boolean includeAlpha) {
        int intColor = includeAlpha ? color : (color & 0x00FFFFFF);
        String format = includeAlpha ? "#%08X" : "#%06X";
        String hex = String.format(format, intColor);

        return hex.toUpperCase();
    }

    /**
     * Returns null when either the tint or the mode is missing. Otherwise it picks the tint's
     * color for the drawable's current state, or transparent when no state entry matches.
     */
    public static PorterDuffColorFilter createTintFilter(
            Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        final int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);

        return new PorterDuffColorFilter(color, tintMode);
    }

    /**
     * References are resolved, so an attribute that points at a resource gives that resource's
     * final value. Null means the theme has no value, which the wrappers above turn into defaults
     * or exceptions.
     */
    public static TypedValue resolveThemeValue(Context context, int attrRes) {
        TypedValue theValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attrRes, theValue, true)) {
            return theValue;
        }
        return null;
    }

    /**
     * Uses the external app cache only when it is asked for, storage is mounted and write
     * permission is granted. Otherwise, or if that folder cannot be created, it uses the internal
     * cache, and as a last resort a fixed /data/data path built from the package name. Errors
     * while reading the storage state are treated as not mounted.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds Android/data/<package>/cache under external storage and creates it if absent, adding
     * an empty .nomedia file only when it creates the folder. If the folder cannot be created it
     * returns null, so the caller falls back.
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                L.w("Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                L
                        .i(
                                "Can't create \".nomedia\" file in application external cache directory",
                                new Object[0]);
            }
        }
        return appCacheDir;
    }

    /**
     * Returns the named subfolder of the app's external files folder, creating it if needed. When
     * storage is not mounted or the external files folder is unavailable, it shows a toast and
     * returns null, which callers here turn into status 22 or into no photos.
     */
    public static File getExternalDir(Context context, String dir) {
        if (isExternalStorageMounted() == false) {
            Toast.makeText(context, StringIds.external_storage_not_found, Toast.LENGTH_LONG).show();
            return null;
        }
        final File externalDir = context.getExternalFilesDir(null);
        if(externalDir == null) {
            Toast.makeText(context, StringIds.external_storage_not_available, Toast.LENGTH_LONG).show();
            return null;
        }
        File dstdir = new File(externalDir + File.separator + dir);
        dstdir.mkdirs();
        // Prevent Android from scanning this folder to prevent Gallery from adding photos
        File nomediaFile = new File(externalDir, ".nomedia");
        try {
            if(nomediaFile.exists() == false) {
                if(nomediaFile.getParentFile() != null) {
                    nomediaFile.getParentFile().mkdirs();
                }
                nomediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.getMessage();
        }
        return dstdir;
    }

    /**
     * Creates missing parent folders and throws IllegalStateException if that fails; a bare file
     * name with no parent throws NullPointerException.
     */
    public static void ensureParentDirectory(File file) {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                throw new IllegalStateException("Couldn't create dir: " + parent);
            }
        }
    }

    /**
     * True only for an explicit right-to-left layout direction as ViewCompat resolves it.
     */
    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
    }


    /**
     * Collects regular files depth-first into a HashSet, so no order is kept. The filter applies
     * at every level, so a subfolder is searched only if the filter accepts its name.
     */
    public static Collection<File> listFilesRecursive(
            File directory, FilenameFilter filter) {

        Collection<File> files = new HashSet<>();

        File[] entries = directory.listFiles(filter);

        // If this pathname does not denote a directory, then listFiles() returns null.
        for (File entry : entries) {
            if (entry.isFile()) files.add(entry);
            else files.addAll(listFilesRecursive(entry, filter));
        }
        return files;
    }

    /**
     * Reads the raw resource into a String using the platform default charset; any exception
     * leaves the result null.
     */
    public static String readRawResource(Context context, int rawResId) {
        String str = null;
        try {
            Resources res = context.getResources();
            InputStream input = res.openRawResource(rawResId);

            byte[] b = new byte[input.available()];
            input.read(b);
            input.close();
            str = new String(b);
        } catch (Exception e) {
            e.getMessage();
        }
        return str;
    }

    /**
     * Queries the _data column and returns the first row's value. It returns null when there is no
     * row or the query fails, and failures are reported to Crashlytics first. The cursor is closed
     * in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch(Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
