package com.talmera.driver.event;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Tagged events: each register or observe gets its own subject, and post hands the content to
 * every subject of the tag. Posting may happen on any thread.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * Copy-on-write lists let post iterate while other threads register or unregister.
     */
    private final ConcurrentMap<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag, Class<T> type) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        // Two threads may race here. putIfAbsent keeps only one list, and the second get returns
        // that list to both.
        if (list == null) {
            subjects.putIfAbsent(tag, new CopyOnWriteArrayList<Subject<Object, Object>>());
            list = subjects.get(tag);
        }
        // Serialized so that posts from several threads reach subscribers one at a time.
        Subject<Object, Object> subject = PublishSubject.create().toSerialized();
        list.add(subject);
        // type only shapes the cast. Content of another type is still delivered and fails in the
        // subscriber.
        return (Observable<T>) (Observable<?>) subject;
    }

    public <T> Observable<T> observe(Object tag, Class<T> type) {
        return register(tag, type);
    }

    /**
     * Takes the exact Observable that register returned. The tag's list stays, even when empty.
     */
    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
        }
    }

    /**
     * Content for a tag with no subjects is dropped. Each subject passes it only to its current
     * subscribers.
     */
    public void post(Object tag, Object content) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            for (Subject<Object, Object> subject : list) {
                subject.onNext(content);
            }
        }
    }
}
