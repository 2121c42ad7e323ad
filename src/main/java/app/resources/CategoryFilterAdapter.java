/*
 * Fills an expandable list with one header row for each filter group and one checkbox row for each
 * attribute in that group. It reads straight from the groups list passed to the constructor and
 * keeps no copy, so every call reflects that list's current contents. Header rows show the group's
 * title and its summary, or a no-filter-selected string when the summary is missing. Child rows
 * mirror each attribute's selected flag and label, and reuse a ViewHolder kept in the view's tag.
 */
package app.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnonix.commondiary.Attribute;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class CategoryFilterAdapter extends BaseExpandableListAdapter {
    public ArrayList<FilterGroup> groups;
    public LayoutInflater inflater;
    public Context context;

    public CategoryFilterAdapter(Context context, ArrayList<FilterGroup> groups) {
        this.groups = groups;
        this.context = context;
        inflater = LayoutInflater.from( context );
    }

    @Override
    public Object getChild( int groupPosition, int childPosition ){
        // Returns the Attribute itself, not its label. An out-of-range position throws
        // IndexOutOfBoundsException from ArrayList.
        return groups.get( groupPosition ).attributes.get( childPosition );
    }

    @Override
    public long getChildId( int groupPosition, int childPosition ){
        // The child's position inside its group serves as its ID, so the same position in two
        // groups gets the same ID.
        return childPosition;
    }

    @Override
    public View getChildView( int groupPosition, final int childPosition,
                              boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means there is no recycled row. The row is inflated and its checkbox
        // and label are cached in a holder on the tag. Recycled rows read that holder back, so
        // findViewById runs once per inflated row.
        if( convertView == null ){
            convertView = inflater.inflate( LayoutRes.filter_list_child, parent, false );
            holder = new ViewHolder();
            holder.checkBox = convertView.findViewById( ViewIds.filter_list_child_checkbox );
            holder.label = convertView.findViewById( ViewIds.filter_list_child_textview );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is reported to Crashlytics instead of crashing the list. The
        // row is still returned, so a recycled row keeps the checkbox and text it showed before.
        try {
            Attribute attribute = groups.get( groupPosition ).attributes.get( childPosition );
            holder.checkBox.setChecked( attribute.selected );
            holder.label.setText( attribute.label );
        } catch( Exception e ){
            FirebaseCrashlytics.getInstance().recordException( e );
        }

        return convertView;
    }

    @Override
    public int getChildrenCount( int groupPosition ){
        return groups.get( groupPosition ).attributes.size();
    }

    @Override
    public Object getGroup( int groupPosition ){
        return groups.get( groupPosition ).title;
    }

    @Override
    public int getGroupCount(){
        return groups.size();
    }

    @Override
    public long getGroupId( int groupPosition ){
        return groupPosition;
    }

    @Override
    public View getGroupView( int groupPosition, boolean isExpanded,
                              View convertView, ViewGroup parent ){
        if( convertView == null ){
            convertView = inflater.inflate( LayoutRes.filter_list_parent, parent, false );
        }

        TextView title = convertView.findViewById( ViewIds.filter_list_parent_textview );
        TextView details = convertView.findViewById( ViewIds.filter_list_parent_details );

        FilterGroup group = groups.get( groupPosition );
        // The title is passed through toString, so any object stored as a group's title can be
        // shown.
        title.setText( groups.get( groupPosition ).title.toString() );
        String summary;
        // An empty or null summary shows the no-filter-selected text.
        if( group != null && group.summary != null && !group.summary.equals( "" ) ){
            summary = group.summary;
        } else {
            summary = context.getResources().getString( StringIds.no_filter_selected );
        }
        details.setText( summary );

        return convertView;
    }

    @Override
    public boolean hasStableIds(){
        return true;
    }

    @Override
    public boolean isChildSelectable( int groupPosition, int childPosition ){
        // Returning true makes every child row selectable, so the list delivers clicks on
        // attribute rows.
        return true;
    }

    /**
     * Holds the two child-row widgets so a rebind only sets their values and does not search the
     * view tree again.
     */
    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView label;
    }
}
