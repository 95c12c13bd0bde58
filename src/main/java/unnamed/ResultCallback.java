package unnamed;

/**
 * Receives the outcome of a {@link NewsRepository} request on the main thread: the result, or the
 * Throwable that ended it.
 */
public interface ResultCallback<T> {
    void accept(T t);
}
