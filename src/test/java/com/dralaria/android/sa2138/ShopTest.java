package com.dralaria.android.sa2138;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ShopTest extends GameRun
{
    // Starts the game and runs the frames that set the shop up
    @Before
    public void openShop()
      {
        start(null);
        frames(3);
      }

    @Test
    public void setUpHandsProductsAndPricesToTheEngine()
      {
        List<String> log = newLog();
        assertEquals(8, log.stream().filter(l -> l.matches("AppAndroidIapProductAdd \\S+ true")).count());
        assertEquals(6, log.stream().filter(l -> l.matches("AppAndroidIapProductAdd \\S+ false")).count());
        assertTrue(log.contains("AppAndroidIapProductAdd sa2138_skip_10 true"));
        assertTrue(log.contains("AppAndroidIapProductAdd sa2138_onyx_second_stage false"));
        assertEquals(14, log.stream().filter(l -> l.startsWith("AppAndroidIapSetPrice ")).count());
        assertTrue(log.contains("AppAndroidIapSetPrice sa2138_qbd_1000 $19.99"));
        assertEquals("AppAndroidIapSetState 2", log.get(log.size() - 1));
      }

    @Test
    public void unpaidAndUnknownPurchasesFail()
      {
        newLog();
        EngineStandIn.post(0x12, 0, "sa2138_builder_3");
        EngineStandIn.post(0x12, 0, "sa2138_no_such_product");
        frames(2);
        assertEquals(Arrays.asList("AppAndroidIapPurchaseFailed", "AppAndroidIapPurchaseFailed"), shopLog());
      }

    @Test
    public void paidPurchasesAreConsumedOrAcknowledgedAndReachTheEngine()
      {
        BillingClient.paid = true;
        newLog();
        EngineStandIn.post(0x12, 0, "sa2138_qbd_25");
        frames(1);
        assertEquals(Arrays.asList("AppAndroidIapProductPurchase sa2138_qbd_25 false"), shopLog());
        assertTrue(BillingClient.owned.isEmpty());    // consumed

        EngineStandIn.post(0x12, 0, "sa2138_medical_bay");
        frames(1);
        assertEquals(Arrays.asList("AppAndroidIapProductPurchase sa2138_medical_bay false"), shopLog());
        assertEquals(Arrays.asList("sa2138_medical_bay"), BillingClient.owned.get(0).getProducts());
        assertTrue(BillingClient.owned.get(0).isAcknowledged());
      }

    @Test
    public void restoreHandsOnOwnedNonConsumablesOnly()
      {
        BillingClient.paid = true;
        BillingClient.owned.add(new Purchase("sa2138_carbon_fairing", "token-a"));
        BillingClient.owned.add(new Purchase("sa2138_skip_5", "token-b"));
        newLog();
        EngineStandIn.post(0x13, 0, null);
        frames(1);
        assertEquals(Arrays.asList("AppAndroidIapProductPurchase sa2138_carbon_fairing true",
                                   "AppAndroidIapRestoreComplete"), shopLog());
      }


    //----------------------------------------------------------------------------
    // What the engine's shop was told since the last look
    private List<String> shopLog()
      {
        return newLog().stream().filter(l -> l.startsWith("AppAndroidIap")).collect(Collectors.toList());
      }
}
