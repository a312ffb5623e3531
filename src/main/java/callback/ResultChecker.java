package callback;

/**
 * The work a ResultCallbackTask runs on a background thread; true means success.
 */
public interface ResultChecker {
    boolean check();
}
