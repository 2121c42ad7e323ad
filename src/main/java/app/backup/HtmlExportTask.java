/*
 * Builds one self-contained HTML page of diary entries in the public Downloads folder on a
 * background thread, and reports progress and the outcome to an HtmlExportCallback. An
 * XmlSerializer writes tags into an in-memory StringWriter. Stylesheets, scripts and some closing
 * tags are written straight into that same buffer after a flush. Entries from the repository
 * cursor are rendered one at a time, and the buffer is drained to the file after each one;
 * meanwhile the months seen are grouped by year to build navigation dropdowns, followed by
 * category and emotion filters. The finished file is then registered with the system
 * DownloadManager.
 */
package app.backup;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Xml;

import app.diary.util.DiaryUtils;
import app.resources.AppConfig;
import app.resources.DiaryRepository;
import app.resources.RawResourceIds;
import app.resources.StringIds;
import app.settings.callbacks.HtmlExportCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.talnonix.commondiary.Attribute;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * The Integer result passed to onPostExecute is either 20 on success or a string resource id from
 * StringIds describing the failure; the Integer progress values are whole percentages of exported
 * entries.
 */
public class HtmlExportTask extends AsyncTask<Void, Integer, Integer> {

    public Context context;
    public HtmlExportCallback listener;

    public Locale locale;

    public String primaryColor;
    public String secondaryColor;
    public String fontSize;

    public int photoCount, photoSize;

    public String startDate;
    public String endDate;
    public String sortOrder;
    public String[] emotionFilter;
    public String[] categoryFilter;

    /**
     * Stores the export options for the later call to doInBackground. The listener is invoked on
     * the UI thread by the AsyncTask callbacks below.
     */
    public HtmlExportTask(Context context, HtmlExportCallback listener, Locale locale,
                          String primaryColor, String secondaryColor, String fontSize, int photoCount, int photoSize,
                          String startDate, String endDate, String sortOrder, String[] emotionFilter, String[] categoryFilter) {

        this.context = context;
        this.listener = listener;

        this.locale = locale;

        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.fontSize = fontSize;

        this.photoCount = photoCount;
        this.photoSize = photoSize;

        this.startDate = startDate;
        this.endDate = endDate;

        this.sortOrder = sortOrder;
        this.emotionFilter = emotionFilter;
        this.categoryFilter = categoryFilter;

    }

    /**
     * Any exception that exportDiary does not catch itself is recorded with Crashlytics here, so
     * the listener still receives a result, error_occurred, instead of the task failing.
     */
    @Override
    public Integer doInBackground(Void... params) {

        try {

            // The repository comes from its singleton for this context. The same options stored by
            // the constructor are forwarded unchanged.
            return exportDiary(
                    context,
                    DiaryRepository.getInstance(context),
                    primaryColor, fontSize,
                    photoCount, photoSize,
                    startDate, endDate,
                    sortOrder, emotionFilter, categoryFilter
            );

        } catch (Exception ex) {
            ex.getMessage();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return StringIds.error_occurred;

    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        listener.onExportStarted();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        // Receives the single percentage passed to publishProgress in the entry loop, in the range
        // 1 to 100.
        listener.onExportProgress(values[0]);
    }

    @Override
    public void onPostExecute(Integer result) {
        listener.onExportFinished(result);
    }

    /**
     * Returns 20 after the file is written and registered, external_storage_full if appending an
     * entry fails, external_storage_not_found if the file cannot be opened, and error_occurred for
     * the other caught failures.
     */
    public final int exportDiary(Context context, DiaryRepository repository, String primaryColor, String fontSize, int photoCount, int photoSize,
                            String startDate, String endDate, String sortOrder, String[] emotionFilter, String[] categoryFilter) {

        // A fixed name means each export replaces the previous diary.html, because the stream
        // below opens with append set to false.
        File exportFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/diary.html");

        try {

            FileOutputStream stream = new FileOutputStream(exportFile, false);
            OutputStreamWriter output = new OutputStreamWriter(stream);

            // The serializer never writes to the file directly: it targets the StringWriter, and
            // text moves to the file only through output.append calls.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            // Written before any serializer call, so the doctype is first in the buffer.
            // startDocument is never called, so no XML declaration precedes it.
            writer.write("<!DOCTYPE ");
            writer.write("html");
            writer.write(">");

            serializer.startTag(null, "html");

            // ======= HEAD =======

            serializer.startTag(null, "head"); //html.head

            serializer.startTag(null, "meta"); //html.head.meta
            serializer.attribute(null, "charset", "utf-8");
            serializer.endTag(null, "meta");

            serializer.startTag(null, "meta");

            serializer.attribute(null, "name", "viewport");
            serializer.attribute(null, "content", "width=device-width, initial-scale=1.0");
            serializer.endTag(null, "meta");

            serializer.startTag(null, "title");

            // The app name is looked up by resource name at run time and reused for the page
            // title, the navbar and the header.
            String titleString = context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));

            serializer.text(titleString);

            serializer.endTag(null, "title");

            // ======== STYLES ========

            serializer.startTag(null, "style");

            // Foundation
            serializer.flush();
            // The flush just above pushes the serializer's pending start-tag close into the buffer
            // first, so the raw CSS lands inside the style element and not inside its tag.
            writer.write(DiaryUtils.loadThemedCss(context, RawResourceIds.foundation_min, primaryColor, fontSize));

            // Foundation icons
            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.foundation_icons));

            // Mini grid
            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.minigrid_css));

            // Mini grid custom
            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.minigrid_custom_css));

            // Custom styles
            writer.write(DiaryUtils.loadThemedCss(context, RawResourceIds.custom_css, primaryColor, fontSize));

            // The style, script and head elements are closed by raw strings, so the serializer
            // still counts them as open; it is never asked to close them.
            writer.write("</style>");

            // ======== SCRIPTS ========

            serializer.startTag(null, "script");

            serializer.attribute(null, "type", "text/javascript");

            // Same flush-then-raw-write pattern as the styles: the type attribute and closing
            // bracket of the script tag must reach the buffer before the script text.
            serializer.flush();

            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.jquery_341_min));
            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.foundation));
            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.custom_js));

            writer.write("</script></head>");

            serializer.startTag(null, "body");

            // Navbar
            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "top-bar");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "top-bar-left no-print");

            serializer.startTag(null, "ul");
            serializer.attribute(null, "class", "menu");

            serializer.startTag(null, "li");
            serializer.attribute(null, "class", "menu-text");
            serializer.text(titleString);

            serializer.endTag(null, "li");
            serializer.endTag(null, "ul");
            serializer.endTag(null, "div");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "top-bar-right no-print");

            serializer.startTag(null, "ul");
            serializer.attribute(null, "class", "menu");

            serializer.startTag(null, "li");

            serializer.startTag(null, "a");
            serializer.attribute(null, "href", "http://play.google.com/store/search?q=pub:SamplePublisher");
            serializer.attribute(null, "target", "_blank");
            serializer.text(context.getString(StringIds.appeus_apps));

            serializer.endTag(null, "a");
            serializer.endTag(null, "li");

            serializer.endTag(null, "ul");

            // End top bar right
            serializer.endTag(null, "div");

            // End navbar
            serializer.endTag(null, "div");

            // Header
            serializer.startTag(null, "div"); // header
            serializer.attribute(null, "class", "callout large primary");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "row column text-center");

            serializer.startTag(null, "h1");
            serializer.text(titleString + " ");

            serializer.startTag(null, "small");
            serializer.text(context.getString(StringIds.export_subtitle)); // Export subtitle
            serializer.endTag(null, "small");
            serializer.endTag(null, "h1");
            serializer.endTag(null, "div");

            serializer.endTag(null, "div");

            // Begin content
            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "row");
            serializer.attribute(null, "id", "content");

            // Left side
            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "medium-8 columns");
            serializer.attribute(null, "id", "parent");

            // Applies the date range, emotion and category filters and the sort order. Column 1 of
            // each row is read as a date string starting with yyyy-MM.
            Cursor cursor = repository.queryRates(startDate, endDate, null, emotionFilter, null, categoryFilter, sortOrder);
            int totalRows = cursor.getCount();

            int currentRow = 0;

            String monthValue = null;
            String yearValue = null;
            String previousMonth = null;

            HashMap<String, List<String>> monthsMap = new HashMap<>();
            List<String> monthsList = new ArrayList<>();

            // Nothing is rendered for an empty cursor, and the month and year values stay null, so
            // the navigation gets no year dropdowns.
            if (cursor.moveToFirst()) {

                do {

                    currentRow++;

                    String date = cursor.getString(1);

                    // For a date of 2023-05-17 this gives entryYear 2023 and monthValue 05, and
                    // the date passed on becomes 2023-05.
                    String entryYear = date.substring(0, 4);
                    monthValue = date.substring(5, 7);

                    date = entryYear + "-" + monthValue;

                    String previousYear = yearValue;

                    // The helper's return value replaces the serializer, so later tags and
                    // setOutput calls go to whatever serializer it hands back.
                    serializer = DiaryUtils.writeDiaryEntry(serializer, writer, cursor, repository, context, photoCount, photoSize, date, locale);

                    // Move the buffered HTML into the file and continue with an empty buffer
                    try {
                        // Draining the buffer after every entry keeps at most one entry's markup
                        // in memory. A fresh StringWriter is attached so the serializer keeps
                        // writing to an empty buffer.
                        output.append(writer.toString());
                        writer = new StringWriter();

                        serializer.setOutput(writer);
                    } catch (OutOfMemoryError err) {
                        // Reopen the file in append mode and write the pending buffer
                        output.flush();
                        // On OutOfMemoryError the writer is closed and the same file is reopened
                        // with append set to true, so the entries already written are kept and the
                        // pending buffer follows them.
                        output.close();

                        stream = new FileOutputStream(exportFile, true);
                        output = new OutputStreamWriter(stream);
                        output.append(writer.toString());
                        writer = new StringWriter();
                        serializer.setOutput(writer);
                    } catch (IOException ex) {
                        output.flush();
                        output.close();
                        cursor.close();
                        // The cursor and file are closed before returning, because this path skips
                        // the cursor.close further down.
                        return StringIds.external_storage_full;
                    }

                    // Collect the months of each year for the navigation
                    if (previousMonth != null && (!previousMonth.equals(monthValue) || !previousYear.equals(entryYear)))
                        monthsList.add(previousMonth);

                    // On a year change, the months gathered so far belong to the previous year; in
                    // the example, the fourth row stores 2023 with the months 05 and 04 and starts
                    // a new list.
                    if (previousYear != null && !previousYear.equals(entryYear)) {
                        monthsMap.put(previousYear, monthsList);
                        monthsList = new ArrayList<>();
                    }

                    yearValue = entryYear;

                    // totalRows is at least 1 here because moveToFirst succeeded. For example, row
                    // 3 of 8 publishes 37, because integer division truncates.
                    publishProgress(currentRow * 100 / totalRows);

                    previousMonth = monthValue;

                } while (cursor.moveToNext());
            }

            // The last row's month and year are never recorded inside the loop, so they are added
            // here; the example ends with 2022 mapped to 12.
            if (monthValue != null)
                monthsList.add(monthValue);

            if (yearValue != null)
                monthsMap.put(yearValue, monthsList);

            // Year keys are four-digit strings, so reverse string order lists the newest year
            // first, 2023 before 2022.
            TreeMap<String, List<String>> map = new TreeMap<>(Collections.reverseOrder());
            map.putAll(monthsMap);

            cursor.close();

            //==================================================================================
            // right side
            //==================================================================================

            serializer.flush();
            // Closes the left column div opened before the entries. It is written raw after a
            // flush, which keeps the serializer's open-tag count unchanged.
            writer.write("</div>");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "medium-3 columns no-print");
            serializer.attribute(null, "data-sticky-container", "");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "sticky");
            // Entries render after the rows were drained, so all markup from here on builds up in
            // one buffer until the final append.
            serializer.attribute(null, "data-sticky data-anchor", "content");

            Iterator<Map.Entry<String, List<String>>> mapIterator = map.entrySet().iterator();

            while (mapIterator.hasNext()) {

                Map.Entry<String, List<String>> entry = mapIterator.next();

                String key = entry.getKey();

                serializer.startTag(null, "h4");
                serializer.text(key);
                serializer.endTag(null, "h4");

                List<String> value = entry.getValue();
                Iterator<String> monthIterator = value.iterator();

                // One select is emitted per year. Choosing an option navigates the page to the
                // fragment in the option's value, using the onChange handler.
                serializer.startTag(null, "select");
                serializer.attribute(null, "id", "yeardd");
                serializer.attribute(null, "onChange", "window.location.href=this.value");

                serializer.startTag(null, "option");
                serializer.attribute(null, "value", "default");
                serializer.text(context.getString(StringIds.select_month));
                serializer.endTag(null, "option");

                while (monthIterator.hasNext()) {

                    monthValue = monthIterator.next();

                    serializer.startTag(null, "option");
                    // Builds a fragment such as #2023-05, the same year-month form passed to
                    // writeDiaryEntry for each entry.
                    serializer.attribute(null, "value", "#" + key + "-" + monthValue);

                    // The first day of the month is parsed only so the locale's full month name
                    // can be formatted as the visible option text.
                    Calendar calendar = DiaryUtils.parseCalendar(key + "-" + monthValue + "-01", "yyyy-MM-dd");

                    serializer.text((new SimpleDateFormat("MMMM", locale).format(calendar.getTimeInMillis())));
                    serializer.endTag(null, "option");

                }

                serializer.endTag(null, "select");
            }

            // Every category is listed, not only those in categoryFilter, because null is passed.
            List<Attribute> list = repository.getCategoryAttributes(null);
            Iterator<Attribute> categoryIterator;

            serializer.startTag(null, "h4");
            serializer.text(context.getString(StringIds.categories));
            serializer.endTag(null, "h4");

            serializer.startTag(null, "select");
            serializer.attribute(null, "id", "categoriesdd");

            serializer.startTag(null, "option");
            serializer.attribute(null, "value", "all");
            serializer.text(context.getString(StringIds.show_all));
            serializer.endTag(null, "option");

            categoryIterator = list.iterator();

            while (categoryIterator.hasNext()) {

                Attribute attribute = categoryIterator.next();

                serializer.startTag(null, "option");
                // The option value is the category index, so categories with the same label remain
                // separate options.
                serializer.attribute(null, "value", String.valueOf(attribute.getIndex()));
                try {

                    // Category names are stored as plain text; a name the serializer rejects
                    // throws IllegalArgumentException and falls back to being URL-encoded instead.
                    serializer.text(attribute.getLabel());

                } catch (IllegalArgumentException ex) {
                    // URLEncoder.encode with the UTF-8 name can throw
                    // UnsupportedEncodingException, an IOException handled by the outer catch.
                    serializer.text(URLEncoder.encode(attribute.getLabel(), "UTF-8"));
                }

                serializer.endTag(null, "option");

            }

            serializer.endTag(null, "select");

            AppConfig config = AppConfig.getInstance(context);
            ArrayList<Attribute> emotions = config.getEmotionAttributes();

            serializer.startTag(null, "h4");
            serializer.text(context.getString(StringIds.emotions));
            serializer.endTag(null, "h4");

            serializer.startTag(null, "select");
            serializer.attribute(null, "id", "emotionsdd");

            serializer.startTag(null, "option");
            serializer.attribute(null, "value", "all");
            serializer.text(context.getString(StringIds.show_all));
            serializer.endTag(null, "option");

            Iterator<Attribute> attrIt = emotions.iterator();

            // Emotion option values are offset by 1000
            while (attrIt.hasNext()) {
                Attribute attr = attrIt.next();
                serializer.startTag(null, "option");
                // For example, an emotion with index 3 gets the value 1003, so emotion values stay
                // apart from the plain category indexes.
                serializer.attribute(null, "value", String.valueOf(attr.getIndex() + 1000));
                serializer.text(attr.getLabel());
                serializer.endTag(null, "option");
            }

            serializer.endTag(null, "select");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "panel");

            serializer.startTag(null, "h5");
            serializer.text(context.getString(StringIds.printing));
            serializer.endTag(null, "h5");

            serializer.startTag(null, "p");
            serializer.text(context.getString(StringIds.use_chrome_to_print));

            serializer.startTag(null, "br");
            serializer.endTag(null, "br");

            serializer.startTag(null, "a");
            serializer.attribute(null, "href", "https://www.google.com/chrome/");
            serializer.attribute(null, "target", "_blank");
            serializer.text(context.getString(StringIds.click_here_to_download_chrome));
            serializer.endTag(null, "a");

            serializer.endTag(null, "p");

            serializer.endTag(null, "div");

            serializer.flush();
            // Closes, in order, the sticky div, the sidebar column and the content row. The panel
            // inside them was already closed through the serializer.
            writer.write("</div></div></div>");

            //================================================
            // BACK TO TOP
            //================================================

            serializer.flush();
            // The label comes from a string resource and is concatenated without escaping, because
            // it bypasses the serializer.
            writer.write("<a href=\"#\" class=\"back-to-top no-print\">" + context.getString(StringIds.back_to_top) + "</a>");

            //================================================
            // End of page
            //================================================

            //===========
            // SCRIPTS
            //===========
            serializer.startTag(null, "script");
            serializer.attribute(null, "type", "text/javascript");

            // The flush puts the closing bracket of the script start tag in the buffer before the
            // raw script text.
            serializer.flush();
            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.minigrid_js));
            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.minigrid_custom_js));
            writer.write(DiaryUtils.readRawResource(context, RawResourceIds.foundation_custom));

            writer.write("</script>");

            // Closes body and html by hand. Everything since the last drain in the entry loop is
            // still only in the buffer until the next line.
            writer.write("</body></html>");

            output.append(writer.toString());

            output.flush();
            output.close();

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Registers the file with the system download list, marks it scannable as text/html,
            // and shows a completion notification. The length is read after close, so it includes
            // all the data written.
            downloadManager.addCompletedDownload(exportFile.getName(), exportFile.getName(), true, "text/html", exportFile.getAbsolutePath(), exportFile.length(), true);

            // Success returns the plain value 20 rather than a StringIds resource.
            return 20;

        } catch (IllegalArgumentException | IllegalStateException e) {
            e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (FileNotFoundException e) {
            e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(e);
            return StringIds.external_storage_not_found;
        } catch (NullPointerException e) {
            e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (IOException e) {
            e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return StringIds.error_occurred;

    }
}
