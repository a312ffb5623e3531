package reactive;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A state stream: repeats only changes, and hands each new subscriber the latest state.
 */
public class StateObservable<T> {
    private final Observable<T> source;

    private StateObservable(Observable<T> source) {
        this.source = source;
    }

    public static <T> StateObservable<T> from(Observable<T> source) {
        return new StateObservable<>(source.distinctUntilChanged().replay(1).autoConnect());
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return source.subscribe(onNext, onError);
    }
}
