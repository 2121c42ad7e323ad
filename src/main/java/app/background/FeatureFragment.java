/*
 * Shows one purchasable feature: a title, a message, an optional image sized from the screen, a
 * background color, and a purchase button that passes the product id to the host's
 * FeatureListener. newInstance packs these values into arguments, and onCreate reads them back,
 * using the no-ads feature's values as defaults. onCreateView builds the view, then
 * onActivityCreated disables the button if the matching purchase or the package purchase is
 * recorded.
 */
package app.background;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resources.AppSettings;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dialogs.AppUtils;
import app.settings.callbacks.FeatureListener;

public class FeatureFragment extends Fragment {

    public static FeatureFragment newInstance(String title, String message, int drawableRes, int backgroundColor, String sku) {
        FeatureFragment f = new FeatureFragment();

        Bundle args = new Bundle();
        args.putString("featureTitle", title);
        args.putString("featureMessage", message);
        args.putInt("featureDrawable", drawableRes);
        args.putInt("featureBackgroundColor", backgroundColor);
        args.putString("featureSku", sku);
        f.setArguments(args);

        return f;
    }

    public String title;
    public String message;
    public int drawableRes;
    public int backgroundColor;
    public String sku;

    public FeatureListener listener;

    public Button purchaseButton;

    /**
     * Uses purchaseButton, so it may run only after onCreateView has set it. onActivityCreated is
     * called after that.
     */
    public final void showAlreadyPurchased() {
        purchaseButton.setText(getResources().getString(StringIds.already_purchased));
        purchaseButton.setEnabled(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The package purchase is checked before the per-product flag and disables the button for
        // any product. Product ids not listed below leave the button enabled.
        if (AppSettings.getInstance(getContext()).isPackagePurchased()) {
            showAlreadyPurchased();
        }
        else {
            switch (sku) {
                case "diary_no_ads":
                    if (AppSettings.getInstance(getContext()).isNoAdsPurchased()) {
                        showAlreadyPurchased();
                    }
                    break;

                case "diary_customization":
                    if (AppSettings.getInstance(getContext()).isCustomizationPurchased()) {
                        showAlreadyPurchased();
                    }
                    break;

                case "diary_charts":
                    if (AppSettings.getInstance(getContext()).isChartsPurchased()) {
                        showAlreadyPurchased();
                    }
                    break;

                case "diary_export":
                    if (AppSettings.getInstance(getContext()).isExportPurchased()) {
                        showAlreadyPurchased();
                    }
                    break;

                default:
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails at attach if the host does not implement FeatureListener, because the purchase
            // click later calls it without a null check.
            listener = (FeatureListener) context;
        } catch (ClassCastException e1) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty bundle lets a fragment created without newInstance fall back to every default
        // below.
        if (getArguments() == null) setArguments(new Bundle());
        title = getArguments().getString("featureTitle", getString(StringIds.upgrade_no_ads));
        message = getArguments().getString("featureMessage", getString(StringIds.upgrade_no_ads_presentation1));
        drawableRes = getArguments().getInt("featureDrawable", DrawableRes.no_ads1);
        backgroundColor = getArguments().getInt("featureBackgroundColor", Color.LTGRAY);
        sku = getArguments().getString("featureSku", "diary_no_ads");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.feature_container, container, false);

        purchaseButton = root.findViewById(ViewIds.purchase_button);

        ((TextView) root.findViewById(ViewIds.feature_title_tv)).setText(title);
        ((TextView) root.findViewById(ViewIds.feature_message_tv)).setText(message);

        ImageView iv = root.findViewById(ViewIds.feature_image_iv);
        int currentOrientation = getContext().getResources().getConfiguration().orientation;

        // A positive drawable id shows the image. Zero or less leaves no image.
        if (drawableRes > 0) {
            float ratio = 0.5625f; // 9 / 16;
            if (drawableRes == DrawableRes.package1) {
                ratio = 1.1287478f;
            }
            iv.setBackgroundResource(drawableRes);
            // size[0] is read as the height and size[1] as the width.
            int[] size = AppUtils.getScreenSize(getActivity().getWindowManager().getDefaultDisplay());
            int screenWidth = size[1];
            int screenHeight = size[0];
            // The image width is a third of the shorter side, which is the height in landscape.
            // For a shorter side of 1080, the width is 360 and the height is round(360 × 0.5625) =
            // 203.
            int smallestPixelWidth = currentOrientation == Configuration.ORIENTATION_LANDSCAPE ? screenHeight : screenWidth;
            int ivWidth = smallestPixelWidth / 3;
            int ivHeight = Math.round(ivWidth * ratio);

            // LayoutParams take width first.
            iv.setLayoutParams(new LinearLayout.LayoutParams(ivWidth, ivHeight));
        }
        else {
            // Without an image, landscape hides the whole left column, while portrait hides only
            // the image view.
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                root.findViewById(ViewIds.feature_left_layout).setVisibility(View.GONE);
            }
            else {
                iv.setVisibility(View.GONE);
            }
        }

        root.setBackgroundColor(backgroundColor);

        if (sku != null) {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the product id held in sku to the host activity's listener.
                    listener.launchPurchase(sku);
                }
            });
        }

        return root;
    }
}
