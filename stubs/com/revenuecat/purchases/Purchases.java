// Stand-in for the RevenueCat billing SDK (not available here): answers unpaid.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers on the main thread, as the SDK does. No entitlement is active, restore finds none and a
 * purchase never goes through; only a test may activate an entitlement with setTestEntitlement.
 */
public final class Purchases {
    private static Purchases sharedInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> activeEntitlements = new HashSet<>();
    private UpdatedCustomerInfoListener updatedListener;

    public static Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases.configure has not been called");
        }
        return sharedInstance;
    }

    /** For tests only: the next customer info reports this entitlement as active or not. */
    public void setTestEntitlement(String identifier, boolean active) {
        if (active) {
            activeEntitlements.add(identifier);
        } else {
            activeEntitlements.remove(identifier);
        }
        if (updatedListener != null) {
            updatedListener.onReceived(customerInfo());
        }
    }

    private CustomerInfo customerInfo() {
        return new CustomerInfo(new HashSet<>(activeEntitlements));
    }

    public void getCustomerInfo(final ReceiveCustomerInfoCallback callback) {
        mainHandler.post(() -> callback.onReceived(customerInfo()));
    }

    public void restorePurchases(final ReceiveCustomerInfoCallback callback) {
        mainHandler.post(() -> callback.onReceived(customerInfo()));
    }

    public void setUpdatedCustomerInfoListener(UpdatedCustomerInfoListener listener) {
        updatedListener = listener;
    }

    public void getOfferings(final ReceiveOfferingsCallback callback) {
        final Offering current = new Offering(new Package("29.99 €"),
                new Package("59.99 €"));
        mainHandler.post(() -> callback.onReceived(new Offerings(current)));
    }

    public void purchase(PurchaseParams params, final PurchaseCallback callback) {
        mainHandler.post(() -> callback.onError(
                new PurchasesError("The store is not available: the purchase was not completed."), false));
    }
}
