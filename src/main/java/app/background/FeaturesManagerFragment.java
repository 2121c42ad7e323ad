/*
 * Builds a swipeable presentation of the feature pages for one sku. onAttach stores the host as a
 * ToastListener, onCreate reads the sku and creates the adapter, and onCreateView binds the pager,
 * the previous and next buttons and the dot indicator. UpgradePagerAdapter reads the outer sku
 * field for both the page count and the page content, so sku must be set before the pager asks for
 * pages. The lifecycle order matters: onAttach runs before onCreate, whose failure path uses
 * listener, and onCreate runs before onCreateView, which hands the adapter to the pager.
 */
package app.background;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.AppConfig;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.callbacks.ToastListener;
import app.dialogs.AppUtils;
import app.dialogs.EmptyPageTransformer;

import me.relex.circleindicator.CircleIndicator;

/**
 * Shows one sku's feature pages in a swipeable pager with previous and next buttons. The host
 * activity must implement ToastListener, or attaching throws.
 */
public class FeaturesManagerFragment extends Fragment {

    /**
     * Assigned in onAttach and used only when building the adapter fails in onCreate.
     */
    public ToastListener listener;
    /**
     * Shared with UpgradePagerAdapter; a value matching none of its five skus gives zero pages.
     */
    public String sku;

    /**
     * Stays null if building the adapter throws NoSuchMethodError, and the pager then gets no
     * adapter.
     */
    public FragmentPagerAdapter adapter;

    /**
     * Each page is a new FeatureFragment built from a title, a text, a drawable, a random color
     * and the sku. getCount and getItem must stay in step: each count (2, 5, 4, 4, 5) equals the
     * number of cases in the matching switch.
     */
    public class UpgradePagerAdapter extends FragmentPagerAdapter {

        public UpgradePagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment reaches RESUMED, and
            // neighbouring pages stop at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * For example, "diary_charts" returns 4, so the pager asks only for positions 0 to 3. An
         * unknown sku returns 0 and shows an empty pager.
         */
        @Override
        public int getCount() {
            if ("diary_no_ads".equals(sku)) {
                return 2;
            } else if ("diary_customization".equals(sku)) {
                return 5;
            } else if ("diary_charts".equals(sku)) {
                return 4;
            } else if ("diary_export".equals(sku)) {
                return 4;
            } else if ("diary_package2".equals(sku)) {
                return 5;
            }
            return 0;
        }

        /**
         * FragmentPagerAdapter calls this only when the child manager has no fragment for the
         * position yet, so a page's random color is chosen once for each new page fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if ("diary_no_ads".equals(sku)) {
                switch (position) {
                    case 0:
                        // The color is drawn separately for each page, so neighbouring pages can
                        // end up with the same color.
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_no_ads),
                                getString(StringIds.upgrade_no_ads_presentation1),
                                DrawableRes.no_ads1, AppUtils.randomElement(AppConfig.colors), sku);
                    case 1:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_no_ads),
                                getString(StringIds.upgrade_no_ads_presentation2),
                                DrawableRes.no_ads2, AppUtils.randomElement(AppConfig.colors), sku);
                }
            } else if ("diary_customization".equals(sku)) {
                switch (position) {
                    case 0:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_customization),
                                getString(StringIds.upgrade_customization_presentation1),
                                DrawableRes.custom1, AppUtils.randomElement(AppConfig.colors), sku);
                    case 1:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_customization),
                                getString(StringIds.upgrade_customization_presentation2),
                                DrawableRes.custom2, AppUtils.randomElement(AppConfig.colors), sku);
                    case 2:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_customization),
                                getString(StringIds.upgrade_customization_presentation3),
                                DrawableRes.custom3, AppUtils.randomElement(AppConfig.colors), sku);
                    case 3:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_customization),
                                getString(StringIds.upgrade_customization_presentation4),
                                DrawableRes.custom4, AppUtils.randomElement(AppConfig.colors), sku);
                    case 4:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_customization),
                                getString(StringIds.upgrade_customization_presentation5),
                                DrawableRes.custom5, AppUtils.randomElement(AppConfig.colors), sku);
                }
            } else if ("diary_charts".equals(sku)) {
                switch (position) {
                    case 0:
                        return FeatureFragment.newInstance(getString(StringIds.charts),
                                getString(StringIds.upgrade_charts_presentation1),
                                DrawableRes.charts1, AppUtils.randomElement(AppConfig.colors), sku);
                    case 1:
                        return FeatureFragment.newInstance(getString(StringIds.charts),
                                getString(StringIds.upgrade_charts_presentation2),
                                DrawableRes.charts2, AppUtils.randomElement(AppConfig.colors), sku);
                    case 2:
                        return FeatureFragment.newInstance(getString(StringIds.charts),
                                getString(StringIds.upgrade_charts_presentation3),
                                DrawableRes.charts3, AppUtils.randomElement(AppConfig.colors), sku);
                    case 3:
                        return FeatureFragment.newInstance(getString(StringIds.charts),
                                getString(StringIds.upgrade_charts_presentation4),
                                DrawableRes.charts4, AppUtils.randomElement(AppConfig.colors), sku);
                }
            } else if ("diary_export".equals(sku)) {
                switch (position) {
                    case 0:
                        return FeatureFragment.newInstance(getString(StringIds.export_html),
                                getString(StringIds.upgrade_export_presentation1),
                                DrawableRes.export1, AppUtils.randomElement(AppConfig.colors), sku);
                    case 1:
                        return FeatureFragment.newInstance(getString(StringIds.export_html),
                                getString(StringIds.upgrade_export_presentation2),
                                DrawableRes.export2, AppUtils.randomElement(AppConfig.colors), sku);
                    case 2:
                        return FeatureFragment.newInstance(getString(StringIds.export_html),
                                getString(StringIds.upgrade_export_presentation3),
                                DrawableRes.export3, AppUtils.randomElement(AppConfig.colors), sku);
                    case 3:
                        return FeatureFragment.newInstance(getString(StringIds.export_html),
                                getString(StringIds.upgrade_export_presentation4),
                                DrawableRes.export4, AppUtils.randomElement(AppConfig.colors), sku);
                }
            } else if ("diary_package2".equals(sku)) {
                // The bundle's first page uses the package text with 0 in place of a drawable;
                // pages 1 to 4 reuse the first text and image of each single sku, in the order
                // no_ads, customization, charts, export.
                switch (position) {
                    case 0:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_package),
                                getString(StringIds.upgrade_package2_presentation1),
                                0, AppUtils.randomElement(AppConfig.colors), sku);
                    case 1:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_package),
                                getString(StringIds.upgrade_no_ads_presentation1),
                                DrawableRes.no_ads1, AppUtils.randomElement(AppConfig.colors), sku);
                    case 2:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_package),
                                getString(StringIds.upgrade_customization_presentation1),
                                DrawableRes.custom1, AppUtils.randomElement(AppConfig.colors), sku);
                    case 3:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_package),
                                getString(StringIds.upgrade_charts_presentation1),
                                DrawableRes.charts1, AppUtils.randomElement(AppConfig.colors), sku);
                    case 4:
                        return FeatureFragment.newInstance(getString(StringIds.upgrade_package),
                                getString(StringIds.upgrade_export_presentation1),
                                DrawableRes.export1, AppUtils.randomElement(AppConfig.colors), sku);
                }
            }
            // Reached only for a sku or position outside the cases above. Because getCount returns
            // 0 for unknown skus and every count matches its case range, the pager never asks for
            // such a position.
            return null;
        }
    }

    /**
     * Assigned in onCreateView; the page-change listener and the button click handlers read them.
     */
    public ViewPager pager;
    public ImageButton previousButton, nextButton;

    public FeaturesManagerFragment() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails unless the host activity implements ToastListener; the exception is
            // rethrown with a message that names the context.
            listener = (ToastListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; openUpgradeScreen always sets a bundle that contains
        // the "sku" key.
        sku = getArguments().getString("sku", "diary_no_ads");
        try {
            // The child fragment manager nests the page fragments under this fragment, so they are
            // removed along with it.
            adapter = new UpgradePagerAdapter(getChildFragmentManager());
        } catch (NoSuchMethodError e) {
            // Without an adapter the host shows a notice instead
            listener.showToast(Toast.LENGTH_LONG, StringIds.features_will_arrive_soon);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.features_manager_fragment, container, false);

        pager = view.findViewById(ViewIds.features_pager);
        pager.setPageTransformer(true, new EmptyPageTransformer());
        pager.setAdapter(adapter);
        // This listener uses previousButton and nextButton, which are assigned further down in
        // this method, so it must not fire before they are set.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // The first-page check comes before the last-page check. For "diary_no_ads" (2
                // pages), position 0 hides Previous, and position 1, which equals 2 - 1, hides
                // Next.
                if (position == 0) {
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else if (position == adapter.getCount() - 1) {
                    previousButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                } else {
                    previousButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });

        previousButton = view.findViewById(ViewIds.features_previous_bt);
        // The pager starts on page 0, so Previous begins hidden to match the state onPageSelected
        // sets for that page.
        previousButton.setVisibility(View.INVISIBLE);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index to the valid page range and animates the move; the
                // page change then updates which buttons are visible.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
        });

        nextButton = view.findViewById(ViewIds.features_next_bt);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        CircleIndicator circleIndicator = view.findViewById(ViewIds.features_indicator);
        // Called after setAdapter so the indicator binds to a pager that already has its pages.
        circleIndicator.setViewPager(pager);

        return view;
    }
}
