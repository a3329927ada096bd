// Stand-in for the AMap search SDK: a place found by a search.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.poisearch.IndoorData;

public class PoiItem implements Parcelable {

    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private final String typeDes;
    private final int distance;

    public PoiItem(LatLonPoint point, String title, String snippet, String typeDes, int distance) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.typeDes = typeDes;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public int getDistance() {
        return distance;
    }

    /** As the SDK gives for an outdoor place: no indoor data (no place here is indoor). */
    public IndoorData getIndoorData() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(point, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeString(typeDes);
        dest.writeInt(distance);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel source) {
            return new PoiItem((LatLonPoint) source.readParcelable(LatLonPoint.class.getClassLoader()),
                    source.readString(), source.readString(), source.readString(), source.readInt());
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
