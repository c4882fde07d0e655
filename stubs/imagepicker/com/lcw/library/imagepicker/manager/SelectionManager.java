/*
 * Stand-in for ImagePicker (com.lcw.library.imagepicker), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.lcw.library.imagepicker.manager;

import java.util.ArrayList;
import java.util.List;

/** The paths picked so far, up to a maximum count. */
public final class SelectionManager {

    private static final SelectionManager INSTANCE = new SelectionManager();

    private final List<String> selectImagePaths = new ArrayList<>();
    private int maxCount = 1;

    private SelectionManager() {
    }

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** Adds path, or removes it when already picked; false when the maximum is reached. */
    public boolean addImageToSelectList(String path) {
        if (selectImagePaths.remove(path)) {
            return true;
        }
        if (selectImagePaths.size() < maxCount) {
            return selectImagePaths.add(path);
        }
        return false;
    }

    public List<String> getSelectPaths() {
        return new ArrayList<>(selectImagePaths);
    }

    public boolean isImageSelect(String path) {
        return selectImagePaths.contains(path);
    }

    public boolean isCanChoose() {
        return selectImagePaths.size() < maxCount;
    }

    public void removeAll() {
        selectImagePaths.clear();
    }
}
