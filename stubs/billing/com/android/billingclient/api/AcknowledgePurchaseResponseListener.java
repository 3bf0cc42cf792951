// Stand-in for the Play Billing client, which no registry here serves (see BillingClient).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener
{
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
