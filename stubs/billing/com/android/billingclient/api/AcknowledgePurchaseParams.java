// Stand-in for the Play Billing client, which no registry here serves (see BillingClient).
// Its own builder: newBuilder() and build() hand on the same object.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams
{
    String purchaseToken;

    public static AcknowledgePurchaseParams newBuilder()
      {
        return new AcknowledgePurchaseParams();
      }

    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken)
      {
        this.purchaseToken = purchaseToken;
        return this;
      }

    public AcknowledgePurchaseParams build()
      {
        return this;
      }
}
