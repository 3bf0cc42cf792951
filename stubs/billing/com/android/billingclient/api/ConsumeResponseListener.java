// Stand-in for the Play Billing client, which no registry here serves (see BillingClient).
package com.android.billingclient.api;

public interface ConsumeResponseListener
{
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
