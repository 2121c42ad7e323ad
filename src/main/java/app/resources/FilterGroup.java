/*
 * Plain holder for one expandable filter section: its title, summary text and attribute list.
 */
package app.resources;

import com.talnonix.commondiary.Attribute;

import java.util.ArrayList;

public class FilterGroup {

	public String summary;
	public ArrayList<Attribute> attributes;
	public String title;

}
