// Stand-in for the Play Billing client, which no registry here serves (see BillingClient).
// Its own builder: newBuilder() and build() hand on the same object.
package com.android.billingclient.api;

public final class ConsumeParams
{
    String purchaseToken;

    public static ConsumeParams newBuilder()
      {
        return new ConsumeParams();
      }

    public ConsumeParams setPurchaseToken(String purchaseToken)
      {
        this.purchaseToken = purchaseToken;
        return this;
      }

    public ConsumeParams build()
      {
        return this;
      }
}
