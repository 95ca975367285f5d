// Stand-in for the RevenueCat billing SDK (not available here): answers unpaid.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public final class Package {
    private final StoreProduct product;

    Package(String formattedPrice) {
        this.product = new StoreProduct(formattedPrice);
    }

    public StoreProduct getProduct() {
        return product;
    }
}
