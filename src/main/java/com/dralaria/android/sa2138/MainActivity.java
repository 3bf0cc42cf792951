package com.dralaria.android.sa2138;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity
{
    static
      {
        System.loadLibrary("sa2138");
      }

    GLSurfaceView             mGLView;
    GLRenderer                mRenderer;


    //----------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);

        // A game file opened with the app is imported on the next resume
        importGameFile(getIntent());

        mGLView = new GLSurfaceView(this);
        mGLView.setEGLContextClientVersion(2);
        mRenderer = new GLRenderer(this);
        mGLView.setRenderer(mRenderer);
        setContentView(mGLView);
      }


    //----------------------------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent e)
      {
        // The engine works in screen coordinates
        int[] location = new int[2];
        mGLView.getLocationOnScreen(location);
        return mRenderer.onTouchEvent(e, location[1]);
      }


    //----------------------------------------------------------------------------
    @Override
    public void onBackPressed()
      {
        if (!mRenderer.onBackButton())
          super.onBackPressed();
      }


    //----------------------------------------------------------------------------
    @Override
    protected void onPause()
      {
        super.onPause();
        mGLView.onPause();
        mRenderer.onPause();
      }

    @Override
    protected void onResume()
      {
        super.onResume();
        mGLView.onResume();
        mRenderer.onResume();
      }

    @Override
    protected void onDestroy()
      {
        mRenderer.onDestroy();
        super.onDestroy();
      }


    //----------------------------------------------------------------------------
    // Copy a game file opened with the app (e.g. an email attachment) into files/temp,
    // where GLRenderer.emailImportCheck finds it
    private void importGameFile(Intent intent)
      {
        Uri uri = intent.getData();
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || uri == null)
          return;

        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri,
               new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null))
          {
            if (cursor != null && cursor.moveToFirst())
              name = cursor.getString(0);
          }

        File tempDir = new File(getFilesDir(), "temp");
        tempDir.mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(tempDir, name)))
          {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1)
              out.write(buffer, 0, read);
          }
        catch (IOException e)
          {
            Log.e("NoolApp", "game file import failed: " + e);
          }
      }
}
