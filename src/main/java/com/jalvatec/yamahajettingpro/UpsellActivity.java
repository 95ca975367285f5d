/*
 * Paywall screen that sells an annual or a lifetime package from the RevenueCat current offering.
 * onCreate builds the text, marks the annual button as chosen and puts both package buttons into a
 * loading state. Each onResume fetches offerings, and showOfferings fills the buttons with prices
 * and wires their listeners. The chosen package is held in selectedIndex and the fetched offering
 * in currentOffering, which PackageClickListener and the continue button read to start a purchase.
 * Entitlement changes from a restore or from the shared customer info listener go through
 * applyEntitlements, and an active one closes the screen.
 */
package com.jalvatec.yamahajettingpro;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.results.PurchaseCallback;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreProduct;

public class UpsellActivity extends AppCompatActivity {

    public static final int ZERO_INDEX = 0;
    /**
     * 0 means annual and 1 means lifetime; it starts at 0 to match the annual button being drawn
     * as selected in onCreate.
     */
    public int selectedIndex = 0;

    /**
     * This is null until offerings arrive or when none is current, and the continue button does
     * nothing while it is null.
     */
    public Offering currentOffering;
    public Button annualButton;
    public Button lifetimeButton;


    @Override
    public final void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity; the
        // close button is what finishes it directly.
        moveTaskToBack(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // MainActivity.instance is read without a null check, so it must be set whenever this
        // screen is destroyed.
        MainActivity.instance.isPaywallShown = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upsell);

        TextView labelTop = this.findViewById(R.id.labelTopUpsell);
        labelTop.setText(getString(R.string.upsell_top_description1) + "\n" + getString(R.string.upsell_top_description2));

        TextView labelDescription = this.findViewById(R.id.labelDecription);
        labelDescription.setText("\u2022 " + getString(R.string.upsell_1) + "\n" +
                "\u2022 " + getString(R.string.upsell_2) + "\n" +
                "\u2022 " + getString(R.string.upsell_3) + "\n" +
                "\u2022 " + getString(R.string.upsell_4) + "\n" +
                "\u2022 " + getString(R.string.upsell_5) + "\n" +
                "\u2022 " + getString(R.string.upsell_6) + "\n" +
                "\u2022 " + getString(R.string.upsell_7));

        TextView labelAgreement = this.findViewById(R.id.label_agreement);
        // LinkMovementMethod makes the links inside the agreement text respond to taps.
        labelAgreement.setMovementMethod(LinkMovementMethod.getInstance());


        annualButton = this.findViewById(R.id.annual_purchase);
        lifetimeButton = this.findViewById(R.id.unlimited_purchase);

        // The annual button starts selected, with the check icon and the pressed background,
        // matching selectedIndex 0.
        annualButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ok_ic,0);

        int paddingLeft = annualButton.getPaddingLeft();
        int paddingTop = annualButton.getPaddingTop();
        int paddingRight = annualButton.getPaddingRight();
        int paddingBottom = annualButton.getPaddingBottom();
        annualButton.setBackgroundResource(R.drawable.button_violet_pressed);
        annualButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        paddingLeft = lifetimeButton.getPaddingLeft();
        paddingTop = lifetimeButton.getPaddingTop();
        paddingRight = lifetimeButton.getPaddingRight();
        paddingBottom = lifetimeButton.getPaddingBottom();
        lifetimeButton.setBackgroundResource(R.drawable.button_violet_norm);
        lifetimeButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Passing null clears currentOffering and shows both buttons as loading and disabled until
        // the fetch in onResume returns.
        showOfferings(null);

        Button skipButton = this.findViewById(R.id.skip);
        skipButton.setPaintFlags(skipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // This button runs a purchase restore through RestoreClickListener rather than leaving the
        // screen.
        skipButton.setOnClickListener(new RestoreClickListener(this));

        // Every customer info update from the shared Purchases instance rewrites the stored
        // purchase state, and an active entitlement closes the paywall.
        Purchases.getSharedInstance().setUpdatedCustomerInfoListener(customerInfo -> {
            if (applyEntitlements(this, customerInfo)) finish();
        });

        Button closeButton = this.findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button cont = this.findViewById(R.id.upsell_continue);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentOffering != null){
                    com.revenuecat.purchases.Package pkg;
                    Button button;
                    if (selectedIndex == ZERO_INDEX) {
                        pkg = currentOffering.getAnnual();
                        button = annualButton;
                    } else {
                        pkg = currentOffering.getLifetime();
                        button = lifetimeButton;
                    }

                    startPurchase(button, UpsellActivity.this, pkg);

                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Offerings are fetched on every resume, so prices are refreshed each time. On error only
        // a log line is written and the buttons stay as they were, which on first launch means
        // still loading.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                showOfferings(offerings);
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                Log.e("Purchase Tester Java", error.getMessage());
            }
        });
    }

    /**
     * There are three cases. null puts both buttons in the loading state. An Offerings without a
     * current offering is only logged, leaving the buttons unchanged. Otherwise each button is set
     * up from the annual and lifetime packages of the current offering.
     */
    public final void showOfferings(Offerings offerings) {
        if (offerings == null) {
            currentOffering = null;
            setButtonLoading(annualButton, true);
            setButtonLoading(lifetimeButton, true);
            return;
        }
        currentOffering = offerings.getCurrent();
        if (currentOffering != null) {
            com.revenuecat.purchases.Package annualPackage = currentOffering.getAnnual();
            setupPackageButton(annualPackage, annualButton);
            com.revenuecat.purchases.Package lifetimePackage = currentOffering.getLifetime();
            setupPackageButton(lifetimePackage, lifetimeButton);
        } else {
            Log.e("Purchase Tester Java", "Error loading current offering");
        }
    }

    public final void setupPackageButton(
            com.revenuecat.purchases.Package pkg,
            Button button
    ) {
        // The formatted price is kept in the button's tag so that setButtonLoading can swap it
        // back in after the loading text. A missing package or product hides the button instead.
        if (pkg != null) {
            StoreProduct product = pkg.getProduct();
            if (product != null) {
                button.setTag(product.getPrice().getFormatted());
                setButtonLoading(button, false);

                // The touch listener only draws the press effect; the click listener selects this
                // package and starts its purchase at once.
                button.setOnTouchListener(new PressEffectTouchListener(button));

                button.setOnClickListener(new PackageClickListener(button, this, pkg));
            } else {
                button.setVisibility(View.GONE);
            }
        } else {
            button.setVisibility(View.GONE);
            Log.e("Purchase Tester Java", "Error loading package");
        }
    }


    /**
     * Disables the button with the loading text, then starts the store purchase for pkg, passing
     * the activity and button to PurchaseCallback.
     */
    public static void startPurchase(Button button, UpsellActivity activity, com.revenuecat.purchases.Package pkg) {
        setButtonLoading(button, true);
        Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(activity, pkg).build(), new PurchaseCallback(activity, button));
    }

    /**
     * Loading shows the loading string and disables the button. Otherwise the text is taken back
     * from the tag, which is cast to String and is expected to hold the price set in
     * setupPackageButton.
     */
    public static void setButtonLoading(Button button, boolean loading) {
        if (loading) {
            button.setText(R.string.upsell_loading);
        } else {
            button.setText((String)button.getTag());
        }
        button.setEnabled(!loading);
    }

    // Stores the purchase state; without an active entitlement the year and model fall back to the free defaults.
    public static boolean applyEntitlements(UpsellActivity activity, CustomerInfo customerInfo) {
        // A missing "pro" entitlement and an inactive one are treated alike. For example, with no
        // "pro" key isActive is false, so isPurchased becomes false and the year and model keys
        // are rewritten.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        EntitlementInfo entitlement = customerInfo.getEntitlements().get("pro");
        boolean isActive = (entitlement != null && entitlement.isActive());
        if (isActive) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isPurchased", true);
            // commit writes synchronously, so the values are stored before the caller acts on the
            // returned flag.
            editor.commit();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isPurchased", false);
            editor.putString("yearPref", "2011");
            editor.putString("modelPref", "YZ134");
            editor.commit();
        }
        return isActive;
    }
}
