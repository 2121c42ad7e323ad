package app.resources;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.settings.callbacks.DiaryActionListener;

import com.talnonix.handydiary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A plain host for the search, filter and calendar fragments while MainActivity does not compile:
 * a toolbar for the fragments' menus, main_container, and the DiaryActionListener calls recorded.
 */
public class SearchTestHostActivity extends AppCompatActivity implements DiaryActionListener {

    public final List<String> headers = new ArrayList<>();
    public final List<Object[]> ranges = new ArrayList<>();
    public final List<Object[]> dateRanges = new ArrayList<>();
    public int clears;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        container.setId(ViewIds.main_container);
        root.addView(container, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        setSupportActionBar(toolbar);
    }

    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(ViewIds.main_container, fragment, fragment.getClass().getCanonicalName())
                .commitNow();
    }

    @Override public void addItems(String day, int dayNumber, ArrayList<Attachment> attachments) { }

    @Override public void onClear() {
        clears++;
        Fragment f = getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getCanonicalName());
        if (f != null) ((SearchFragment) f).updateFilterSummary();
    }

    @Override public void onDone() { }

    @Override public void onSelected(int selected, int total) { }

    @Override public void setDateRange(int day, Calendar startDay, Calendar endDay) {
        dateRanges.add(new Object[]{day, startDay, endDay});
    }

    @Override public void setHeader(String title) {
        headers.add(title);
    }

    @Override public void setRange(int first, int second, int third, int fourth, boolean all) {
        ranges.add(new Object[]{first, second, third, fourth, all});
    }
}
