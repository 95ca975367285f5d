// Stand-in for the RevenueCat billing SDK (not available here): answers unpaid.
package com.revenuecat.purchases;

import java.util.Set;

public final class CustomerInfo {
    private final EntitlementInfos entitlements;

    CustomerInfo(Set<String> activeEntitlements) {
        entitlements = new EntitlementInfos(activeEntitlements);
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
