/*
 * Connects an Android GLSurfaceView and the Play Billing client to a native game core, which it
 * reaches only through static native methods. The first onSurfaceChanged measures the display,
 * allocates the native app and unpacks its assets. Each frame then runs the native update and
 * draw, handles one native callback-queue request (music, file sharing, purchase, restore) and
 * advances a frame-counted billing state machine. Billing callbacks mostly record results in
 * mIapState and mIapPurchaseProductId, and the next frame passes them to the native side. Price
 * loading and restore block the render thread, polling a flag that their async callback sets.
 */
package com.dralaria.android.sa2138;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.core.os.ConfigurationCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the renderer the GLSurfaceView drives and as the purchase listener that iapStart passes
 * to the BillingClient builder, so purchase results arrive in onPurchasesUpdated.
 */
class GLRenderer implements
          GLSurfaceView.Renderer,
          PurchasesUpdatedListener       // IAP purchase Listener
{
    /**
     * Set once the first onSurfaceChanged has run initApp; later surface changes only resume the
     * native app and recheck the import folder.
     */
    private boolean           mAppInitialised;
    /**
     * Multiplier from physical pixels to the native app's virtual coordinates, set in initApp as
     * 1280 or 640 divided by the real display width; every touch coordinate is scaled by it.
     * Example: a 1080-pixel-wide phone gets 640/1080, about 0.593.
     */
    private float             mScreenVirtualScale;
    /**
     * Must be the hosting Activity, because initApp, emailGameFile, iapStart and iapPurchase all
     * cast it to Activity.
     */
    private Context           mContext;


    /**
     * Internal files directory: emailGameFile reads game files from it and emailImportCheck scans
     * its temp subfolder.
     */
    private File              mDocumentsDir;
    /**
     * Created on the first onSurfaceChanged, so it is null before then; each use in onDrawFrame
     * and onPause checks for null.
     */
    private MusicHandler      mMusic;

    //----------------------------------------------------------------------------
    // IAP related (APP)

    static final int APP_IAP_STATE_NOT_INITALISED     = 0;
    /**
     * Native-side IAP states, read and written through AppAndroidIapGetState and
     * AppAndroidIapSetState. This class sets NOT_INITALISED, INITALISING and READY, and reads
     * PURCHASE_IN_PROGRESS so it will not start or stop billing during a purchase.
     */
    static final int APP_IAP_STATE_INITALISING        = 1;
    static final int APP_IAP_STATE_READY              = 2;
    static final int APP_IAP_STATE_PURCHASE_IN_PROGRESS = 3;
    static final int APP_IAP_STATE_RESTORE_IN_PROGRESS  = 4;

    //----------------------------------------------------------------------------
    // IAP related (ANDROID)

    static final int    IAP_STATE_NOT_STARTED         = 0;
    /**
     * Java-side billing states held in mIapState. In onDrawFrame, NOT_STARTED, CLIENT_STARTED and
     * PRODUCTS_LOADED each trigger the next startup step, and PURCHASE and PURCHASE_FAILED are
     * reported and then set back to STARTED. The in-between states such as CLIENT_STARTING and
     * PRICES_LOADING match no branch, so the frame loop waits while the work is pending.
     */
    static final int    IAP_STATE_CLIENT_STARTING     = 1;
    static final int    IAP_STATE_CLIENT_STARTED      = 2;
    static final int    IAP_STATE_PRODUCTS_LOADING    = 3;
    static final int    IAP_STATE_PRODUCTS_LOADED     = 4;
    static final int    IAP_STATE_PRICES_LOADING      = 5;
    static final int    IAP_STATE_PRICES_LOADED       = 6;
    static final int    IAP_STATE_STARTED             = 7;
    static final int    IAP_STATE_PURCHASE            = 8;
    static final int    IAP_STATE_PURCHASE_FAILED     = 9;


    /**
     * Written both by the frame loop and by billing callbacks; the frame loop only acts on it
     * while it is not STARTED.
     */
    private int               mIapState = IAP_STATE_NOT_STARTED;
    /**
     * Frame countdown for the billing state machine. It goes down once per frame while mIapState
     * is not STARTED, and a step runs only when it is zero or below. Callbacks set it to 300 after
     * a disconnect and to 120 after an empty price query, to space out retries.
     */
    private int               mIapStartRetryCounter = 0;
    /**
     * Set by the queryProductDetailsAsync callback; iapLoadPrices polls it to find out when that
     * callback has finished.
     */
    boolean                   mIapLoadPricesCompleted;
    /**
     * Set by the queryPurchasesAsync callback; iapRestorePurchases polls it to know when
     * mIapRestoreList is filled.
     */
    boolean                   mIapRestoreComplete;



    /**
     * Query entries used for the price request; iapLoadProducts rebuilds it, and it must be
     * non-null before iapLoadProduct appends to it.
     */
    List<QueryProductDetailsParams.Product>  mIapProductList = null;
    /**
     * Built in iapStart and set to null in iapStop. The price, restore, purchase and consume calls
     * use it without a null check, so iapStart must have run first.
     */
    private BillingClient     mIapBillingClient = null;
    /**
     * Single slot for the product id from the latest successful purchase. The IAP_STATE_PURCHASE
     * step of the frame loop passes it to the native side and then clears it.
     */
    private String            mIapPurchaseProductId=null;

    /**
     * Temporary list that the price-query callback fills; iapLoadPrices reads it once and then
     * clears it and sets it to null.
     */
    List<iapProductPrice> mIapProductPrices = null;
    /**
     * ProductDetails from the most recent price query; iapPurchase searches it by id and needs it
     * non-null, which means prices must have been queried at least once.
     */
    List<ProductDetails> mIapProductDetails = null;

    // Restore the purchases by keeping a list and then iterating over them at the end
    //  of the listener to avoid more than 1 purchase at the one time
    static int IAP_RESTORE_MAX_ITEMS = 100;
    /**
     * Count of valid entries in mIapRestoreList; each restore resets it to zero, and it never goes
     * above IAP_RESTORE_MAX_ITEMS.
     */
    int mIapRestoreTotal;
    /**
     * Only indices below mIapRestoreTotal are valid; slots past it can still hold ids from an
     * earlier restore.
     */
    String mIapRestoreList[] = new String[IAP_RESTORE_MAX_ITEMS];



    // Maintain DEBUG variable for single config throughout java
    private Boolean           mDebugEnabled = AppAndroidDebugMode();


    //----------------------------------------------------------------------------
    GLRenderer(Context context)
      {
        // Only stores the context and the files directory. Native allocation and GL setup wait for
        // initApp on the first surface change. mDebugEnabled is already set by this point, because
        // field initialisers run before the constructor body.
        DebugLog("GLRenderer constructor");
        mContext = context;
        mAppInitialised = false;
        mDocumentsDir = mContext.getFilesDir();
      }


    //----------------------------------------------------------------------------
    private void DebugLog(String message)
      {
        // mDebugEnabled comes from the native AppAndroidDebugMode call during field
        // initialisation, so the native side decides whether anything is logged.
        if (mDebugEnabled)
          Log.v("NoolApp",message);
      }


    //----------------------------------------------------------------------------
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
      {
        // No GL state is prepared here; OpenGL setup happens through AppAndroidSetupOpenGl inside
        // initApp on the first surface change.
        DebugLog("onSurfaceCreated\n");
      }


    //----------------------------------------------------------------------------
    public void onSurfaceChanged(GL10 gl, int w, int h)
      {
        DebugLog("onSurfaceChanged\n");

        // This block runs only on the first surface change; later changes skip straight to the
        // resume and import check below.
        if (!mAppInitialised)
          {
            DebugLog("  Initialising App");
            mMusic = new MusicHandler(mContext);
            // Play a blank sound whilst the assets are unpacked
            mMusic.play(R.raw.blank_sound);

            initApp();
            mAppInitialised = true;
          }

        // Runs on every surface change, including the first, so the native resume always comes
        // after init or after a pause. Then the temp folder is checked for a game file to import.
        AppAndroidResume();
        emailImportCheck();   // trigger on app resume
      }


    //----------------------------------------------------------------------------
    public void onDrawFrame(GL10 gl)
      {
        // The native app updates and then draws before the callback queue is read. The queue is
        // polled exactly once per frame, so at most one request is handled each frame.
        AppAndroidProcess();
        AppAndroidDraw();

        // Check to see if there is an outstanding item on the callback queue
        switch (AppAndroidCallBackQueueGet())
          {
            case APP_CALL_BACK_QUEUE_NO_ITEMS:
              // Nothing to process
              break;

            case APP_CALL_BACK_QUEUE_IAP_PURCHASE:
              // The payload string is the product id. iapPurchase only launches the billing flow;
              // the result arrives later in onPurchasesUpdated.
              iapPurchase(AppAndroidCallBackQueueGetPayloadString());
              break;

            case APP_CALL_BACK_QUEUE_IAP_RESTORE:
              // Blocks this frame for up to about 10 seconds while the restore query completes.
              iapRestorePurchases();
              break;


            case APP_CALL_BACK_QUEUE_MUSIC_SET_VOLUME:
              if (mMusic != null)
                {
                  // The integer payload is treated as a percentage and clamped to 0..1. For
                  // example, 150 gives 1.5, which is clamped to 1.0, and -20 gives 0.
                  float vol= AppAndroidCallBackQueueGetPayload()/100.0f;
                  if (vol < 0.0f)
                    vol = 0.0f;
                  else if (vol > 1.0f)
                    vol = 1.0f;
                  mMusic.setVolume(vol);
                }
              break;

            case APP_CALL_BACK_QUEUE_MUSIC_FRONT_SCREEN_START:
              DebugLog("Music start front screen\n");
              if (mMusic != null)
                {
                  // Each start request stops the current track before playing its own, so
                  // switching music needs no separate stop request first.
                  mMusic.stop();
                  mMusic.play(R.raw.front_screen);
                }
              break;

            case APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAEVA_START:
              DebugLog("Music start spaeva\n");
              if (mMusic != null)
                {
                  mMusic.stop();
                  mMusic.play(R.raw.game_space_eva);
                }
              break;

            case APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAINT_START:
              DebugLog("Music start spaint\n");
              if (mMusic != null)
                {
                  mMusic.stop();
                  mMusic.play(R.raw.game_space_interior);
                }
              break;

            case APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAEXT_START:
              DebugLog("Music start spaext\n");
              if (mMusic != null)
                {
                  mMusic.stop();
                  mMusic.play(R.raw.game_space_exterior);
                }
              break;

            case APP_CALL_BACK_QUEUE_MUSIC_GAME_PLSF_HOME_START:
              DebugLog("Music start plsf home\n");
              if (mMusic != null)
                {
                  mMusic.stop();
                  mMusic.play(R.raw.game_planet_surface_home);
                }
              break;

            case APP_CALL_BACK_QUEUE_MUSIC_GAME_PLSF_OTHER_START:
              DebugLog("Music start plsf other\n");
              if (mMusic != null)
                {
                  mMusic.stop();
                  mMusic.play(R.raw.game_planet_surface_other);
                }
              break;

            case APP_CALL_BACK_QUEUE_MUSIC_GAME_BLDINT_START:
              DebugLog("Music start bldint\n");
              if (mMusic != null)
                {
                  mMusic.stop();
                  mMusic.play(R.raw.game_building_interior);
                }
              break;


            // Every stop code has the same effect: the handler's single stop, whichever track the
            // code names.
            case APP_CALL_BACK_QUEUE_MUSIC_FRONT_SCREEN_STOP:
            case APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAEXT_STOP:
            case APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAEVA_STOP:
            case APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAINT_STOP:
            case APP_CALL_BACK_QUEUE_MUSIC_GAME_PLSF_HOME_STOP:
            case APP_CALL_BACK_QUEUE_MUSIC_GAME_PLSF_OTHER_STOP:
            case APP_CALL_BACK_QUEUE_MUSIC_GAME_BLDINT_STOP:
              DebugLog("Music stop\n");
              if (mMusic != null)
                mMusic.stop();
              break;

            case APP_CALL_BACK_QUEUE_VITAMIN_CHECK:
              // nothing to do here on the java side
              break;

            case APP_CALL_BACK_QUEUE_EMAIL_GAME_FILE:
              DebugLog("callback email game file\n");
              // The payload is a file name relative to the internal files directory; emailGameFile
              // does nothing if that file does not exist.
              String filename = AppAndroidCallBackQueueGetPayloadString();
              DebugLog("  ARSE filename: ["+filename+"]\n");
              emailGameFile(filename);
              break;

            // Codes with no case here are only logged and then dropped.
            default:
              // Callback from Internals not implemented
              DebugLog("callback unhandled\n");
              break;
          }

        // IAP state-machine
        if (mIapState != IAP_STATE_STARTED)
          {
            // Post-decrement means the old value is tested. A counter of 0 runs a step this frame
            // and leaves -1. A counter of 300 is tested 300 times before the 301st frame runs the
            // step. It keeps going down even on frames where no branch below matches.
            if ((mIapStartRetryCounter--)<=0)
              {
                // Startup advances one step per eligible frame. NOT_STARTED starts the client, the
                // setup callback moves to CLIENT_STARTED, the next frame registers products, and
                // the frame after that queries prices.
                if (mIapState == IAP_STATE_NOT_STARTED)
                  {
                    iapStart();
                  }
                else if (mIapState == IAP_STATE_CLIENT_STARTED)
                  {
                    iapLoadProducts();
                  }
                else if (mIapState == IAP_STATE_PRODUCTS_LOADED)
                  {
                    iapLoadPrices();
                  }
                else if (mIapState == IAP_STATE_PURCHASE)
                  {
                    // false marks a new purchase rather than a restore; returning to STARTED stops
                    // this polling until a billing callback changes the state again.
                    AppAndroidIapProductPurchase(mIapPurchaseProductId,false);
                    mIapPurchaseProductId = null;
                    mIapState = IAP_STATE_STARTED;
                  }
                else if (mIapState == IAP_STATE_PURCHASE_FAILED)
                  {
                    // Reports the failure or cancellation to the native app once, then stops
                    // polling by returning to STARTED.
                    AppAndroidIapPurchaseFailed();
                    mIapState = IAP_STATE_STARTED;
                  }
              }
          }
      }

    //----------------------------------------------------------------------------
    void onPause()
    {
      // Music is stopped on the Java side before the native app is told to pause.
      DebugLog("onPause\n");
      if (mMusic != null)
        mMusic.stop();
      AppAndroidPause();
    }
    void onResume()
    {
      // Nothing is resumed here; the native resume is issued from onSurfaceChanged.
      DebugLog("onResume\n");
    }
    void onDestroy()
    {
      DebugLog("onDestroy");
      // Billing is stopped before the native app is freed. iapStop leaves billing untouched if the
      // native side reports a purchase in progress.
      iapStop();
      AppAndroidDealloc();
    }


    //----------------------------------------------------------------------------
    boolean onBackButton()
      {
        // Returns the native app's answer for the back press unchanged.
        return AppAndroidTouchBackButton();
      }
    /**
     * Converts each touch to native virtual coordinates: headerBarHeight is added to y before
     * scaling, and both axes are multiplied by mScreenVirtualScale. Example: with a scale of 0.5
     * and a header of 48, a raw (100, 200) becomes (50, 124). Pointer ids, not indices, identify
     * touches, and the method returns true for every event.
     */
    boolean onTouchEvent(MotionEvent e,int headerBarHeight)
      {
        // MotionEvent reports input details from the touch screen and
        // other input controls.

        int action = (e.getAction() & MotionEvent.ACTION_MASK);
        // Moves and cancels forward only the first two pointers, so the count is checked against 0
        // and 1 before those indices are read.
        int count = e.getPointerCount();     // may need to handle multi-touch on some devices

        switch (action)
          {
            // ACTION_DOWN is always the first finger, so index 0 is used.
            case MotionEvent.ACTION_DOWN:
              AppAndroidTouchStart(e.getPointerId(0),
                (int)(e.getX(0)*mScreenVirtualScale),
                (int)((e.getY(0)+headerBarHeight)* mScreenVirtualScale));
              break;

              case MotionEvent.ACTION_POINTER_DOWN:
                // For an extra finger, Android packs the pointer index into the action bits. The
                // id is passed on because indices can shift as other fingers lift, while ids stay
                // fixed.
                int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                  MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                AppAndroidTouchStart(e.getPointerId(pointerIndex),
                  (int)(e.getX(pointerIndex)*mScreenVirtualScale),
                  (int)((e.getY(pointerIndex)+headerBarHeight)* mScreenVirtualScale));
                break;

            // A move event carries every active pointer, but only indices 0 and 1 are forwarded,
            // so movement from a third finger is not reported.
            case MotionEvent.ACTION_MOVE:
              if (count > 0)
                AppAndroidTouchMove(e.getPointerId(0),
                  (int)(e.getX(0)*mScreenVirtualScale),
                  (int)((e.getY(0)+headerBarHeight)*mScreenVirtualScale));
              if (count > 1)
                AppAndroidTouchMove(e.getPointerId(1),
                  (int)(e.getX(1)*mScreenVirtualScale),
                  (int)((e.getY(1)+headerBarHeight)*mScreenVirtualScale));
              break;

            // A cancel ends at most the first two pointers, each at its last reported position.
            case MotionEvent.ACTION_CANCEL:
              // End the first two touches by their pointer id
              if (count > 0)
                AppAndroidTouchEnd(e.getPointerId(0),
                  (int)(e.getX(0)*mScreenVirtualScale),
                  (int)((e.getY(0)+headerBarHeight)*mScreenVirtualScale));
              if (count > 1)
                AppAndroidTouchEnd(e.getPointerId(1),
                  (int)(e.getX(1)*mScreenVirtualScale),
                  (int)((e.getY(1)+headerBarHeight)*mScreenVirtualScale));
              break;

            case MotionEvent.ACTION_UP:
              AppAndroidTouchEnd(e.getPointerId(0),
                (int)(e.getX(0)*mScreenVirtualScale),
                (int)((e.getY(0)+headerBarHeight)*mScreenVirtualScale));
              break;

                // Same index decoding as for an extra finger going down, but this ends the touch
                // that lifted.
                case MotionEvent.ACTION_POINTER_UP:
                  int pointerIndex1 = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                    MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                  AppAndroidTouchEnd(e.getPointerId(pointerIndex1),
                    (int)(e.getX(pointerIndex1)*mScreenVirtualScale),
                    (int)((e.getY(pointerIndex1)+headerBarHeight) * mScreenVirtualScale));
                  break;
          }
        return true;
      }


    //----------------------------------------------------------------------------
    private void initApp()
      {
        // The native app is allocated first and then receives the documents path, the GL setup and
        // the unpacked assets, in that order.
        DebugLog("initApp");

        // Determine actual display size

        // Get our window manager
        WindowManager windowManager=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        // getRealSize includes the system bars, so width and height are the full physical display
        // rather than the app window.
        display.getRealSize(realSize);

        int width=realSize.x;
        int height=realSize.y;
        DebugLog("  Display size: "+width+" x "+height);

        // Get display width inches to determine if it is a tablet
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in inches is pixel width divided by horizontal dpi. For example, 1080 px at 420
        // dpi is about 2.57 inches, which is treated as a phone.
        float displayWidthInches = width/metrics.xdpi;

        DebugLog("  Display width inches: "+displayWidthInches);

        int deviceType;
        // Tablets map to a 1280-unit virtual width and phones to 640. A 2560-pixel tablet gets a
        // scale of 0.5, and a 1080-pixel phone about 0.593.
        if (displayWidthInches > 3.5f)
          {
            // wider than 3.5"
            mScreenVirtualScale = 1280.0f / width;
            deviceType = APP_DEVICE_TYPE_TABLET;
          }
        else
          {
            // 3.5" or less so must be phone
            mScreenVirtualScale = 640.0f / width;
            deviceType = APP_DEVICE_TYPE_PHONE;
          }
        DebugLog("  Screen scaling factor: "+mScreenVirtualScale);


        // Last arg is the preferred language, including region
        AppAndroidAlloc(deviceType,ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).toString());
        // The allocation above receives the first system locale in toString form, such as en_US.
        // The path given here is the same directory held in mDocumentsDir.
        AppAndroidSetDocumentsPath(mContext.getFilesDir().toString());

        // Need to allow for notch, so we check the status bar height as a rough guide
        int statusHeight = getStatusBarHeight();
        float topOffset = 0.0f;
        // 24dp is converted to pixels for the current density; at 440 dpi that is 66 px. A 90 px
        // status bar therefore counts as a notch, and the offset becomes 90 times the scale, about
        // 53 virtual units on a 1080-pixel phone.
        if  (statusHeight > convertDpToPixel(24))    // Bit of a hack.  24dp is height of regular status bar so this works if it's a notch device...
          {
            DebugLog("  Has Notch");
            topOffset = statusHeight *  mScreenVirtualScale;
          }
        else
          {
            DebugLog("  No Notch");
          }

        // Passes the real pixel size, a fixed uniform scale of 1.0, and the top offset in virtual
        // units (zero when there is no notch).
        AppAndroidSetupOpenGl(width,height,1.0f,topOffset);

        // Unpack the bundled asset file
        try
          {
            // A read failure is only printed: initApp returns normally, and onSurfaceChanged still
            // marks the app initialised.
            unpackAssetFile(R.raw.assets);
          }
        catch (IOException e1)
          {
            e1.printStackTrace();
          }
      }


      //----------------------------------------------------------------------------
      private static int convertDpToPixel(float dp)
        {
          // Pixels = dp × densityDpi / 160, rounded; for example, 24dp at 480 dpi gives 72. It
          // uses the system display metrics, not the activity's.
          return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        }


    //----------------------------------------------------------------------------
    private int getStatusBarHeight()
      {
        int result = 0;
        // Looks up the platform's own dimension by name. An id of 0 means it was not found, and
        // the method returns 0, which initApp treats as no notch.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
          {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
          }
        return result;
      }


    //----------------------------------------------------------------------------
    private void unpackAssetFile(int resId) throws IOException
      {
        InputStream is = mContext.getResources().openRawResource(resId);
        // available() on the raw resource is used as the whole size, and the resource is passed to
        // the native side as one array in one call. A length of 0 sends nothing, but the stream is
        // still closed.
        int length = is.available();
        int totalRead;

        if (length > 0)
          {
            byte[] byteBuffer = new byte[length];

            // Read entire buffer
            totalRead=0;
            // read can return fewer bytes than requested, so the loop keeps reading from the new
            // offset until totalRead reaches length.
            while (totalRead < length)
              totalRead = totalRead + is.read(byteBuffer,totalRead,length-totalRead);

            AppAndroidUnpackAssetsFile(byteBuffer);
          }

        is.close();
      }


    //----------------------------------------------------------------------------
    private void emailGameFile(String filename)
      {
        // Resolves the name under the internal files directory; a missing file returns without any
        // feedback to the native app.
        File file = new File(mDocumentsDir, filename);
        DebugLog("FILENAME["+file+"]\n");
        if (file.exists())
          {
            // The shared Uri is built from a copy in the external cache directory.
            // FileProvider.getUriForFile throws if the provider's configured paths do not cover
            // that folder.
            File cacheFile = new File(mContext.getExternalCacheDir(), filename);
            if (!copyFile(file.getAbsolutePath(), cacheFile.getAbsolutePath()))
              return;
            Activity activity = (Activity)mContext;
            // Sends the copy through an ACTION_SEND chooser, with the file as EXTRA_STREAM and an
            // empty recipient list for the user to fill in.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });       // no preset receiver
            i.putExtra(Intent.EXTRA_SUBJECT,"Space Agency 2138");
            i.putExtra(Intent.EXTRA_TEXT, "Space Agency 2138 game file attached...");
            // The authority string must match the FileProvider declared for this app in its
            // manifest, or getUriForFile fails.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
              mContext,
              "com.dralaria.android.sa2138.provider",   // FileProvider authority
              cacheFile));
            activity.startActivity(i);
          }
      }


    //----------------------------------------------------------------------------
    private boolean copyFile(String inputPath, String outputPath)
      {
        // Returns true only after every byte is written and both streams are closed. Any exception
        // is logged and gives false, and the finally block closes whichever streams were opened,
        // ignoring close errors.
        InputStream in = null;
        OutputStream out = null;

        try
          {
            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of file and may return fewer than 1024 bytes, so only read
            // bytes are written each time.
            while ((read = in.read(buffer)) != -1)
              {
                out.write(buffer, 0, read);
              }
            in.close();

            // write the output file
            out.flush();
            out.close();
            return true;

          }
        catch (FileNotFoundException fnfe1)
          {
            DebugLog("file copy error 1");
          }
        catch (Exception e)
          {
            DebugLog("file copy error 2");
          }
        finally
          {
            try { if (in != null) in.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
          }
        return false;


      }


    //----------------------------------------------------------------------------
    private void emailImportCheck()
      {
        // Only files/temp is scanned; if the folder does not exist, there is nothing to import.
        File tempDir = new File(mDocumentsDir, "temp");
        if (!tempDir.exists())
          return;

        // Don't import these files immediately.  Instead we delete older files
        // leaving us with a single file at the end (the latest)
        File[] fileList= tempDir.listFiles();
        File youngestFile = null;
        int i;

        // listFiles returns null if the path is not a directory or on an I/O error, so null and
        // empty are both skipped.
        if (fileList != null && fileList.length > 0)
          {
            // Determine youngest file
            for (i = 0; i < fileList.length; i++)
              {
                // Must contain file extension, otherwise we leave it on disk
                if (fileList[i].getName().contains(".sa2138"))
                  {
                    // Chooses the newest file by lastModified among names containing .sa2138. On
                    // equal times the file listed first wins, because only a strictly later time
                    // replaces it.
                    if (youngestFile == null ||
                      fileList[i].lastModified() > youngestFile.lastModified())
                      youngestFile = fileList[i];
                  }
              }
            if (youngestFile != null)
              {
                // Delete all other game files
                for (i = 0; i < fileList.length; i++)
                  {
                    // The comparison is by reference, so only the chosen File object is kept.
                    // Files without .sa2138 are left alone, and delete results are not checked.
                    // The survivor's full path is then passed to the native import.
                    if (fileList[i] != youngestFile &&
                        fileList[i].getName().contains(".sa2138"))
                      fileList[i].delete();
                  }

                // Now we import the one remaining file....
                AppImportExternalGameFile(youngestFile.toString());
              }
          }
      }



    //----------------------------------------------------------------------------
    //
    // In-App Purchase Support
    //
    //----------------------------------------------------------------------------

    public void iapStart()
      {
        // Only runs from NOT_STARTED. While the native side reports a purchase in progress it
        // returns without changing state, and because the countdown is already at or below zero,
        // the frame loop calls it again on every frame.
        if (mIapState != IAP_STATE_NOT_STARTED)
          {
            DebugLog("IAP Starting iap (android side) - Already connected.\n");
            return;
          }
        if (AppAndroidIapGetState()==APP_IAP_STATE_PURCHASE_IN_PROGRESS)
          {
            // Do not start iap when purchase in progress
            DebugLog("IAP Not Starting - Purchase in progress.\n");
            return;
          }



        DebugLog("IAP Starting iap (android side)...\n");
        // setListener(this) routes every purchase result from this client to onPurchasesUpdated.
        mIapBillingClient = BillingClient.newBuilder((Activity)mContext)
          .enablePendingPurchases()
          .setListener(this)
          .build();

        // Set before connecting, so the frame loop has no branch to run while the connection is
        // pending.
        mIapState = IAP_STATE_CLIENT_STARTING;

        mIapBillingClient.startConnection(new BillingClientStateListener()
        {
          @Override
          public void onBillingSetupFinished(BillingResult billingResult)
            {
              DebugLog("IAP  onBillingSetupFinished\n");
              // Moves to CLIENT_STARTED with no delay whatever the result code, so product
              // registration runs on the next frame.
              mIapState = IAP_STATE_CLIENT_STARTED;
              mIapStartRetryCounter = 0;
            }

          @Override
          public void onBillingServiceDisconnected()
            {
              DebugLog("IAP  onBillingServiceDisconnected\n");
              // Going back to NOT_STARTED makes the frame loop call iapStart again after 300
              // frames, and that call builds a new client.
              mIapState = IAP_STATE_NOT_STARTED;
              mIapStartRetryCounter = 300;          // frames to wait before reconnecting
            }
        });
      }


    //----------------------------------------------------------------------------
    public void iapStop()
      {
        // Does nothing while the native side reports a purchase in progress. Otherwise it resets
        // the native IAP state and drops the client, the query list and the product details.
        // Because mIapState returns to NOT_STARTED, the frame loop would start billing again if
        // frames keep arriving.
        DebugLog("IAP Stopping iap (android side).\n");
        // do not stop iap if purchase in progress
        if (AppAndroidIapGetState()!=APP_IAP_STATE_PURCHASE_IN_PROGRESS)
          {
            DebugLog("  IAP Stopping");
            AppAndroidIapSetState(APP_IAP_STATE_NOT_INITALISED);
            mIapBillingClient = null;
            mIapState = IAP_STATE_NOT_STARTED;

            if (mIapProductList != null)
              {
                mIapProductList.clear();
                mIapProductList = null;
              }
            if (mIapProductDetails != null)
              {
                mIapProductDetails.clear();
                mIapProductDetails = null;
              }
          }
        else
          {
            DebugLog("  IAP  Not stopping");
          }
      }



    //----------------------------------------------------------------------------
    public void iapLoadProduct (String productId, boolean isConsumable)
      {
        // Each product is registered twice: as an INAPP query entry for prices, and in the native
        // product table with its consumable flag. That flag later decides consume versus
        // acknowledge, and whether a restore applies it.
        QueryProductDetailsParams.Product p = QueryProductDetailsParams.Product.newBuilder()
          .setProductId(productId)
          .setProductType(BillingClient.ProductType.INAPP)
          .build();

        mIapProductList.add(p);

        // Add the local iap record
        AppAndroidIapProductAdd(productId,isConsumable);
      }


    //----------------------------------------------------------------------------
    public void iapLoadProducts()
      {
        // Only acts in CLIENT_STARTED. It tells the native side billing is initialising, then
        // rebuilds the query list from scratch so repeated calls do not duplicate entries.
        if (mIapState == IAP_STATE_CLIENT_STARTED)
          {
            AppAndroidIapSetState(APP_IAP_STATE_INITALISING);
            DebugLog("IAP Retrieving product list\n");

            mIapState = IAP_STATE_PRODUCTS_LOADING;

            // Prepare a list of products to query for.
            if (mIapProductList != null)
              {
                mIapProductList.clear();
                mIapProductList = null;
              }

            // Note: If we didn't have a local iap list (custom code)
            //  we could also do this using a 'queryPurchasesAsync' to
            //  get all purchases
            mIapProductList = new ArrayList<>();

            // Consumables
            iapLoadProduct("sa2138_qbd_10", true);
            iapLoadProduct("sa2138_qbd_25", true);
            iapLoadProduct("sa2138_qbd_100", true);
            iapLoadProduct("sa2138_qbd_1000", true);
            iapLoadProduct("sa2138_qbd_10000", true);
            iapLoadProduct("sa2138_skip_1", true);
            iapLoadProduct("sa2138_skip_5", true);
            iapLoadProduct("sa2138_skip_10", true);

            // Non-consumables
            iapLoadProduct("sa2138_builder_3", false);
            iapLoadProduct("sa2138_aerospike_engine", false);
            iapLoadProduct("sa2138_medical_bay", false);
            iapLoadProduct("sa2138_carbon_fairing", false);
            iapLoadProduct("sa2138_onyx_first_stage", false);
            iapLoadProduct("sa2138_onyx_second_stage", false);

            // Registration is synchronous, so the state passes straight through PRODUCTS_LOADING.
            // The zero delay lets prices load on the next frame.
            mIapState = IAP_STATE_PRODUCTS_LOADED;
            mIapStartRetryCounter = 0;
          }
      }

    //----------------------------------------------------------------------------
    public void iapLoadPrices()
      {
        // Only acts in PRODUCTS_LOADED. It sends one details query for every registered product
        // and then blocks this thread, polling every 100 ms, until the callback sets
        // mIapLoadPricesCompleted or 30 polls have passed.
        if (mIapState == IAP_STATE_PRODUCTS_LOADED)
          {
            DebugLog("IAP Retrieving prices\n");

            mIapState = IAP_STATE_PRICES_LOADING;
            mIapStartRetryCounter = 0;

            mIapLoadPricesCompleted = false;

            if (mIapProductPrices != null)
              {
                mIapProductPrices.clear();
                mIapProductPrices = null;
              }
            mIapProductPrices = new ArrayList<>();

            QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder();
            queryProductDetailsParamsBuilder.setProductList(mIapProductList);


            // Replaced on every price query, so iapPurchase only finds products from the latest
            // response.
            mIapProductDetails = new ArrayList<>();

            mIapBillingClient.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build(),  (billingResult, productDetailsList) ->
              {
                // An empty response reverts to PRODUCTS_LOADED with a 120-frame delay. The
                // completion flag is still set, so the wait below ends early and no prices are
                // sent.
                if (productDetailsList.isEmpty())
                  {
                    mIapState = IAP_STATE_PRODUCTS_LOADED;    // Revert back to try again later
                    mIapStartRetryCounter = 120;              // frames to wait before retry
                  }
                else
                  {
                    for (ProductDetails productDetails : productDetailsList)
                      {
                        iapProductPrice price = new iapProductPrice();
                        price.mProductId = productDetails.getProductId();
                        // Every queried product is INAPP, which carries one-time offer details;
                        // requireNonNull throws if they are missing.
                        price.mPriceString = Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice();

                        // Store details of the product for later purchasing
                        mIapProductDetails.add(productDetails);

                        // store price details
                        mIapProductPrices.add(price);
                      }
                  }
                mIapLoadPricesCompleted = true;
              });

            // This looks nasty, but if we really, really have to have a guarantee of at least
            // attempting to load the IAP prices in the background, then this
            // is required to catch exceptions and other errors.
            // Looking for a positive success here from the billing client
            // 3 seconds max
            int retries = 30;
            while (!mIapLoadPricesCompleted && retries > 0)
              {
                retries--;
                SystemClock.sleep(100);
              }


            // retries > 0 means the callback finished before the last poll. A response that
            // arrives during the final sleep is treated like a timeout.
            if (retries > 0 && !mIapProductPrices.isEmpty())
              {
                for (iapProductPrice price : mIapProductPrices)
                  {
                    DebugLog("  "+price.mProductId+" - "+price.mPriceString+"\n");
                    // Each price is passed as the store's formatted text. READY is set only when
                    // at least one price was delivered.
                    AppAndroidIapSetPrice(price.mProductId,price.mPriceString);
                  }
                // So we're ready to start taking purchases, we can't do anything
                // until we have at least one price to add which will enable
                // any purchase buttons (IAP_READY)
                AppAndroidIapSetState(APP_IAP_STATE_READY);
                mIapState = IAP_STATE_PRICES_LOADED;
                mIapStartRetryCounter = 0;
              }

            // Done with iapPrices list
            mIapProductPrices.clear();
            mIapProductPrices = null;
          }
      }


    //----------------------------------------------------------------------------
    private void iapRestorePurchases()
      {
        // Asks the client for owned INAPP purchases and copies the first product id of each into
        // mIapRestoreList. It then blocks this thread for up to 100 polls of 100 ms. On success it
        // reports only non-consumables to the native side as restored and then signals completion;
        // otherwise it reports a timeout.
        DebugLog("IAP Restore Purchases\n");


        mIapRestoreComplete = false;
        mIapRestoreTotal = 0;

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
          .setProductType(BillingClient.ProductType.INAPP)
          .build();

        mIapBillingClient.queryPurchasesAsync(queryPurchasesParams,
          (billingResult, purchases) ->
            {
              if (!purchases.isEmpty())
                {
                  // Only the first product of each purchase is recorded
                  for (Purchase purchase : purchases)
                    {
                      // When the cap is reached, the loop breaks and any further purchases are
                      // left out of this restore.
                      if (mIapRestoreTotal < IAP_RESTORE_MAX_ITEMS)
                        {
                          mIapRestoreList[mIapRestoreTotal] = purchase.getProducts().get(0);
                          mIapRestoreTotal++;
                        }
                      else
                        break;
                    }
                 }
              mIapRestoreComplete = true;
            });

        // Wait here for interation to complete
        // Without this, the string mIapRestoreList won't be ready (or guaranteed atomic)
        //
        // This looks nasty, but if we really, really have to have a guarantee of at least
        // attempting to IAP Restore in the background, then this
        // is required to catch exceptions and other errors.
        // Looking for a positive success here from the billing client
        // 10 seconds max wait
        int retries = 100;
        while (!mIapRestoreComplete && retries > 0)
          {
            retries--;
            SystemClock.sleep(100);
          }

        // As with prices, a callback that finishes during the final sleep leaves retries at 0 and
        // is reported as a timeout.
        if (retries > 0)
          {

            DebugLog("  Restore complete\n");
            for (int i=0; i < mIapRestoreTotal;i++)
              {
                // Consumable ids returned by the query are skipped; the consumable flag comes from
                // the native product table filled by iapLoadProduct.
                if (!AppAndroidIapProductIsConsumable(mIapRestoreList[i]))
                  {
                    DebugLog("  IAP Found Purchase '"+mIapRestoreList[i]+"'");
                    AppAndroidIapProductPurchase(mIapRestoreList[i],true);  // true=restore=>item bought already
                  }
              }

            AppAndroidIapRestoreComplete();
          }
        else
          {
            // timeout occurred
            AppAndroidIapRestoreTimeout();
          }
      }


    //----------------------------------------------------------------------------
    public void iapPurchase(String productID)
      {
        // Clears the purchase slot, then searches the latest product details linearly. An id not
        // found there is reported as failed at once, without contacting the store.
        DebugLog("iapPurchase productID ["+productID+"]\n");

        // Find the product in the list of product details
        ProductDetails iapProduct = null;
        mIapPurchaseProductId = null;
        for (ProductDetails productDetails : mIapProductDetails)
          {
            if (productDetails.getProductId().equals(productID))
              {
                iapProduct = productDetails;
                break;
              }
          }

        if (iapProduct == null)
          {
            // Did not find product details so we give up now
            AppAndroidIapPurchaseFailed();
            return;
          }

        // Each billing flow carries exactly one product.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
          BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(iapProduct)
            .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
          .setProductDetailsParamsList(productDetailsParamsList)
          .build();

        // They will notify us on 'onPurchasesUpdated' listener
        mIapBillingClient.launchBillingFlow((Activity)mContext, billingFlowParams);
        // return immediately (purchase continues in background)
      }


    //----------------------------------------------------------------------------
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
      {
        // Only an OK code with a non-null list is processed; any other code, including a user
        // cancel, sets PURCHASE_FAILED for the frame loop to report. Purchases not in the
        // PURCHASED state, such as pending ones, are skipped here.
        DebugLog("IAP onPurchasesUpdated\n");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
          {

            // Purchase has returned...
            // note: many purchases could be returned (but we can't handle more than 1 at a time - no queue)


            for (Purchase purchase : purchases)
              {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                  {
                    for (String productId : purchase.getProducts())
                      {
                        // Every product overwrites the single slot. If one update carries two
                        // purchased products, only the second reaches the native app on the next
                        // frame, but both are consumed or acknowledged.
                        mIapPurchaseProductId = productId;
                        mIapState = IAP_STATE_PURCHASE;     // handed to the app on the next frame
                        // Consumed items become purchasable again, while acknowledged
                        // non-consumables stay owned and show up in a restore. The item reaches
                        // the native app through mIapState without waiting for the result, and the
                        // listeners only log it.
                        if (AppAndroidIapProductIsConsumable(mIapPurchaseProductId))
                          {
                            ConsumeParams consumeParams =
                              ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                            ConsumeResponseListener listener = (billingResult1, purchaseToken) ->
                              {
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                  {
                                    // Handle the success of the consume operation.
                                    DebugLog("IAP Consumable ack");


                                  }
                              };
                            mIapBillingClient.consumeAsync(consumeParams, listener);
                          }
                        else
                          {
                            // Not consumable (and we acknowledge the purchase	now)
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                              AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                            mIapBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                              billingResult2 ->
                                {
                                  if (billingResult2.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                    {
                                      // Acknowledgement completed successfully
                                      // The purchase itself is passed to the app via IAP_STATE_PURCHASE
                                      DebugLog("IAP Non-consumable ack");
                                    }
                                });
                          }
                      }
                  }
              }
          }
        else
          mIapState = IAP_STATE_PURCHASE_FAILED;    // purchase failed or was cancelled
      }

    //----------------------------------------------------------------------------
    /* Private nested class used holding prices */
    private static class iapProductPrice {
        /**
         * Pairs a product id with the store's formatted price text for one AppAndroidIapSetPrice
         * call.
         */
        String mProductId;
        String mPriceString;
    }


    //----------------------------------------------------------------------------
    //
    // Native App interface
    //
    //----------------------------------------------------------------------------
    private static final int APP_DEVICE_TYPE_PHONE                    = 0;
    /**
     * Device types passed to AppAndroidAlloc; initApp picks tablet when the display is wider than
     * 3.5 inches.
     */
    private static final int APP_DEVICE_TYPE_TABLET                   = 1;

    /**
     * Codes returned by AppAndroidCallBackQueueGet; they must match the native side's numbering.
     * Music starts use even values and their stops the next odd value, from 0x02 to 0x0F.
     */
    private static final int APP_CALL_BACK_QUEUE_NO_ITEMS                     = 0x00;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_SET_VOLUME             = 0x01;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_FRONT_SCREEN_START     = 0x02;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_FRONT_SCREEN_STOP      = 0x03;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAEXT_START      = 0x04;   // Space Exterior
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAEXT_STOP       = 0x05;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAEVA_START      = 0x06;   // Space EVA
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAEVA_STOP       = 0x07;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAINT_START      = 0x08;   // Space Interior
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_SPAINT_STOP       = 0x09;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_PLSF_HOME_START   = 0x0A;   // Planet Surface Home
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_PLSF_HOME_STOP    = 0x0B;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_PLSF_OTHER_START  = 0x0C;   // Planet Surface Other (not home)
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_PLSF_OTHER_STOP   = 0x0D;
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_BLDINT_START      = 0x0E;   // Building Interior
    private static final int APP_CALL_BACK_QUEUE_MUSIC_GAME_BLDINT_STOP       = 0x0F;
    private static final int APP_CALL_BACK_QUEUE_EMAIL_GAME_FILE              = 0x10;
    private static final int APP_CALL_BACK_QUEUE_VITAMIN_CHECK                = 0x11;
    private static final int APP_CALL_BACK_QUEUE_IAP_PURCHASE                 = 0x12;
    private static final int APP_CALL_BACK_QUEUE_IAP_RESTORE                  = 0x13;






    /**
     * Implemented in native code, so each name and signature must match the native JNI exports.
     * AppAndroidDebugMode runs during field initialisation, so the native library must already be
     * loaded before a GLRenderer is constructed.
     */
    private static native boolean             AppAndroidDebugMode();
    private static native void                AppImportExternalGameFile(String filename);
    private static native void                AppAndroidUnpackAssetsFile(byte[] asset);
    private static native void                AppAndroidSetDocumentsPath(String docsPath);
    private static native void                AppAndroidAlloc(int deviceType,String pLang);
    private static native void                AppAndroidSetupOpenGl(int Width, int Height,
                                                float uniformScaling, float topOffset);
    private static native void                AppAndroidResume();
    private static native void                AppAndroidPause();
    private static native void                AppAndroidProcess();
    private static native void                AppAndroidDraw();
    private static native void                AppAndroidDealloc();
    private static native void                AppAndroidTouchStart(int pointerId,int x,int y);
    private static native void                AppAndroidTouchMove(int pointerId,int x, int y);
    private static native void                AppAndroidTouchEnd(int pointerId,int x, int y);
    private static native boolean             AppAndroidTouchBackButton();
    /**
     * onDrawFrame calls Get once per frame and reads a payload only for the codes that carry one.
     */
    private static native int                 AppAndroidCallBackQueueGet();
    private static native int                 AppAndroidCallBackQueueGetPayload();
    private static native String              AppAndroidCallBackQueueGetPayloadString();
    private static native int                 AppAndroidIapGetState();
    private static native void                AppAndroidIapSetPrice(String productId,String priceString);
    private static native void                AppAndroidIapProductAdd(String productId,boolean consumable);
    /**
     * restore is false for a new purchase passed on by the frame loop and true for items replayed
     * by iapRestorePurchases.
     */
    private static native void                AppAndroidIapProductPurchase(String productId,boolean restore);
    private static native void                AppAndroidIapSetState(int state);
    /**
     * Called with ids registered through AppAndroidIapProductAdd; the answer chooses consume
     * versus acknowledge and filters restores.
     */
    private static native boolean             AppAndroidIapProductIsConsumable(String productId);
    private static native void                AppAndroidIapPurchaseFailed();
    private static native void                AppAndroidIapCancel();
    private static native void                AppAndroidIapRestoreComplete();
    private static native void                AppAndroidIapRestoreTimeout();

}
