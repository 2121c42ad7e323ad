/*
 * Dialog fragment that shows the FAQ in a WebView, loading the location held in the faq_path
 * string resource, with an OK button that dismisses it.
 */
package app.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * DismissListener closes this dialog when OK is pressed.
 */
public class FaqDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        View myView = View.inflate(getContext(), LayoutRes.faq_dialog_fragment, null);

        final WebView faqWebView = myView.findViewById(ViewIds.faq_wv);
        faqWebView.loadUrl(getString(StringIds.faq_path));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setPositiveButton(StringIds.ok, new DismissListener(this));

        builder.setView(myView);

        return builder.create();
    }
}
