// Stand-in for the RevenueCat billing SDK (not available here): answers unpaid.
package com.revenuecat.purchases;

import java.util.Set;

public final class EntitlementInfos {
    private final Set<String> active;

    EntitlementInfos(Set<String> active) {
        this.active = active;
    }

    /** Null for an entitlement the customer never had. */
    public EntitlementInfo get(String identifier) {
        return active.contains(identifier) ? new EntitlementInfo(true) : null;
    }
}
