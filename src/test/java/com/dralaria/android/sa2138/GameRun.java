package com.dralaria.android.sa2138;

import android.content.Intent;
import android.graphics.Point;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

// Runs the game as the program joins it, playing the GL thread's part, which Robolectric doesn't run
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun
{
    ActivityController<MainActivity> controller;
    MainActivity              activity;
    GLRenderer                renderer;
    private int               mLinesRead;


    //----------------------------------------------------------------------------
    @Before
    public void resetStandIns()
      {
        EngineStandIn.reset();
        mLinesRead = 0;
        BillingClient.paid = false;
        BillingClient.owned.clear();
      }


    //----------------------------------------------------------------------------
    // Starts MainActivity (by the intent, if not null) up to the first surface change
    void start(Intent intent)
      {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        renderer = activity.mRenderer;

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, size.x, size.y);
      }

    void frames(int count)
      {
        for (int i = 0; i < count; i++)
          renderer.onDrawFrame(null);
      }


    //----------------------------------------------------------------------------
    // What the engine was told since the last call
    List<String> newLog()
      {
        List<String> log = Arrays.asList(EngineStandIn.log().split("\n"));
        List<String> lines = log.subList(mLinesRead, log.size());
        mLinesRead = log.size();
        return lines;
      }
}
