/*
 * Click handler for sharing a diary entry. Each click passes the stored context and entry to
 * AppUtils.shareDiaryEntry.
 */
package app.resources;

import android.content.Context;
import android.view.View;

import app.dialogs.AppUtils;

public class ItemClickListener  implements View.OnClickListener {

    public Context context;
    public DiaryEntry rate;

    public ItemClickListener(final Context context, final DiaryEntry rate) {
        this.context = context;
        this.rate = rate;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareDiaryEntry(context, rate);
    }
}
