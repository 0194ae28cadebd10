/*
 * Keeps a folder named aisPreferece under the app's external files directory, with one .txt file
 * per key, and a single shared instance is reached through getInstance. Bitmaps convert to and
 * from PNG bytes, and keys can be removed one by one or all at once.
 */
package com.calrovio.sweety.candy.selfie.Preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AISPreference {
    static File prefFile;
    static AISPreference aisPreference;
    private static Context context;

    public AISPreference(Context c) {
        context = c;
        prefFile = new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
    }

    /**
     * Each call refreshes the shared context and re-creates the folder, so a deleted directory
     * comes back before the next use.
     */
    public static AISPreference getInstance(Context c) {
        context = c;
        if (aisPreference == null) {
            aisPreference = new AISPreference(context);
        }
        prefFile = new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
        return aisPreference;
    }

    public byte[] serializeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public Bitmap deserializeBitmap(byte[] imgbit) {
        if (imgbit != null) {
            return BitmapFactory.decodeByteArray(imgbit, 0, imgbit.length);
        }
        return null;

    }


    public void remove(String... In) {
        for (String key : In) {
            // Keys map to files named key + ".txt"; keys with no file are skipped.
            File entry = new File(prefFile, key + ".txt");
            if (entry.exists()) {
                entry.delete();
            }
        }
    }

    public void clear() {
        File[] files = prefFile.listFiles();
        for (File file : files) {
            file.delete();
        }
    }
}
