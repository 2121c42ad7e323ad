package app.resources;

/**
 * Plain data holder for one attachment; the constructor stores its arguments unchecked.
 */
public class Attachment {

    public String rateDate;
    public String name;
    public String uri;
    public String label;

    public Attachment(String rateDate, String name, String uri, String label) {
        this.rateDate = rateDate;
        this.name = name;
        this.uri = uri;
        this.label = label;
    }

}
