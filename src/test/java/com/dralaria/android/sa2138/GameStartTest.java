package com.dralaria.android.sa2138;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GameStartTest extends GameRun
{
    @Test
    public void startsOnAPhone()
      {
        start(null);
        long assetBytes = new File("src/main/res/raw/assets.dat").length();
        assertEquals(Arrays.asList(
            "AppAndroidAlloc 0 en_US",
            "AppAndroidSetDocumentsPath " + activity.getFilesDir(),
            "AppAndroidSetupOpenGl 320 470 1 0",
            "AppAndroidUnpackAssetsFile " + assetBytes,
            "AppAndroidResume"), newLog());
      }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void startsOnATabletWithItsOwnScale()
      {
        start(null);
        assertEquals("AppAndroidAlloc 1 en_US", newLog().get(0));
        touch(MotionEvent.ACTION_DOWN, 100, 40);
        assertEquals(Arrays.asList("AppAndroidTouchStart 0 125 50"), newLog());
      }

    @Test
    public void framesRunTheEngineAndStepTheShop()
      {
        start(null);
        newLog();
        frames(2);
        assertEquals(Arrays.asList("AppAndroidProcess", "AppAndroidDraw", "AppAndroidProcess", "AppAndroidDraw",
                                   "AppAndroidIapSetState 1"), newLog().subList(0, 5));
      }

    @Test
    public void touchesReachTheEngineScaledFromTheScreenTop()
      {
        start(null);
        activity.mGLView.offsetTopAndBottom(10);    // the GL view 10 pixels down the screen
        newLog();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 10, 20);
        touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40);
        touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41);
        touch(MotionEvent.ACTION_POINTER_UP | second, 11, 21, 31, 41);
        touch(MotionEvent.ACTION_UP, 11, 21);
        assertEquals(Arrays.asList(
            "AppAndroidTouchStart 0 20 60",
            "AppAndroidTouchStart 1 60 100",
            "AppAndroidTouchMove 0 22 62",
            "AppAndroidTouchMove 1 62 102",
            "AppAndroidTouchEnd 1 62 102",
            "AppAndroidTouchEnd 0 22 62"), newLog());
      }

    @Test
    public void backAsksTheEngineThenFinishes()
      {
        start(null);
        newLog();
        activity.onBackPressed();
        assertEquals(Arrays.asList("AppAndroidTouchBackButton"), newLog());
        assertTrue(activity.isFinishing());
      }

    @Test
    public void pauseAndDestroyReachTheEngine()
      {
        start(null);
        newLog();
        controller.pause();
        assertEquals(Arrays.asList("AppAndroidPause"), newLog());
        controller.stop().destroy();
        assertEquals(Arrays.asList("AppAndroidIapSetState 0", "AppAndroidDealloc"), newLog());
      }


    //----------------------------------------------------------------------------
    // Hands the Activity a touch with pointers 0, 1, ... at the given x, y pairs
    private void touch(int action, float... xy)
      {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++)
          {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
          }
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
      }
}
