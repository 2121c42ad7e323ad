/*
 * Orders Attribute objects by label, ignoring case, so "apple" sorts before "Banana". Any other
 * object type fails the cast.
 */
package app.resources;

import com.talnonix.commondiary.Attribute;

import java.util.Comparator;

public class AttributeNameComparator implements Comparator {

    public AttributeNameComparator(CategoriesFragment fragment) {
    }

    public int compare(Object object1, Object object2) {

        Attribute attribute1 = (Attribute) object1;
        Attribute attribute2 = (Attribute) object2;

        return attribute1.label.compareToIgnoreCase(attribute2.label);
    }
}
