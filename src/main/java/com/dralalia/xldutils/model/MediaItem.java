/*
 * Holds one image's file path, display name and date added. Two items are equal when their paths
 * match ignoring case, and hashCode lowercases the path under Locale.ROOT so that equal items hash
 * alike.
 */
package com.dralalia.xldutils.model;

import java.util.Locale;

public class MediaItem {
    public String path;
    public String name;
    public long dateAdded;

    public MediaItem(String path, String name, long dateAdded) {
        this.path = path;
        this.name = name;
        this.dateAdded = dateAdded;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            MediaItem other = (MediaItem) o;
            // For example, "/sdcard/A.jpg" equals "/sdcard/a.jpg".
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path.toLowerCase(Locale.ROOT).hashCode();
    }
}
