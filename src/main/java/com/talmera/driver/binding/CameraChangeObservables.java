/*
 * Wraps a map's camera movement in an RxJava Observable; each call logs a debug line and builds a
 * new CameraChangeOnSubscribe, which emits one CameraPosition per finished move.
 */
package com.talmera.driver.binding;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.dralalia.xldutils.utils.LogUtils;

import rx.Observable;

public class CameraChangeObservables {

    @CheckResult
    @NonNull
    public static Observable<CameraPosition> cameraChanges(@NonNull AMap map) {
        LogUtils.d("--------cameraChanges");
        return Observable.create(new CameraChangeOnSubscribe(map));
    }
}
