/*
 * Static helpers for route overlays: converting between the search services' LatLonPoint and the
 * map's LatLng, reading a stream fully into bytes, and scaling a bitmap by a factor.
 */
package com.talmera.driver.ui.view.map.route;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具类
 */
public class RouteUtils {

    /**
     * Chunk size for readStream; because it is public and not final, a change here affects every
     * later call.
     */
    public static int BUFFER_SIZE = 2048;

    /**
     * 将输入流读取为字节数组
     *
     * @param inStream 输入流
     */
    public static byte[] readStream(InputStream inStream) throws IOException {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = 0;
        // Reads until read returns -1 and copies only len bytes each time, since the last chunk
        // may be short. The stream is not closed here, so the caller keeps ownership of it.
        while ((len = inStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toByteArray();
    }

    public static LatLonPoint toLatLonPoint(LatLng latlng) {
        return new LatLonPoint(latlng.latitude, latlng.longitude);
    }

    public static LatLng toLatLng(LatLonPoint latlonPoint) {
        return new LatLng(latlonPoint.getLatitude(), latlonPoint.getLongitude());
    }

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latlonPoints) {
        ArrayList<LatLng> latlngs = new ArrayList<>();
        // Keeps the input order; an empty list gives an empty result and a null list throws.
        for (LatLonPoint latLonPoint : latlonPoints) {
            latlngs.add(toLatLng(latLonPoint));
        }
        return latlngs;
    }


    /**
     * 放大缩小图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float size) {
        if (bitmap == null) {
            return null;
        }
        // Each side is multiplied by size and truncated: a 100×50 bitmap becomes 50×25 with size
        // 0.5 and 33×16 with 0.33. A factor that truncates a side to 0 makes createScaledBitmap
        // throw.
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * size),
                (int) (bitmap.getHeight() * size), true);
    }
}
