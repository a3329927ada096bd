// Stand-in for the AMap search SDK: input suggestions by a fixed rule from the keyword (no server), posted on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    // Each suggestion is the keyword plus one of these; the last one is a district and has no point.
    private static final String[] SUFFIXES = {"", "(东门)", "地铁站", "(规划中)"};

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.keyword.trim();
        if (keyword.length() > 0) {
            // The keyword's hash places it within about 0.1 degree of central Beijing.
            int hash = keyword.hashCode();
            double lat = 39.9088 + (hash % 1000) / 10000.0;
            double lng = 116.3975 + ((hash / 1000) % 1000) / 10000.0;
            for (int i = 0; i < SUFFIXES.length; i++) {
                Tip tip = new Tip();
                tip.setName(keyword + SUFFIXES[i]);
                if (i < SUFFIXES.length - 1) {
                    tip.setPostion(new LatLonPoint(lat + i * 0.001, lng + i * 0.001));
                }
                tips.add(tip);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
