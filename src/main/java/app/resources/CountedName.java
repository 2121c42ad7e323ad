/*
 * Mutable pair that holds a name and an integer count, both set by the constructor.
 */
package app.resources;

public class CountedName {

    public int count;
    public String name;

    public CountedName(final String name, final int count, boolean searching) {
        this.name = name;
        this.count = count;
    }
}
