/*
 * Plain holders for a sticker's image path and a text item's words, font and colour, with
 * factories for their starting values.
 */
package com.calrovio.sweety.candy.selfie.utils;

import android.graphics.Color;

/**
 * What a new sticker (ClipArt) or text (TextArtView) starts with.
 */
public class JSONResponse {

    public static class ClipArtEntity {
        public String imagePath;
    }

    public static class TextArtEntity {
        public String text;
        public String fontFile;
        public int textColor;
    }

    public static ClipArtEntity getDefaultClipArt(String imagePath) {
        ClipArtEntity entity = new ClipArtEntity();
        entity.imagePath = imagePath;
        return entity;
    }

    public static TextArtEntity getDefaultTextArt(String fontFile) {
        TextArtEntity entity = new TextArtEntity();
        // New text items start with this prompt in white, in the given font from assets.
        entity.text = "Double tap to edit";
        entity.fontFile = fontFile;
        entity.textColor = Color.WHITE;
        return entity;
    }
}
