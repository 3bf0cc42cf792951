package com.dralaria.android.sa2138;

import org.junit.Test;

// The start command (see README), left out of the test run: starts the game under
// Robolectric, runs a few frames and prints what the engine stand-in was told
public class StartGame extends GameRun
{
    @Test
    public void run()
      {
        start(null);
        frames(3);
        System.out.print(EngineStandIn.log());
      }
}
