// Stand-in for the Play Billing client, which no registry here serves (see BillingClient).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase
{
    public static final class PurchaseState
      {
        public static final int PURCHASED = 1;
      }

    private final String productId;
    private final String purchaseToken;
    boolean acknowledged;

    public Purchase(String productId, String purchaseToken)
      {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
      }

    /** The stand-in has no pending purchases. */
    public int getPurchaseState()
      {
        return PurchaseState.PURCHASED;
      }

    public List<String> getProducts()
      {
        return Collections.singletonList(productId);
      }

    public String getPurchaseToken()
      {
        return purchaseToken;
      }

    public boolean isAcknowledged()
      {
        return acknowledged;
      }
}
