/*
 * Plain holder of four public, mutable strings for one attachment, set together by the
 * constructor: rateDate, name, uri and mime.
 */
package app.resources;

public class Attachment {

    public String rateDate;
    public String name;
    public String uri;
    public String mime;

    public Attachment(String rateDate, String name, String uri, String mime) {
        this.rateDate = rateDate;
        this.name = name;
        this.uri = uri;
        this.mime = mime;
    }

}
