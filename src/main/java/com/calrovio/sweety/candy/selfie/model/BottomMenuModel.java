/*
 * Holds one bottom-menu entry: a title, an int image and an int item id, set only in the
 * constructor and only read afterwards.
 */
package com.calrovio.sweety.candy.selfie.model;

public class BottomMenuModel {

    private String title;
    private int image;
    private int itemId;

    public BottomMenuModel(String title, int image, int itemId) {
        this.title = title;
        this.image = image;
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public int getItemId() {
        return itemId;
    }
}
