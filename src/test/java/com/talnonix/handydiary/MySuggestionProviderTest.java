/*
 * Checks that a query saved through SearchRecentSuggestions comes back as a suggestion from
 * MySuggestionProvider.
 */
package com.talnonix.handydiary;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySuggestionProviderTest {
    private static final String AUTHORITY = "com.talnonix.handydiary.MySuggestionProvider";

    @Test
    public void savedQueryIsSuggestedAgain() throws Exception {
        Robolectric.setupContentProvider(MySuggestionProvider.class, AUTHORITY);
        new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), AUTHORITY,
                MySuggestionProvider.DATABASE_MODE_QUERIES).saveRecentQuery("walk in the park", null);
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        Cursor c = null;
        // saveRecentQuery writes on a background thread, so the query is retried up to 50 times,
        // 100 ms apart (about 5 s), until a row appears. A cursor still empty after that fails the
        // count check.
        for (int i = 0; i < 50 && (c == null || c.getCount() == 0); i++) {
            if (c != null) { c.close(); Thread.sleep(100); }
            c = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(uri, null, null, new String[] {"walk"}, null);
        }
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("walk in the park", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        c.close();
    }
}
