/*
 * Robolectric tests for AISPreference. One test checks that a bitmap comes back pixel-identical
 * after serializeBitmap and then deserializeBitmap. The other test expects each entry to be a
 * "<key>.txt" file under "aisPreferece" in the app's external files folder. It checks that remove
 * deletes only the keys it names and that clear then empties the folder.
 */
package com.calrovio.sweety.candy.selfie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrovio.sweety.candy.selfie.Preferences.AISPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AISPreferenceTest {

    /** AISPreference: a bitmap survives serializeBitmap and deserializeBitmap. */
    @Test
    public void bitmapSurvivesSerializing() throws Exception {
        AISPreference pref = AISPreference.getInstance(Flow.app());
        Bitmap photo = BitmapFactory.decodeFile(Flow.photo().getAbsolutePath());
        // sameAs compares size, config and every pixel, so any lossy step in the round trip fails
        // the test.
        assertTrue(photo.sameAs(pref.deserializeBitmap(pref.serializeBitmap(photo))));
    }

    /** AISPreference: remove deletes the named entries only, clear deletes the rest. */
    @Test
    public void removeAndClearDeleteEntries() throws Exception {
        AISPreference pref = AISPreference.getInstance(Flow.app());
        File dir = new File(Flow.app().getExternalFilesDir(null), "aisPreferece");
        File a = entry(dir, "a"), b = entry(dir, "b"), c = entry(dir, "c");
        pref.remove("a", "b");
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        pref.clear();
        // listFiles returns an empty array rather than null only while the folder still exists, so
        // clear must delete the entries and keep the folder.
        assertArrayEquals(new File[0], dir.listFiles());
    }

    /**
     * createNewFile fails when the file already exists, and the assertion catches that. It also
     * needs the folder to exist, which the test expects after getInstance.
     */
    private static File entry(File dir, String key) throws Exception {
        File file = new File(dir, key + ".txt");
        assertTrue(file.createNewFile());
        return file;
    }
}
