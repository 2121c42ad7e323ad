/*
 * Saves recent search queries and offers them back as suggestions under this authority.
 */
package com.talnonix.handydiary;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

	public MySuggestionProvider() {
		setupSuggestions("com.talnonix.handydiary.MySuggestionProvider", DATABASE_MODE_QUERIES);
	}
}
