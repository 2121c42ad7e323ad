package app.resources;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnonix.commondiary.Attribute;

import java.util.ArrayList;
import java.util.Calendar;

import app.diary.util.DiaryUtils;

/**
 * A database repository (SQLite) for the diary that manages data creation,
 * insertion, selection and removal.
 */
public class DiaryRepository extends SQLiteOpenHelper {

    // The database schema version.
    private static final int DATABASE_VERSION = 3;

    // The name of the database.
    public static final String DATABASE_NAME = "rateyourday";

    // The singleton instance.
    public static DiaryRepository sInstance;

    // The application resources (default categories and first entry texts).
    public Resources resources;

    // Tables used.
    private interface Tables {
        // The main diary entry table.
        String RATE = "rate";
        // The photo attachments.
        String PHOTO = "photo";
        // The available categories.
        String CATEGORY = "category";
    }

    // Columns used.
    private interface Columns {
        // The primary identifier when not the date.
        String ID = "_id";
        // The common name field.
        String NAME = "name";
        // The common description field.
        String DESCRIPTION = "description";
        // The date of a rate entry.
        String DATE = "date";
        // The rating value of a rate entry.
        String VALUE = "value";
        // The emotion of a rate entry.
        String EMOTION = "emotion";
        // The comma separated category IDs of a rate entry.
        String CATEGORIES = "categories";
        // The rate date a photo belongs to.
        String RATE_DATE = "rate_date";
        // The photo URI.
        String URI = "uri";
        // The photo mime type.
        String MIME = "mime";
    }

    /**
     * Constructor for the database helper.
     * @param context The context used to open the database.
     */
    public DiaryRepository( Context context ){
        // The version number drives upgrades: an installed database with a lower version gets
        // onUpgrade with its old number, and a new install gets onCreate.
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
        resources = context.getResources();
    }

    /**
     * Gets the global instance to the database helper.
     * @param c The application context to be used to attach to the database.
     * @return The database instance.
     */
    public static DiaryRepository getInstance( Context c ){
        // The helper is created on first use and then reused, so the context from the first call
        // is the one kept; later calls ignore their argument.
        if( sInstance == null ){
            sInstance = new DiaryRepository( c );
        }
        return sInstance;
    }

    // public: Repository Selection

    /**
     * Helper to get the names of the categories based on their IDs.
     * @param catIDs A comma separated list of IDs.
     * @return The category names as a comma separated list.
     */
    public String getCategoryNames( String catIDs ){
        String catNames = "";

        if( catIDs != null && !catIDs.equals( "" ) ){
            // catIDs goes verbatim inside IN(...), so it must be a comma separated ID list such as
            // "5,8". The inner query sorts the categories by name ignoring case, and the outer one
            // joins the matching names with ", ".
            String sql = "SELECT GROUP_CONCAT(" + Columns.NAME + ",', ') " +
                         "FROM (SELECT * FROM " +
                           Tables.CATEGORY +
                           " ORDER BY " + Columns.NAME + " COLLATE NOCASE) "+
                         "WHERE " +
                           Columns.ID +
                           " IN(" + catIDs + ");";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery( sql, null );
            if( cursor != null && cursor.moveToFirst() ){
                // GROUP_CONCAT over no matching rows still returns one row holding NULL, so the
                // result can be null when none of the IDs exist.
                catNames = cursor.getString( 0 );
                cursor.close();
            }
        }

        return catNames;
    }

    /**
     * Gets the photos attached to the given entry.
     * @param entry The entry whose date is associated with the photos.
     */
    public ArrayList<Attachment> getPhotos( DiaryEntry entry ){
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {
                Columns.ID,
                Columns.NAME,
                Columns.URI,
                Columns.MIME
        };
        ArrayList<Attachment> list = new ArrayList<>();
        // Photos are keyed by the entry's date, the rate date the photo rows were saved under.
        Cursor cursor = db.query(
                Tables.PHOTO,
                columns,
                Columns.RATE_DATE + "=?",
                new String[]{ entry.date },
                null,
                null,
                null
        );
        // An entry without photos gives an empty list, never null.
        if( cursor != null && cursor.moveToFirst() ){
            do {
                list.add(
                        new Attachment(
                                entry.date,
                                cursor.getString( cursor.getColumnIndex( Columns.NAME ) ),
                                cursor.getString( cursor.getColumnIndex( Columns.URI ) ),
                                cursor.getString( cursor.getColumnIndex( Columns.MIME ) )
                        )
                );
            } while( cursor.moveToNext() );
        }
        if( cursor != null ) cursor.close();
        return list;
    }

    /**
     * Gets the rate entry saved for the given date.
     * @param date The date of the rate to open.
     */
    public DiaryEntry getRate( String date ){
        DiaryEntry entry = null;
        // A null or empty date skips the query and returns null, as does a date with no saved row.
        if( date != null && date.length() > 0 ){
            SQLiteDatabase db = this.getReadableDatabase();
            String[] columns = {
                    Columns.DATE,
                    Columns.VALUE,
                    Columns.EMOTION,
                    Columns.DESCRIPTION,
                    Columns.CATEGORIES
            };
            Cursor cursor = db.query(
                    Tables.RATE,
                    columns,
                    Columns.DATE + "=?",
                    new String[]{ date },
                    null,
                    null,
                    null
            );
            if( cursor != null && cursor.moveToFirst() ){
                // Value and emotion are stored as integers but read back as strings and parsed, so
                // both columns must be non-null for the entry to load.
                entry = new DiaryEntry(
                        cursor.getString( 0 ),
                        Integer.parseInt( cursor.getString( 1 ) ),
                        Integer.parseInt( cursor.getString( 2 ) ),
                        cursor.getString( 3 ),
                        cursor.getString( 4 )
                );
            }
            if( cursor != null ) cursor.close();
        }
        return entry;
    }

    /**
     * Gets the oldest or newest saved data date.
     * @param order either DESC or ASC
     * @return The saved date
     */
    public String getBoundaryDate( String order ){
        SQLiteDatabase db = this.getReadableDatabase();
        String date = null;
        // order is appended verbatim to ORDER BY, so it must be "ASC" for the oldest date or
        // "DESC" for the newest. The limit of 1 keeps only that row. An empty table returns null.
        Cursor cursor = db.query(
                Tables.RATE,
                new String[]{ Columns.DATE },
                null,
                null,
                null,
                null,
                Columns.DATE + " " + order,
                "1"
        );
        if( cursor != null && cursor.moveToFirst() ){
            date = cursor.getString( 0 );
        }
        if( cursor != null ) cursor.close();
        return date;
    }

    // public: Override Methods

    /**
     * Creates the database tables the first time called.
     * @param db The database to create the tables.
     */
    @Override
    public void onCreate( SQLiteDatabase db ){
        // Create the main rate table and its full text search table.
        db.execSQL( "CREATE TABLE rate (date DATE PRIMARY KEY, value INTEGER, emotion INTEGER, title TEXT, description TEXT, categories TEXT);" );
        db.execSQL( "CREATE VIRTUAL TABLE rate_fts USING fts3(date, title, description);" );
        // Create the main photo table.
        db.execSQL( "CREATE TABLE photo (_id INTEGER PRIMARY KEY, rate_date DATE, name TEXT, uri TEXT, mime TEXT);" );
        // This index serves the rate_date lookups in getPhotos, savePhoto and deletePhoto. Version
        // 1 databases receive it in onUpgrade.
        db.execSQL( "CREATE INDEX rate_date_idx ON photo(rate_date);" );
        // Create the main configuration table.
        db.execSQL( "CREATE TABLE config (name TEXT PRIMARY KEY, value TEXT);" );
        // Create the category table.
        db.execSQL( "CREATE TABLE category (_id INTEGER PRIMARY KEY, name TEXT);" );
        // Create all categories in the initially created database.
        int count = resources.getStringArray( ArrayRes.default_categories ).length;
        // Categories go in using the array's order. On this fresh table SQLite assigns _id values
        // from 1, so the n-th default name gets _id n.
        for( int i = 0; i < count; i++ ){
            ContentValues values = new ContentValues();
            values.put( Columns.NAME, resources.getStringArray( ArrayRes.default_categories )[ i ] );
            db.insert( Tables.CATEGORY, null, values );
        }
        // Create the first entry.
        String today = DiaryUtils.formatCalendar( Calendar.getInstance(), "yyyy-MM-dd" );
        ContentValues values = new ContentValues();
        values.put( Columns.DATE, today );
        values.put( Columns.VALUE, Integer.valueOf( 5 ) );
        values.put( Columns.EMOTION, Integer.valueOf( 3 ) );
        // The title column has no constant in Columns, so it is named directly.
        values.put( "title", resources.getString( StringIds.first_title ) );
        values.put( Columns.DESCRIPTION, resources.getString( StringIds.first_description ) );
        // These IDs point to the fifth and eighth default category names, given the 1-based ids
        // assigned above.
        values.put( Columns.CATEGORIES, "5,8" );
        db.insert( Tables.RATE, null, values );
    }

    /**
     * Handles upgrading from one database version to another.
     * @param db The database.
     * @param oldVersion The old version from which to compare.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ){
        // Databases older than version 2 lack the rate_date index on the photo table.
        if( oldVersion < 2 ){
            // Each step tests only the old version, so an upgrade from 1 runs both steps in order.
            // Fresh installs never reach here because onCreate builds both objects.
            db.execSQL( "CREATE INDEX rate_date_idx ON photo(rate_date);" );
        }
        // Databases older than version 3 lack the configuration table.
        if( oldVersion < 3 ){
            // Any later schema step must follow this one with its own oldVersion check, so older
            // databases pass through every step in order.
            db.execSQL( "CREATE TABLE config (name TEXT PRIMARY KEY, value TEXT);" );
        }
    }

    /**
     * Checks if the inputted category name exists already.
     * @param name A category to check to see if it already exists.
     * @return True if the name already exists.
     */
    public final boolean categoryExists( String name ){
        // The match uses SQLite's default binary comparison, so "Work" and "work" count as
        // different names.
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = { Columns.ID };
        Cursor cursor = db.query(
                Tables.CATEGORY,
                columns,
                Columns.NAME + "=?",
                new String[]{ name },
                null,
                null,
                null
        );

        boolean found;

        if( cursor != null && cursor.getCount() > 0 ){
            found = true;
        } else {
            found = false;
        }
        if( cursor != null ) cursor.close();

        return found;
    }

    /**
     * Saves an entry to the rate table, replacing an entry with the same date.
     * @param entry The entry to save.
     * @return The row ID of the saved row, or -1 if an error occurred.
     */
    public long saveRate( DiaryEntry entry ){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The entry's fields map to columns this way: date to date, rating to value, emotion to
        // emotion, notes to description, categories to categories.
        values.put( Columns.DATE, entry.date );
        values.put( Columns.VALUE, Integer.valueOf( entry.rating ) );
        values.put( Columns.EMOTION, Integer.valueOf( entry.emotion ) );
        values.put( Columns.DESCRIPTION, entry.notes );
        values.put( Columns.CATEGORIES, entry.categories );

        // Insert or replace the row, returning its row ID.
        long newRowId = db.replace( Tables.RATE, null, values );
        // Closing here closes the helper's shared database. The next getReadableDatabase or
        // getWritableDatabase call opens it again.
        db.close();

        return newRowId;
    }

    /**
     * Deletes the provided photo from the photo table.
     * @param rateDate The rate date to use in the delete query.
     * @param name The name of the photo to delete.
     */
    public int deletePhoto( String rateDate, String name ){
        SQLiteDatabase db = this.getWritableDatabase();

        // Every photo row matching both the date and the name is removed. The count is 0 when
        // nothing matched.
        String whereClause = Columns.RATE_DATE + " = ? AND " + Columns.NAME + " = ?";

        int deleted = db.delete(
                Tables.PHOTO, // table
                whereClause, // whereClause
                new String[]{ rateDate, name }
        );

        db.close();

        return deleted;
    }

    /**
     * Deletes the provided entry from the rate table.
     * @param entry The entry to be deleted (should have the date set for deletion).
     */
    public void deleteRate( DiaryEntry entry ){
        // A null entry is ignored. Otherwise the row whose date equals the entry's date is
        // deleted.
        if( entry != null ){
            SQLiteDatabase db = this.getWritableDatabase();

            String whereClause = Columns.DATE + " = ?";

            db.delete(
                    Tables.RATE, // table
                    whereClause, // whereClause
                    new String[]{ entry.date }
            );

            db.close();
        }
    }

    /**
     * Gets all categories, marking the selected ones as checked.
     * @param catSelected The previously selected categories (none checked if empty).
     */
    public ArrayList<Attribute> getCategoryAttributes( String catSelected ){
        String rawQuery = "";
        // catSelected goes verbatim inside IN(...) as comma separated IDs. A row is marked checked
        // (1) when its _id is listed. Both branches sort by lower-cased name.
        if( catSelected != null && !catSelected.equals( "" ) ){
            rawQuery +=
                    "SELECT " +
                            Columns.ID + ", " +
                            Columns.NAME + ", " +
                            "CASE WHEN " + Columns.ID + " IN(" + catSelected + ") THEN 1 ELSE 0 END AS checked " +
                            "FROM " + Tables.CATEGORY + " " +
                            "ORDER BY LOWER(" + Columns.NAME + ") ASC";
        } else {
            rawQuery +=
                    "SELECT " +
                            Columns.ID + ", " +
                            Columns.NAME + ", " +
                            "0 AS checked " +
                            "FROM " + Tables.CATEGORY + " " +
                            "ORDER BY LOWER(" + Columns.NAME + ") ASC";
        }
        // Create the query.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( rawQuery, null );
        // The array to hold all the categories:
        ArrayList<Attribute> attributes = new ArrayList<>();
        // Walk through the rows.
        if( cursor != null && cursor.moveToFirst() ){
            do {
                attributes.add(
                        new Attribute(
                                cursor.getInt( 0 ),
                                cursor.getString( 1 ),
                                0,
                                ( cursor.getInt( 2 ) == 1 )
                        )
                );
            } while( cursor.moveToNext() );
        }
        if( cursor != null ) cursor.close();
        return attributes;
    }

    /**
     * Helper to insert a photo into the backing database.
     * @param thumb The photo to insert into the backing database.
     * @return The new row ID, or -2 if the photo is already saved.
     */
    public long savePhoto( Attachment thumb ){
        // A photo counts as already saved when a row has the same name and rate date. In that case
        // nothing is written and -2 is returned. Otherwise the result is the new row ID, or -1 if
        // the insert fails.
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = { Columns.ID };
        Cursor cursor = db.query(
                Tables.PHOTO,
                columns,
                Columns.NAME + "=? AND " + Columns.RATE_DATE + "=?",
                new String[]{ thumb.name, thumb.rateDate },
                null,
                null,
                null
        );

        boolean found;
        long id;

        if( cursor != null && cursor.getCount() > 0 ){
            found = true;
        } else {
            found = false;
        }
        if( cursor != null ) cursor.close();

        if( !found ) {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put( Columns.RATE_DATE, thumb.rateDate );
            values.put( Columns.NAME, thumb.name );
            values.put( Columns.URI, thumb.uri );
            values.put( Columns.MIME, thumb.mime );

            // Insert the new row, returning the primary key value of the new row.
            id = db.insert( Tables.PHOTO, null, values );
            db.close();
        } else {
            id = -2;
        }

        return id;
    }

    /**
     * Builds an OR WHERE clause SQL statement for multiple arguments.
     * @param args The arguments in the where statement that are to be OR'd in the SQL.
     * @param columnName The column name to use in the where clause.
     * @param isInput True to match the arguments inside comma separated values.
     * @return A valid where statement.
     */
    public final String buildOrClause( String[] args, String columnName, boolean isInput ){
        // Example: args {"3", "", "5"} with column "value" and isInput false give " (value = '3'
        // OR value = '5')". Null and empty arguments are skipped. If all are skipped the result is
        // "", with no brackets. The leading space lets the caller append the result directly after
        // a separator.
        String clause = "";
        String clauseSeparator = " (";
        boolean empty = true;
        for( String arg : args ){
            if( arg != null && !arg.equals( "" ) ){
                if( isInput ){
                    // With isInput true each argument expands to the four-way comma list match of
                    // buildMatchCondition. Because everything is OR'd, one pair of brackets
                    // encloses all of them.
                    clause += clauseSeparator + buildMatchCondition( columnName, arg );
                } else {
                    clause += clauseSeparator + columnName + " = '" + arg + "'";
                }
                clauseSeparator = " OR ";
                empty = false;
            }
        }
        // If the clause has anything add the closing bracket.
        if( !empty ){
            clause += ")";
        }
        return clause;
    }

    /**
     * Helper to query the rate table given the provided argument filters.
     * @param beginDate The begin date of the results. May be null.
     * @param endDate The end date of the results. May be null.
     * @param values The value filters to apply. May be null.
     * @param emotions The emotion filters to apply. May be null.
     * @param titleFilter The text to search in the description. May be null.
     * @param catFilter The categories to filter. May be null.
     * @param order The order of the results.
     * @return A cursor to the main rate table with the needed filters applied.
     */
    public Cursor queryRates(
            String beginDate,
            String endDate,
            String[] values,
            String[] emotions,
            String titleFilter,
            String[] catFilter,
            String order
    ){
        SQLiteDatabase db = this.getReadableDatabase();
        // Create the "?" selection arguments.
        String selectionArgs = "";
        // Hold the arguments used.
        ArrayList<String> argsUsed = new ArrayList<>();
        // The separator starts as a single space and becomes " AND " once any condition is added,
        // so the first condition never starts with AND.
        String clauseSeparator = " ";
        // Check if the beginning date is set.
        if( beginDate != null && !beginDate.equals( "" ) ){
            selectionArgs += Columns.DATE + " >= ?";
            argsUsed.add( beginDate );
            clauseSeparator = " AND ";
        }
        if( endDate != null && !endDate.equals( "" ) ){
            // A bare 10-character date gets " 23:59" appended. Timed entries "yyyy-MM-dd HH:mm"
            // from that day then still compare as <= the end in string order.
            if( endDate.length() == 10 ){
                endDate += " 23:59";
            }
            selectionArgs += clauseSeparator + Columns.DATE + " <= ?";
            argsUsed.add( endDate );
            clauseSeparator = " AND ";
        }
        if( titleFilter != null && !titleFilter.equals( "" ) ){
            selectionArgs += clauseSeparator +
                    Columns.DESCRIPTION + " LIKE ?";
            // The text is wrapped in % for a substring match on the description. SQLite's LIKE
            // ignores case for ASCII letters.
            argsUsed.add( "%" + titleFilter + "%" );
            clauseSeparator = " AND ";
        }
        // Update the query filter based on the passed rating values.
        if( values != null && values.length > 0 && !"".equals( values[0] ) ) {
            selectionArgs += clauseSeparator + buildOrClause( values, Columns.VALUE, false );
            clauseSeparator = " AND ";
        }
        // Update the query filter based on the passed emotion values.
        if( emotions != null && emotions.length > 0 && !"".equals( emotions[0] ) ) {
            selectionArgs += clauseSeparator + buildOrClause( emotions, Columns.EMOTION, false );
            clauseSeparator = " AND ";
        }
        // Update the query filter based on the passed category values.
        if( catFilter != null && catFilter.length > 0 && !"".equals( catFilter[0] ) ){
            // This is the last condition, so the separator is not advanced.
            selectionArgs += clauseSeparator + buildOrClause( catFilter, Columns.CATEGORIES, true );
        }
        return db.query(
                Tables.RATE, // Table
                new String[]{
                        Columns.DATE + " AS " + Columns.ID,
                        Columns.DATE,
                        Columns.VALUE,
                        Columns.EMOTION,
                        Columns.DESCRIPTION,
                        Columns.CATEGORIES
                }, // Columns
                selectionArgs, // WHERE clause
                argsUsed.toArray( new String[ argsUsed.size() ] ), // WHERE arguments
                null, // GROUP BY
                null, // HAVING
                Columns.DATE + " " + order // Order by
        );
    }

    /**
     * Builds a match condition for an id inside a column of comma separated values.
     * @param columnName The column.
     * @param id The id to match.
     */
    public final String buildMatchCondition( String columnName, String id ){
        // Example with id "5": the condition matches "5", "5,8", "3,5,8" and "3,5" but not "15" or
        // "50". Lists containing spaces after commas do not match.
        return columnName + " = '" + id + "' OR " +
                columnName + " LIKE '" + id + ",%' OR " +
                columnName + " LIKE '%," + id + ",%' OR " +
                columnName + " LIKE '%," + id + "'";
    }
}
