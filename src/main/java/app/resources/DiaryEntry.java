package app.resources;

/**
 * Plain holder for one diary entry. Note the constructor order: title, id, value, note, date.
 */
public class DiaryEntry {

    public String title;
    public int id;
    public String note;
    public String date;
    public int value;

    public DiaryEntry(final String title, final int id, final int value, final String note,
                      final String date) {
        this.title = title;
        this.id = id;
        this.value = value;
        this.note = note;
        this.date = date;

    }
}
