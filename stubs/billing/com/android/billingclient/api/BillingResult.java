// Stand-in for the Play Billing client, which no registry here serves (see BillingClient).
package com.android.billingclient.api;

public final class BillingResult
{
    private final int responseCode;

    BillingResult(int responseCode)
      {
        this.responseCode = responseCode;
      }

    public int getResponseCode()
      {
        return responseCode;
      }
}
