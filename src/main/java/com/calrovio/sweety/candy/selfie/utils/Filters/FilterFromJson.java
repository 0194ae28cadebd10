/*
 * Reads a JSON filter list from an asset and turns each entry into a GPUImage filter added to one
 * group in array order; createFiltreFromJson drives it, createFilter picks the kind by type, and
 * loadBitmap reads lookup images from assets. Any read or parse failure ends the build with an
 * IllegalStateException naming the asset.
 */
package com.calrovio.sweety.candy.selfie.utils.Filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Builds a filter group from a JSON file in assets: {"filters": [...]}, applied in order, each one
 * {"type": "contrast", "value": 1.4} (1.0 = unchanged) or
 * {"type": "lookup", "image": "lookup/warm.png", "intensity": 1.0} (a 512x512 lookup table in assets).
 */
public class FilterFromJson {

    private final Context context;
    private final String assetPath;

    public FilterFromJson(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    public GPUImageFilterGroup createFiltreFromJson() {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        try (InputStream in = context.getAssets().open(assetPath)) {
            // The \A delimiter makes next() return the whole stream as one token; an empty file
            // throws NoSuchElementException, which is not caught here.
            JSONArray filters = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("filters");
            for (int i = 0; i < filters.length(); i++) {
                // An empty array gives an empty group.
                group.addFilter(createFilter(filters.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Bad filter config " + assetPath, e);
        }
        return group;
    }

    private GPUImageFilter createFilter(JSONObject filter) throws IOException, JSONException {
        String type = filter.getString("type");
        switch (type) {
            case "contrast":
                return new GPUImageContrastFilter((float) filter.getDouble("value"));
            case "lookup":
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                lookup.setBitmap(loadBitmap(filter.getString("image")));
                lookup.setIntensity((float) filter.getDouble("intensity"));
                return lookup;
            default:
                // Thrown as JSONException so an unknown type is wrapped like any other bad config.
                throw new JSONException("Unknown filter type " + type);
        }
    }

    private Bitmap loadBitmap(String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            // The stream is closed by try-with-resources, even when decoding fails.
            return BitmapFactory.decodeStream(in);
        }
    }
}
