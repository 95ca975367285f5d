// Stand-in for the RevenueCat billing SDK (not available here): answers unpaid.
package com.revenuecat.purchases.models;

public final class StoreProduct {
    private final Price price;

    public StoreProduct(String formattedPrice) {
        price = new Price(formattedPrice);
    }

    public Price getPrice() {
        return price;
    }
}
