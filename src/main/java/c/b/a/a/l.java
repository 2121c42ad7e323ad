/*
 * Empty class; a_2's constructor takes one and ignores it.
 */
package c.b.a.a;

public final class l {

}
