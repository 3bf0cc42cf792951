package com.dralaria.android.sa2138;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

public class MusicTest extends GameRun
{
    // Robolectric plays only the media it is told of
    @Before
    public void registerTracks() throws IllegalAccessException
      {
        for (Field track : R.raw.class.getFields())
          ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://com.dralaria.android.sa2138/" + track.getInt(null)),
            new ShadowMediaPlayer.MediaInfo(1000, 0));
      }

    @Test
    public void screenItemsPlayTheirTracksAndStopItemsStopThem() throws ReflectiveOperationException
      {
        start(null);
        MediaPlayer blank = player();
        assertEquals(R.raw.blank_sound, shadowOf(blank).getSourceResId());

        EngineStandIn.post(0x02, 0, null);    // front screen start
        EngineStandIn.post(0x06, 0, null);    // space EVA start
        EngineStandIn.post(0x07, 0, null);    // space EVA stop
        frames(1);
        MediaPlayer front = player();
        assertEquals(R.raw.front_screen, shadowOf(front).getSourceResId());
        assertTrue(front.isPlaying() && front.isLooping());
        assertEquals(State.END, shadowOf(blank).getState());

        frames(1);
        MediaPlayer eva = player();
        assertEquals(R.raw.game_space_eva, shadowOf(eva).getSourceResId());
        assertTrue(eva.isPlaying());
        assertEquals(State.END, shadowOf(front).getState());

        frames(1);
        assertNull(player());
        assertEquals(State.END, shadowOf(eva).getState());
      }

    @Test
    public void volumeIsScaledClampedAndKeptForTheNextTrack() throws ReflectiveOperationException
      {
        start(null);
        EngineStandIn.post(0x04, 0, null);    // space exterior start
        EngineStandIn.post(0x01, 50, null);
        frames(2);
        assertEquals(0.5f, shadowOf(player()).getLeftVolume(), 0.0f);
        EngineStandIn.post(0x01, 150, null);
        frames(1);
        assertEquals(1.0f, shadowOf(player()).getLeftVolume(), 0.0f);
        EngineStandIn.post(0x01, -20, null);
        EngineStandIn.post(0x0E, 0, null);    // building interior start
        frames(2);
        assertEquals(R.raw.game_building_interior, shadowOf(player()).getSourceResId());
        assertEquals(0.0f, shadowOf(player()).getLeftVolume(), 0.0f);
      }

    @Test
    public void pauseStopsTheMusic() throws ReflectiveOperationException
      {
        start(null);
        EngineStandIn.post(0x0A, 0, null);    // planet surface home start
        frames(1);
        MediaPlayer home = player();
        controller.pause();
        assertNull(player());
        assertEquals(State.END, shadowOf(home).getState());
      }


    //----------------------------------------------------------------------------
    // The track that GLRenderer's MusicHandler plays, if any
    private MediaPlayer player() throws ReflectiveOperationException
      {
        Field music = GLRenderer.class.getDeclaredField("mMusic");
        music.setAccessible(true);
        return ((MusicHandler) music.get(renderer)).mPlayer;
      }
}
