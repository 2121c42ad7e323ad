/*
 * Holds integer menu resource ids as constants, some assigned inline and the rest in a static
 * initializer.
 */
package app.resources;

public final class MenuIds {

	/**
	 * The blank finals here must each be assigned exactly once in the static block below, or the
	 * class won't compile.
	 */
	public static final int attachments, bar, calendar, categories, contextual_menu_categories, day, day_edition, drawer = 2131558407, line, pie,
			search;
	public static final int search_item;
	// Menus of the legacy search and calendar screens.
	public static final int search_activity = 2131558432, calendar_activity = 2131558433;

	static {
		attachments = 2131558400;
		bar = 2131558401;
		calendar = 2131558402;
		categories = 2131558403;
		contextual_menu_categories = 2131558404;
		day = 2131558405;
		day_edition = 2131558406;
		line = 2131558408;
		pie = 2131558409;
		search = 2131558410;
		search_item = 2131558411;
	}
}
