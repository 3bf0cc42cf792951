// Stand-in for the Play Billing client, which no registry here serves (see BillingClient).
// Its own builder: newBuilder() and build() hand on the same object.
package com.android.billingclient.api;

public final class QueryPurchasesParams
{
    String productType;

    public static QueryPurchasesParams newBuilder()
      {
        return new QueryPurchasesParams();
      }

    public QueryPurchasesParams setProductType(String productType)
      {
        this.productType = productType;
        return this;
      }

    public QueryPurchasesParams build()
      {
        return this;
      }
}
