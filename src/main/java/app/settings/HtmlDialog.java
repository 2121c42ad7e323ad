package app.settings;

import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.diary.util.DiaryUtils;
import app.resources.StringIds;

/**
 * Builds a dialog showing one of the bundled HTML pages ("credits", "changelog"): the page is the
 * raw resource of that name and the title the string "<name>_title".
 */
public class HtmlDialog {

    public final Context context;
    public final String name;

    public HtmlDialog(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public AlertDialog create() {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no raw resource has that name.
        int pageId = context.getResources().getIdentifier(name, "raw", packageName);
        // The same lookup for the title string, which also gives 0 when "<name>_title" is missing.
        int titleId = context.getResources().getIdentifier(name + "_title", "string", packageName);
        String html = DiaryUtils.readRawResource(context, pageId);

        WebView webView = new WebView(context);
        // The base URL is null, so the page loads as about:blank and relative links have no base.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setView(webView);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(StringIds.ok, null);
        return builder.create();
    }
}
