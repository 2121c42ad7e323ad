package app.resources;

/**
 * Plain holder for one diary entry. Note the constructor order: date, rating, emotion, notes,
 * categories.
 */
public class DiaryEntry {

    public String date;
    public int rating;
    public String notes;
    public String categories;
    public int emotion;

    public DiaryEntry(final String date, final int rating, final int emotion, final String notes,
                      final String categories) {
        this.date = date;
        this.rating = rating;
        this.emotion = emotion;
        this.notes = notes;
        this.categories = categories;

    }
}
