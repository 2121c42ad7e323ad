/*
 * Static helpers for the app's screens and dialogs: comma-separated attribute selections, a daily
 * reminder alarm, background and text styling, locale and date formatting, network checks, and a
 * share intent for a diary entry. The only shared state is the spannable factory and the
 * SecureRandom used by randomString. joinSelectedIds writes the comma-separated index format that
 * selectAttributes and joinAttributeLabels read. scheduleReminder and cancelReminder build the
 * same broadcast PendingIntent with one request code, so each finds the alarm the other set.
 * backgroundName relies on indexOfBackground, and both resolve their string arrays by name at
 * runtime.
 */
package app.dialogs;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.ArrayRes;
import app.resources.Attachment;
import app.resources.DiaryEntry;
import app.resources.DiaryRepository;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.diary.util.DiaryUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talnonix.commondiary.Attribute;
import com.talnonix.commondiary.receivers.MyNotificationReceiver;

import java.io.File;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class AppUtils{

	/**
	 * Single shared factory used by applyEmoticons to wrap any CharSequence in a mutable
	 * Spannable.
	 */
	public static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * Shared generator for randomString. SecureRandom is thread-safe, so concurrent callers may
	 * share this instance.
	 */
	public static SecureRandom rnd = new SecureRandom();

	/**
	 * Marks as selected each attribute whose index appears in the comma-separated id list, and
	 * returns the same list it was given. Attributes not in the list keep their current selected
	 * flag; it is never cleared here.
	 */
	public static ArrayList<Attribute> selectAttributes(ArrayList<Attribute> source, String preSelectedIds)
	{
		// Wrapping the list in commas lets every id be matched as ",id,". For "3,12" the text
		// becomes ",3,12,", so index 1 does not match inside "12", while 3 and 12 both match.
		preSelectedIds = "," + preSelectedIds + ",";
		for (Attribute e : source) {
			if (e != null && preSelectedIds.contains("," + e.index + ",")) {
				e.selected = true;
			}
		}

		return source;
	}

	/**
	 * Ensures a repeating daily alarm that broadcasts to MyNotificationReceiver. With update
	 * false, an alarm that already exists is left alone. With update true, it is always replaced.
	 */
	public static void scheduleReminder(Context context, boolean update)
	{
		boolean isSet = false;
		Intent intent = new Intent(context, MyNotificationReceiver.class);
		// FLAG_NO_CREATE only looks up an existing PendingIntent and returns null if none exists,
		// so this line only tests whether a reminder is already set. The request code and intent
		// must match cancelReminder's for the lookup to find it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 190682, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (pendingIntent != null) {
			isSet = true;
		}

		if (update || !isSet) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// The first trigger is 18:00 on the current day. Seconds and milliseconds keep their
			// current values because only the hour and minute are set.
			calendar.set(Calendar.HOUR_OF_DAY, 18);
			calendar.set(Calendar.MINUTE, 0);

			intent = new Intent(context, MyNotificationReceiver.class);
			// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so
			// rescheduling replaces the old alarm instead of adding a second one.
			pendingIntent = PendingIntent.getBroadcast(context, 190682, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// An inexact repeating alarm lets the system batch deliveries, so the daily broadcast
			// can fire later than the set time. RTC_WAKEUP wakes the device when it goes off.
			manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}

	/**
	 * Opens the store listing for packageName, or for this app when packageName is null. The store
	 * chosen depends on which installer installed that package.
	 */
	public static void openStorePage(Context context, String packageName)
	{
		if (packageName == null) {
			packageName = context.getPackageName();
		}

		try {
			// Check if app is installed as an Amazon app
			final String installerPackageName = context.getPackageManager().getInstallerPackageName(packageName);
			if ("com.amazon.venezia".equals(installerPackageName)) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName)));
			}
			else {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + packageName)));
			}
		}
		catch (IllegalArgumentException e) {
			// getInstallerPackageName throws IllegalArgumentException when the package is not
			// installed, and that case ends here with a toast instead of opening a page.
			Toast.makeText(context, StringIds.dropbox_network_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the comma-separated index list of selected attributes, the format that
	 * selectAttributes reads back. Null entries are skipped.
	 */
	public static String joinSelectedIds(ArrayList<Attribute> source)
	{
		String list = "";
		for (Attribute e : source) {
			if (e != null && e.selected) {
				list = list + e.index + ",";
			}
		}

		// Removes the one trailing comma left by the loop: selected indexes 2 and 5 give "2,5,"
		// and then "2,5". With nothing selected the result is "".
		return list.replaceAll(",$", "");
	}

	/**
	 * Returns the position of backgroundName in the backgrounds_values array. Null or unknown
	 * names give 0, so callers always get a valid index into arrays of the same length.
	 */
	public static int indexOfBackground(Context context, String backgroundName)
	{
		int backgroundsArrayId = context.getResources().getIdentifier("backgrounds_values", "array", context.getPackageName());
		String[] backgroundKeys = context.getResources().getStringArray(backgroundsArrayId);
		if (backgroundName == null) {
			return 0;
		}
		else {
			List<String> keys = Arrays.asList(backgroundKeys);
			int idx = keys.indexOf(backgroundName);
			if (idx == -1) {
				return 0;
			}
			else {
				return idx;
			}
		}
	}

	/**
	 * Maps a stored language code to a Locale. Null, empty or "default" all yield the device
	 * locale.
	 */
	public static Locale parseLocale(String code)
	{
		if (TextUtils.isEmpty(code) || "default".equals(code)) {
			return Locale.getDefault();
		}

		switch (code) {
			case "zh":
				return Locale.SIMPLIFIED_CHINESE;

			case "zh_CN":
				return Locale.SIMPLIFIED_CHINESE;

			case "zh_TW":
				return Locale.TRADITIONAL_CHINESE;

			case "en_GB":
				return Locale.UK;

			default:
				// Any other code becomes the language part of a new Locale as a whole, with no
				// split into language and region.
				return new Locale(code);
		}
	}

	/**
	 * Returns the labels of the attributes whose indexes occur in selectedIds, joined by ", ". Ids
	 * are matched with the same comma wrapping as selectAttributes.
	 */
	public static String joinAttributeLabels(String selectedIds, ArrayList<Attribute> source)
	{
		if ((selectedIds == null) || selectedIds.equals("")) {
			return "";
		}
		else {
			selectedIds = "," + selectedIds + ",";
			String list = "";
			for (Attribute e : source) {
				if (e != null && selectedIds.contains("," + e.index + ",")) {
					list = list + e.label + ", ";
				}
			}

			// trim removes the final space and the regex removes the last comma: "Happy, Calm, "
			// becomes "Happy, Calm". With no matching attribute the result is "".
			return list.trim().replaceAll(",$", "");
		}
	}

	/**
	 * Replaces each text match of a configured emoticon pattern with an ImageSpan of its drawable.
	 * Spans earlier in the result are taken into account, so which pattern wins on overlapping
	 * text depends on the map's iteration order.
	 */
	public static Spannable applyEmoticons(Context context, CharSequence source)
	{
		Spannable text = spannableFactory.newSpannable(source);
		for (Map.Entry<Pattern, Integer> entry : AppConfig.getInstance(context).emoticonPatterns.entrySet()) {
			final Matcher matcher = entry.getKey().matcher(text);
			while (matcher.find()) {
				boolean set = true;
				// Image spans lying wholly inside the current match are removed so the new span
				// replaces them. If any span reaches outside the match, the match is skipped, so
				// image spans never partly overlap.
				for (ImageSpan span : text.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
					if (text.getSpanStart(span) >= matcher.start() && text.getSpanEnd(span) <= matcher.end()) {
						text.removeSpan(span);
					}
					else {
						set = false;
						break;
					}
				}

				if (set) {
					text.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return text;
	}

	/**
	 * Returns the SHA-1 digest of the string as lowercase hex, 40 characters for the 20 digest
	 * bytes.
	 */
	public static String sha1Hex(String toHash)
	{
		// getBytes without a charset uses the platform default encoding, so the hash depends on
		// that encoding for non-ASCII text.
		byte[] digest = toHash.getBytes();
		MessageDigest sha1 = null;
		try {
			sha1 = MessageDigest.getInstance("SHA1");
		}
		catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		sha1.reset();
		sha1.update(digest);
		digest = sha1.digest();
		StringBuilder hexString = new StringBuilder();
		for (byte aDigest : digest) {
			// Bytes below 0x10 would give one hex digit, so a zero is prepended: a byte of 0x0a
			// becomes "0a" rather than "a", keeping the output at two characters per byte.
			if ((0xFF & aDigest) < 0x10) {
				hexString.append("0").append(Long.toString((0xFF & aDigest), 16));
			}
			else {
				hexString.append(Long.toString((0xFF & aDigest), 16));
			}
		}

		return hexString.toString();
	}

	/**
	 * Shows a background on target in this order of preference: the named file from the external
	 * backgrounds folder, then the bundled drawable named by the settings key, then a solid
	 * settings colour. Each failure on the file path retries with a null fileName, which ends the
	 * recursion after one extra call.
	 */
	public static void setBackgroundImage(Context context, AppSettings settings, ImageView target, String fileName)
	{
		String key = settings.getBackground();
		if (fileName != null) {
			File backgroundDir = DiaryUtils.getExternalDir(context, "backgrounds");
			if (backgroundDir == null) {
				setBackgroundImage(context, settings, target, null); // recursive call
				return;
			}

			File f = new File(backgroundDir, fileName);
			if (f.exists() == false) { // check if file exists
				setBackgroundImage(context, settings, target, null); // recursive call
				return;
			}

			int maxSize;
			try {
				maxSize = AppConfig.getInstance(context).maxImageSize;
			}
			catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				// Fallback maximum image edge used when the config cannot be read.
				maxSize = 1280;
			}

			try {
				Bitmap bmp = DiaryUtils.decodeScaledBitmap(f.getPath(), maxSize, false);
				if (bmp == null) {
					setBackgroundImage(context, settings, target, null); // recursive call
					return;
				}

				target.setImageBitmap(bmp);
				// The stored opacity is a percentage, 65 by default, so the view alpha becomes
				// 0.65.
				float alpha = (settings.prefs.getInt("settings_key_background_alpha", 65) / 100f);
				target.setAlpha(alpha);
				target.setScaleType(ImageView.ScaleType.CENTER_CROP);

			}
			catch (OutOfMemoryError error) {
				setBackgroundImage(context, settings, target, null); // recursive call
				FirebaseCrashlytics.getInstance().recordException(error);
			}
			catch (Exception e) {
				setBackgroundImage(context, settings, target, null); // recursive call
				FirebaseCrashlytics.getInstance().recordException(e);
			}

		}
		else if (key != null && key.equals("no_background") == false) { // use a bundled drawable resource
			// The settings key is used as a drawable resource name and resolved at runtime. 0
			// means no drawable has that name.
			final int resId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
			if (resId == 0) { // resource does not exist, set a solid background color
				target.setImageDrawable(null);
				target.setAlpha(1f);
				target.setBackgroundColor(settings.getBackgroundColor());
			}
			else {
				try {
					target.setImageDrawable(ContextCompat.getDrawable(context, resId));
					float alpha = (settings.prefs.getInt("settings_key_background_alpha", 65) / 100f);
					target.setAlpha(alpha);
					// Keys containing "_repeat" are stretched to fill the view with FIT_XY. All
					// other drawables are cropped to fill it.
					if (key.contains("_repeat")) {
						target.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						target.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}
				catch (OutOfMemoryError error) {
					target.setBackgroundColor(settings.getBackgroundColor());
					FirebaseCrashlytics.getInstance().recordException(new Exception("setBackgroundImage BASIC OutOfMemoryError"));
				}
			}
		}
		else { // set a solid background color
			target.setImageDrawable(null);
			target.setAlpha(1f);
			target.setBackgroundColor(settings.getBackgroundColor());
		}
	}

	/**
	 * Reports whether the active network is Wi-Fi, or cellular when allowMobile is true. Any other
	 * transport, or no active network, gives false.
	 */
	public static boolean isNetworkAvailable(Context context, boolean allowMobile)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			// Below API 23 there is no getActiveNetwork, so the older NetworkInfo type checks are
			// used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
				if (activeNetwork != null) {
					if (!activeNetwork.isConnected()) {
						return false;
					}
					else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					}
					else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && allowMobile) {
						return true;
					}
				}
			}
			else {
				Network activeNetwork = connectivityManager.getActiveNetwork();
				if (activeNetwork != null) {
					NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
					if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true;
					else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && allowMobile) return true;
				}
			}
		}

		return false;
	}

	/**
	 * Cancels the daily reminder if one exists. FLAG_NO_CREATE keeps the lookup from creating a
	 * PendingIntent just to cancel it.
	 */
	public static void cancelReminder(Context context)
	{
		Intent intent = new Intent(context, MyNotificationReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 190682, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (pendingIntent != null) {
			pendingIntent.cancel();
		}
	}

	/**
	 * Counts the day of currentDateStr from the configured start date. The start date itself is
	 * day 0, and later dates are counted one higher: for a start of 2020-01-01, 2020-01-03 gives
	 * 3. Earlier dates keep their negative difference, and daysSinceMin is then added to the
	 * result.
	 */
	public static int daysSinceStart(String currentDateStr, AppConfig config)
	{
		Calendar current = DiaryUtils.parseCalendar(currentDateStr, "yyyy-MM-dd");
		DateTime startDate = new DateTime(config.getToday());
		DateTime currentDate = new DateTime(current);
		// daysBetween counts whole days and is negative when the current date lies before the
		// start date.
		int number = Days.daysBetween(startDate, currentDate).getDays();
		int total;
		if (currentDateStr.equals(config.todayText)) { // same day is day 0
			total = 0;
		}
		else if (number >= 0) {
			total = number + 1;
		}
		else {
			total = number;
		}

		return total + config.daysSinceMin;
	}

	/**
	 * Describe the selected date filter, "No filter selected" if none
	 *
	 * @param field id of the selected date filter option
	 * @param from value to match the "from" field
	 * @param to   value to match the "to" field
	 * @param res  the resources
	 */
	public static String describeDateFilter(int field, String from, String to, Resources res)
	{
		// Sentinel bounds for an open range. When one equals the from or to value, it is shown as
		// the localized word for beginning or end instead of a date.
		final String MIN_DATE = "1950-01-01";
		final String MAX_DATE = "2099-12-31";

		if (field == ViewIds.date_none) { // "no filter selected"
			return res.getString(StringIds.no_filter_selected);
		}
		else if (field == ViewIds.date_last_week) { // "last week"
			return res.getString(StringIds.last_week);
		}
		else if (field == ViewIds.date_last_two_weeks) { // "last two weeks"
			return res.getString(StringIds.last_two_weeks);
		}
		else if (field == ViewIds.date_last_month) { // "last month"
			return res.getString(StringIds.last_month);
		}
		else if (field == ViewIds.date_last_trimester) { // "last trimester"
			return res.getString(StringIds.last_trimester);
		}
		else if (field == ViewIds.date_this_year) { // "this year"
			return res.getString(StringIds.this_year);
		}
		else if (field == ViewIds.date_between) {
			String s = res.getString(StringIds.from) + " ";

			// For from equal to MIN_DATE and to equal to MAX_DATE, the text reads as the localized
			// from/beginning/to/end words, with no dates shown.
			if (from.equals(MIN_DATE)) {
				s = s + res.getString(StringIds.beginning);
			}
			else {
				s = s + from;
			}

			s = s + " " + res.getString(StringIds.to2) + " ";

			if (to.equals(MAX_DATE)) {
				s = s + res.getString(StringIds.end);
			}
			else {
				s = s + to;
			}

			return s;
		}
		else {
			return res.getString(StringIds.no_filter_selected);
		}
	}

	/**
	 * Attempt to dismiss the dialog
	 *
	 * @param dialog any dialog
	 */
	public static void dismissSafely(Dialog dialog)
	{
		try {
			// The isShowing check skips dialogs that are already closed, and the catch covers
			// dismissing after the host window has gone.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		catch (Exception e) {
			// Ignore exceptions when trying to dismiss dialog
		}
	}

	/**
	 * Question dialog
	 */
	public static void showQuestionDialog(FragmentManager fragmentManager, int question, String title, String message)
	{
		if (fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Any earlier question dialog with the same tag is removed in the same transaction, so
			// at most one is on screen.
			Fragment prev = fragmentManager.findFragmentByTag(QuestionDialog.class.getCanonicalName());
			if (prev != null) {
				transaction.remove(prev);
			}

			QuestionDialog dialog = new QuestionDialog();
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putString("message", message);
			// The dialog receives its text and the question code through its arguments under the
			// keys title, message and question.
			args.putInt("question", question);

			dialog.setArguments(args);
			// show commits the transaction, which throws IllegalStateException after the host's
			// state is saved. The dialog is then silently not shown.
			try {
				dialog.show(transaction, QuestionDialog.class.getCanonicalName());
			}
			catch (IllegalStateException ignored){
			}
		}
	}

	/**
	 * Returns {height, width, window size} in pixels. The window size is three quarters of the
	 * longer screen edge, but never below 1280.
	 */
	public static int[] getScreenSize(Display display)
	{
		// reasonable default in-case we fail to get screen size
		final int defaultValue = 1280;

		// will hold the screen height, width and ideal size of the window
		int[] screenSize = {
				defaultValue, 0, defaultValue
		};

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		int width;
		int height;
		try {
			Point size = new Point();
			// getRealSize is called by reflection so the full display size is used where it
			// exists. On any failure, getSize supplies the usable area instead.
			Display.class.getMethod("getRealSize", Point.class).invoke(display, size);
			width = size.x;
			height = size.y;
		}
		catch (Exception e) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}

		int idealSize = defaultValue;

		if (height > width) {
			idealSize = height;
		}
		else {
			idealSize = width;
		}

		if (idealSize < defaultValue) {
			idealSize = defaultValue;
		}

		screenSize[0] = height;
		screenSize[1] = width;
		// Example: a 1080 by 2340 screen gives 2340 × 0.75 = 1755, which replaces 1280. A 720 by
		// 1280 screen gives 960, so the default 1280 stays.
		int scaledSize = (int) (idealSize * 0.75);
		if (scaledSize > screenSize[2]) {
			screenSize[2] = scaledSize;
		}
		return screenSize;
	}

	/**
	 * Returns a uniformly chosen element. An empty array makes nextInt(0) throw
	 * IllegalArgumentException.
	 */
	public static int randomElement(int[] array)
	{
		Random rand = new Random();
		int index = rand.nextInt(array.length);
		return array[index];
	}

	public static int getThemeColor(Context context, int attributeId)
	{
		TypedValue typedValue = new TypedValue();
		TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[] {attributeId});
		// 0 is returned when the attribute has no colour value.
		int color = typedArray.getColor(0, 0);
		// TypedArrays are pooled and must be recycled after use.
		typedArray.recycle();
		return color;
	}

	/**
	 * Opens a share chooser for an email-style message. The subject holds the app name and entry
	 * date; the HTML body holds the rating, emotion and notes; the photo attachments still on disk
	 * go as stream URIs.
	 */
	public static void shareDiaryEntry(Context ctx, DiaryEntry entry)
	{
		if (entry == null) return;

		String subject;
		String htmlText = "";
		final String appName = ctx.getString(ctx.getResources().getIdentifier("app_name", "string", ctx.getPackageName()));
		String date = entry.date;
		String time = "";
		// A date-only value such as yyyy-MM-dd, 10 characters long, gets a midnight time appended
		// so both stored forms parse with one pattern.
		if (date.length() == 10) time = " 00:00";
		Calendar c = DiaryUtils.parseCalendar(date.concat(time), "yyyy-MM-dd HH:mm");

		// Load current language
		String language = AppSettings.getInstance(ctx).getAppLanguage();
		Locale locale = parseLocale(language);
		DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
		String formattedDate = sdf.format(c.getTime());
		subject = appName + " - " + formattedDate;
		htmlText = htmlText + "<p>";
		htmlText = htmlText + "<b>" + appName + "</b>";
		htmlText = htmlText + "<br/>";
		htmlText = htmlText + formattedDate;
		htmlText = htmlText + "</p>";

		if (entry.rating > 0) {
			htmlText = htmlText + "<p>";
			htmlText = htmlText + "<b>" + ctx.getString(StringIds.rating) + "</b> : ";
			// Always writes five star entities, filled up to the rating and empty after it: a
			// rating of 3 gives three filled and two empty stars.
			for (int i = 1; i < 6; i++) {
				if (entry.rating >= i) {
					htmlText = htmlText + "&#9733;";
				}
				else {
					htmlText = htmlText + "&#9734;";
				}
			}

			htmlText = htmlText + "</p>";
		}

		if (entry.emotion > 0) {
			htmlText = htmlText + "<p>";
			htmlText = htmlText + "<b>" + ctx.getString(StringIds.emotion) + "</b> : ";
			final String[] emoOptions = ctx.getResources().getStringArray(ArrayRes.emotions);
			// Emotion values are 1-based, so emotion 1 takes the first entry of the emotions
			// array.
			htmlText = htmlText + emoOptions[entry.emotion - 1] + "</p>";
		}

		if (entry.notes != null && entry.notes.length() > 0) {
			Spannable content = new SpannableString(entry.notes);
			// Converting the notes through Html.toHtml escapes markup characters and keeps their
			// line breaks. API 24 and later use the consecutive-lines paragraph mode.
			htmlText = htmlText + "<br/><br/>" + "<p>" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
														  ? Html.toHtml(content, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
														  : Html.toHtml(content)) + "</p>";
		}

		htmlText = htmlText + "<br/><br/>" + ctx.getString(StringIds.shared_from) + " " + appName;

		//get the attachments
		DiaryRepository db = DiaryRepository.getInstance(ctx);
		ArrayList<Attachment> attachments = db.getPhotos(entry);
		ArrayList<Uri> uris = new ArrayList<>();

		if (attachments.size() > 0) {
			for (Attachment attachment : attachments) {
				// Attachments whose files are gone are skipped. Each remaining file is exposed as
				// a content URI through the app's FileProvider authority.
				File f = new File(attachment.uri);
				final Uri uri = f.exists()
						? FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", f)
						: null;

				if (uri != null) {
					uris.add(uri);
				}
			}
		}

		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("message/rfc822");
		// Lets the chosen receiving app read the attached content URIs.
		emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		final CharSequence body = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		ctx.startActivity(Intent.createChooser(emailIntent, ctx.getText(StringIds.share)));
	}

	/**
	 * Shows or hides the soft keyboard for target. Hiding needs the view's window token and does
	 * nothing when the view is not attached to a window.
	 */
	public static void toggleKeyboard(View target, boolean showSoftKeyboard)
	{
		InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (showSoftKeyboard) {
			// toggleSoftInput flips the keyboard state, so calling it while the keyboard is
			// already shown can hide it.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else if (target.getApplicationWindowToken() != null) {
			imm.hideSoftInputFromWindow(target.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Returns a 200 by 200 pixel drawable filled with one colour.
	 */
	public static Drawable createColorDrawable(Resources res, int color)
	{
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new BitmapDrawable(res, bitmap);
	}

	/**
	 * Builds a styled header: the weekday and the coloured day of the month in large bold type,
	 * then the abbreviated month and year in small type. Names come from the given locale.
	 */
	public static CharSequence formatDateHeader(Calendar c, Locale locale, int colorInt)
	{
		final int year = c.get(Calendar.YEAR);
		final String day = new SimpleDateFormat("EEEE", locale).format(c.getTimeInMillis());
		final String month = new SimpleDateFormat("MMM", locale).format(c.getTimeInMillis());
		final int dateOfMonth = c.get(Calendar.DAY_OF_MONTH);
		String result = "<b><big>" + day + " <font color='" + colorInt + "'>" + dateOfMonth + "</font>" + "</big> <small>" + month + " " + year
				+ "</small>" + "</b>";
		return HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY);
	}

	public static float dpToPx(Context context, float dp)
	{
		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Android's baseline density is 160 dpi, so 2 dp at 480 dpi gives 2 × 3 = 6 px.
		return dp * (displayMetrics.densityDpi / 160f);
	}

	/**
	 * A null or empty font name leaves the view's typeface unchanged. The name "android" picks the
	 * system sans-serif, and any other name is loaded from the fonts folder in the assets.
	 */
	public static void applyFont(AssetManager assets, TextView textview, String fontName)
	{
		if ((fontName != null) && (fontName.length() > 0)) {
			if (fontName.equals("android")) {
				textview.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			}
			else {
				Typeface font = Typeface.createFromAsset(assets, "fonts/" + fontName);
				textview.setTypeface(font);
			}
		}
	}

	/**
	 * Size 1 maps to small, 3 to large, and any other value to the medium text appearance.
	 */
	public static void applyTextSize(Context context, TextView view, int size)
	{
		int style;
		if (size == 3) {
			style = android.R.style.TextAppearance_Large;
		}
		else if (size == 1) {
			style = android.R.style.TextAppearance_Small;
		}
		else {
			style = android.R.style.TextAppearance_Medium;
		}

		// Before API 23 only the setTextAppearance overload that takes a Context exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			view.setTextAppearance(context, style);
		}
		else {
			view.setTextAppearance(style);
		}
	}

	/**
	 * Returns the display label for a background key. This relies on backgrounds_strings being in
	 * the same order as backgrounds_values, so unknown keys get the first label.
	 */
	public static String backgroundName(Context context, String key)
	{
		int backgroundsArrayId = context.getResources().getIdentifier("backgrounds_strings", "array", context.getPackageName());
		String[] backgrounds = context.getResources().getStringArray(backgroundsArrayId);

		return backgrounds[indexOfBackground(context, key)];
	}

	public static String randomString(int count)
	{
		// 36 symbols: digits and lowercase letters. A count of 0 returns an empty string.
		final String alphabet = "0123456789" + "abcdefghijklmnopqrstuvwxyz";
		final int N = alphabet.length();

		StringBuilder sb = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			sb.append(alphabet.charAt(rnd.nextInt(N)));
		}
		return sb.toString();
	}

	/**
	 * Builds unselected attributes, one per label. ids, and iconValues when given, must be at
	 * least as long as labels. A null iconValues gives every attribute an icon value of 0.
	 */
	public static ArrayList<Attribute> buildAttributes(Integer[] ids, Integer[] iconValues, String[] labels)
	{
		ArrayList<Attribute> result = new ArrayList<>();
		for (int i = 0, t = labels.length; i < t; i++) {
			Attribute attribute;
			if (iconValues != null) attribute = new Attribute(ids[i], labels[i], iconValues[i], false);
			else attribute = new Attribute(ids[i], labels[i], 0, false);

			result.add(attribute);
		}

		return result;
	}
}
