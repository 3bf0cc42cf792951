package com.dralaria.android.sa2138;

import android.content.Context;
import android.media.MediaPlayer;

class MusicHandler
{
    private Context           mContext;
    MediaPlayer               mPlayer;
    private float             mVolume = 1.0f;


    //----------------------------------------------------------------------------
    MusicHandler(Context context)
      {
        mContext = context;
      }


    //----------------------------------------------------------------------------
    // Play a raw resource in a loop, at the volume last set
    void play(int resId)
      {
        mPlayer = MediaPlayer.create(mContext, resId);
        if (mPlayer == null)
          return;     // can't be played: no music

        mPlayer.setLooping(true);
        mPlayer.setVolume(mVolume, mVolume);
        mPlayer.start();
      }


    //----------------------------------------------------------------------------
    void stop()
      {
        if (mPlayer != null)
          {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
          }
      }


    //----------------------------------------------------------------------------
    // Volume (0.0 to 1.0) of this track and of the ones played after it
    void setVolume(float volume)
      {
        mVolume = volume;
        if (mPlayer != null)
          mPlayer.setVolume(volume, volume);
      }
}
