/*
 * Wraps a BehaviorSubject so one value can be set, read synchronously, or observed. Subscribers to
 * observable() get the latest value when they subscribe and then every later set, and
 * create(value) seeds that latest value.
 */
package net.daum.android.webtoon.ui.main.behavior;

import com.annimon.stream.Optional;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 값을 Observable 하게 전달하기 위하여 구현한 Class
 */

public class Property<T> {
    private final BehaviorSubject<T> subject = BehaviorSubject.create();

    protected Property() {}

    public void set(T t) {
        subject.onNext(t);
    }

    public T get() {
        // Returns null until the first set, which optional() turns into an empty Optional.
        return subject.getValue();
    }

    public Optional<T> optional() {
        return Optional.ofNullable(get());
    }

    public Observable<T> observable() {
        return subject;
    }

    public static <T> Property<T> create() {
        return new Property<>();
    }

    public static <T> Property<T> create(T value) {
        Property<T> property = create();
        property.set(value);
        return property;
    }

    public void destroy() {}

}
