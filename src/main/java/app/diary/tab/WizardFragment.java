/*
 * Runs a four-page settings wizard (theme, background, font, password) in a ViewPager, with
 * previous and next buttons and a circle page indicator. onAttach stores the host activity as both
 * listeners before onCreate builds the pager adapter, and onCreateView then binds that adapter to
 * the pager. Each page change calls setButtonState, which sets the previous button's visibility
 * and the next button's label. When the next button reads "done", it pops the wizard off the
 * parent back stack. onDetach then asks the host to restart.
 */
package app.diary.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.resources.AppSettings;
import com.talnonix.handydiary.R;
import app.settings.callbacks.RestartListener;
import app.settings.callbacks.ToastListener;
import app.dialogs.EmptyPageTransformer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import me.relex.circleindicator.CircleIndicator;

import static app.dialogs.AppUtils.setBackgroundImage;
import static app.dialogs.AppUtils.toggleKeyboard;

/** App wizard to help configure basic settings */
public class WizardFragment extends Fragment {

    /**
     * Set in onCreateView; setButtonState reads previousButton and nextButton, so it only works
     * once the view has been created.
     */
    public ViewPager pager;
    /**
     * Built in onCreate and handed to the pager in onCreateView; if construction throws
     * NoSuchMethodError it is left unset.
     */
    public FragmentStatePagerAdapter pagerAdapter;
    public CircleIndicator indicator;
    public Button previousButton;
    public Button nextButton;
    public ImageView background;

    /**
     * Both fields hold the hosting activity, cast in onAttach. onDetach calls
     * callbacks.restartActivity, so the host must implement both interfaces.
     */
    public ToastListener listener;
    public RestartListener callbacks;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called, where the menu is emptied while the wizard is
        // shown.
        setHasOptionsMenu(true);
        try {
            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the activity.
            pagerAdapter = new WizardPagerAdapter(getChildFragmentManager());
        }
        catch (NoSuchMethodError error) {
            // listener is already set here, because onAttach runs before onCreate.
            listener.showToast(Toast.LENGTH_LONG, R.string.features_will_arrive_soon);
            FirebaseCrashlytics.getInstance().recordException(error);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.setup);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ToastListener) context;
            callbacks = (RestartListener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wizard_manager_fragment, container, false);

        // configure the view pager
        pager = view.findViewById(R.id.wizard_pager);
        // The true argument makes the pager draw its pages in reverse order.
        pager.setPageTransformer(true, new EmptyPageTransformer());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float offset, int offsetPixels) { }

            @Override public void onPageScrollStateChanged(int state) {
                // Hides the soft keyboard as soon as a drag starts, so it doesn't stay open over
                // the next page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    toggleKeyboard(pager, false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // For a page that already exists, instantiateItem returns that fragment instead of
                // making a new one. Example: landing on page 3 yields a PasswordFragment, so state
                // 2 shows the previous button and sets the label to done.
                Object current = pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
                if (current instanceof ThemeFragment) {
                    setButtonState(WizardFragment.this, 1);
                }
                else if (current instanceof BackgroundFragment) {
                    // The middle pages pass 3, which falls to the default case of setButtonState:
                    // both buttons are active.
                    setButtonState(WizardFragment.this, 3);
                }
                else if (current instanceof FontFragment) {
                    setButtonState(WizardFragment.this, 3);
                }
                else if (current instanceof PasswordFragment) {
                    setButtonState(WizardFragment.this, 2);
                }
            }
        });

        // setup previous/next buttons
        previousButton = view.findViewById(R.id.wizard_previous_bt);
        // Starts hidden because the pager opens on page 0, the first page.
        previousButton.setVisibility(View.INVISIBLE);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleKeyboard(pager, false);
                // Moves back one page; on page 0 this button is invisible, so it can't be clicked
                // there.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true); // with smooth scroll
            }
        });
        nextButton = view.findViewById(R.id.wizard_next_bt);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleKeyboard(pager, false);
                // submit
                String doneText = getResources().getString(R.string.done);
                // The label reads done only after setButtonState(…, 2), which onPageSelected calls
                // for the last page.
                if (doneText.equals(nextButton.getText())) { // 'finish' wizard
                    try {
                        getParentFragmentManager().popBackStack(); // leave the wizard
                    }
                    catch (IllegalStateException e) {
                        // The failure is recorded rather than rethrown, so a failed pop doesn't
                        // crash the click handler.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                // next
                pager.setCurrentItem(pager.getCurrentItem() + 1, true); // with smooth scroll
            }
        });

        // configure the page indicator
        indicator = view.findViewById(R.id.wizard_indicator);
        // Runs after setAdapter, so the pager already has its pages when the indicator is bound to
        // it.
        indicator.setViewPager(pager);

        // set the background image
        background = view.findViewById(R.id.wizard_background);
        // Applies the stored background image and color from AppSettings to this screen.
        setBackgroundImage(getContext(), AppSettings.getInstance(getContext()), background, null);
        view.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu, so no option items show while the wizard is open.
        menu.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Runs every time the wizard detaches, before super.onDetach, and relies on callbacks
        // having been set in onAttach.
        callbacks.restartActivity();
        super.onDetach();
    }

    // set the button text and visibility according to the current position of the wizard
    // (1: start, 2: end, anything else: in between)
    public static void setButtonState(WizardFragment fragment, int what) {
        // Example: 1 hides the previous button and sets the label to next; 2 shows it and sets
        // done; 3 or any other value shows it with next.
        switch (what) {
            case 2:
                fragment.previousButton.setVisibility(View.VISIBLE);
                fragment.nextButton.setText(R.string.done);
                break;
            case 1:
                fragment.previousButton.setVisibility(View.INVISIBLE);
                fragment.nextButton.setText(R.string.next);
                break;
            default:
                fragment.previousButton.setVisibility(View.VISIBLE);
                fragment.nextButton.setText(R.string.next);
                break;
        }
    }

    public class WizardPagerAdapter extends FragmentStatePagerAdapter {

        public WizardPagerAdapter(FragmentManager fragmentManager) {
            // With this behavior only the current page reaches the resumed state; the other pages
            // stop at started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                // The page order here must match the instanceof checks in onPageSelected that
                // choose the button states.
                case 0: fragment = new ThemeFragment();         break;
                case 1: fragment = new BackgroundFragment();    break;
                case 2: fragment = new FontFragment();          break;
                case 3: fragment = new PasswordFragment();      break;
                // Not reached while getCount() returns 4, because pages then run from 0 to 3.
                default: fragment = null; // invalid position
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem, so adding a page means changing both.
            return 4;
        }
    }
}
