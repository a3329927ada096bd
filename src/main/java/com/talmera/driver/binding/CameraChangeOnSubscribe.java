/*
 * Connects one subscriber to a map's camera listener: on subscribe it installs a listener that
 * forwards only finished camera moves, and on unsubscribe it clears the map's listener on the main
 * thread.
 */
package com.talmera.driver.binding;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class CameraChangeOnSubscribe implements Observable.OnSubscribe<CameraPosition> {

    final AMap map;

    CameraChangeOnSubscribe(AMap map) {
        this.map = map;
    }

    @Override
    public void call(final Subscriber<? super CameraPosition> subscriber) {
        // Subscribing off the main thread throws here, before the map's listener is touched.
        MainThreadSubscription.verifyMainThread();

        AMap.OnCameraChangeListener listener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                // A move that finishes after unsubscription but before teardown has run is dropped
                // here.
                if (!subscriber.isUnsubscribed()) {

                    subscriber.onNext(cameraPosition);
                }
            }
        };

        // This replaces any listener already on the map. Unsubscribing detaches it again.
        map.setOnCameraChangeListener(listener);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                map.setOnCameraChangeListener(null);
            }
        });
    }
}
