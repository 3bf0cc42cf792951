package com.dralaria.android.sa2138;

/**
 * The test side of the native engine's stand-in (stubs/engine/sa2138.c): on the test class
 * path only, never in the app. Tests and the start command post callback items through it,
 * as the engine would, and read what the engine was told.
 */
public final class EngineStandIn
{
    static
      {
        System.loadLibrary("sa2138");
      }

    /** Queues a callback item with its int and string payloads. */
    public static native void   post(int item, int payload, String payloadString);
    /** Every call that told the engine something, a line each. */
    public static native String log();
    /** Empties the log, the callback queue and the shop table. */
    public static native void   reset();
}
