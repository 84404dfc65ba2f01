/*
 * Result of one gallery session. selectedPaths is empty when the user backs out, and extraData
 * lets a listener match the event to its request.
 */
package com.soldalin.gallery.event;

import java.util.ArrayList;

/**
 * 选图结果，通过 EventBus 发出；extraData 为打开相册时设置的标识
 */
public class GalleryEvent {

    public final String extraData;
    public final ArrayList<String> selectedPaths;

    public GalleryEvent(String extraData, ArrayList<String> selectedPaths) {
        this.extraData = extraData;
        this.selectedPaths = selectedPaths;
    }
}
