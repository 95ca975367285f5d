// Stand-in for the RevenueCat billing SDK (not available here): answers unpaid.
package com.revenuecat.purchases;

public final class Offering {
    private final Package annual;
    private final Package lifetime;

    Offering(Package annual, Package lifetime) {
        this.annual = annual;
        this.lifetime = lifetime;
    }

    public Package getAnnual() {
        return annual;
    }

    public Package getLifetime() {
        return lifetime;
    }
}
