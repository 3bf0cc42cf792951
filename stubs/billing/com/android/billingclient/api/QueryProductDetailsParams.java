// Stand-in for the Play Billing client, which no registry here serves (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds a details query's product list; build() checks nothing, unlike Play Billing, which throws
 * on an unset or empty list.
 */
public final class QueryProductDetailsParams
{
    List<Product> productList;

    public static Builder newBuilder()
      {
        return new Builder();
      }

    public static final class Builder
      {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> productList)
          {
            params.productList = productList;
            return this;
          }

        public QueryProductDetailsParams build()
          {
            return params;
          }
      }

    /** Its own builder: newBuilder() and build() hand on the same object. */
    public static final class Product
      {
        String productId;
        String productType;

        public static Product newBuilder()
          {
            return new Product();
          }

        public Product setProductId(String productId)
          {
            this.productId = productId;
            return this;
          }

        public Product setProductType(String productType)
          {
            this.productType = productType;
            return this;
          }

        public Product build()
          {
            return this;
          }
      }
}
