/*
 * Stand-in for the Google Play Billing client (com.android.billingclient.api), which no
 * registry here serves: only the types and members that GLRenderer calls. It is no store.
 * It answers every listener before the call returns, lists the products of its catalogue
 * (catalogue.properties beside it) and answers unpaid: a purchase is cancelled and none
 * is owned. Only tests turn `paid` on, to buy, consume, acknowledge and restore.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class BillingClient
{
    public static final class ProductType
      {
        public static final String INAPP = "inapp";
      }

    public static final class BillingResponseCode
      {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
      }

    /** Off: the store answers unpaid. Only tests turn it on. */
    public static boolean paid = false;
    /** The purchases owned (made while paid, not consumed). */
    public static final List<Purchase> owned = new ArrayList<>();
    private static int purchaseCount;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener)
      {
        this.listener = listener;
      }

    public static Builder newBuilder(Context context)
      {
        return new Builder();
      }

    public static final class Builder
      {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases()
          {
            return this;
          }

        public Builder setListener(PurchasesUpdatedListener listener)
          {
            this.listener = listener;
            return this;
          }

        public BillingClient build()
          {
            return new BillingClient(listener);
          }
      }

    public void startConnection(BillingClientStateListener stateListener)
      {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
      }

    /** The details of the queried products that the catalogue holds. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener)
      {
        Properties catalogue = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.properties"))
          {
            catalogue.load(in);
          }
        catch (IOException e)
          {
            throw new UncheckedIOException(e);
          }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList)
          {
            String price = catalogue.getProperty(product.productId);
            if (price != null)
              details.add(new ProductDetails(product.productId, price));
          }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
      }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
      {
        if (!paid)
          {
            BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED);
            listener.onPurchasesUpdated(cancelled, null);
            return cancelled;
          }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase purchase = new Purchase(productId, "token-" + (++purchaseCount));
        owned.add(purchase);
        BillingResult result = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(result, Collections.singletonList(purchase));
        return result;
      }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener)
      {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.purchaseToken);
      }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener)
      {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned)
          {
            if (purchase.getPurchaseToken().equals(params.purchaseToken))
              {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
              }
          }
        ackListener.onAcknowledgePurchaseResponse(new BillingResult(code));
      }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener)
      {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK),
                paid ? new ArrayList<>(owned) : new ArrayList<>());
      }
}
