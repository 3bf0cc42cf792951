package com.dralaria.android.sa2138;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

public class GameFileTest extends GameRun
{
    // FileProvider keeps each authority's roots for the process: this test's dirs are new
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException
      {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
      }

    @Test
    public void gameFileIsSentThroughTheFileProvider() throws IOException
      {
        start(null);
        write(new File(activity.getFilesDir(), "colony.sa2138"), "colony", 0);
        EngineStandIn.post(0x10, 0, "colony.sa2138");
        frames(1);

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("com.dralaria.android.sa2138.provider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream))
          {
            assertEquals("colony", new String(in.readAllBytes()));
          }
        assertTrue(new File(activity.getExternalCacheDir(), "colony.sa2138").exists());

        EngineStandIn.post(0x10, 0, "missing.sa2138");
        frames(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
      }

    @Test
    public void newestGameFileInTempIsImportedAndOlderOnesDeleted() throws IOException
      {
        File temp = new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp");
        temp.mkdirs();
        File older = write(new File(temp, "older.sa2138"), "older", 1000000L);
        File newer = write(new File(temp, "newer.sa2138"), "newer", 2000000L);
        File other = write(new File(temp, "notes.txt"), "notes", 3000000L);
        start(null);

        assertTrue(newLog().contains("AppImportExternalGameFile " + newer));
        assertFalse(older.exists());
        assertTrue(newer.exists() && other.exists());
      }

    @Test
    public void gameFileOpenedWithTheAppIsImported() throws IOException
      {
        Context app = RuntimeEnvironment.getApplication();
        File attachment = write(new File(app.getExternalCacheDir(), "mailed.sa2138"), "mailed", 0);
        start(new Intent(Intent.ACTION_VIEW,
                         FileProvider.getUriForFile(app, "com.dralaria.android.sa2138.provider", attachment)));

        File imported = new File(app.getFilesDir(), "temp/mailed.sa2138");
        assertTrue(newLog().contains("AppImportExternalGameFile " + imported));
        assertEquals("mailed", new String(Files.readAllBytes(imported.toPath())));
      }


    //----------------------------------------------------------------------------
    private static File write(File file, String content, long lastModified) throws IOException
      {
        Files.write(file.toPath(), content.getBytes());
        if (lastModified > 0)
          file.setLastModified(lastModified);
        return file;
      }
}
