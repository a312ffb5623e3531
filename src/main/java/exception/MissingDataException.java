package exception;

/**
 * A reply or a value that should be there is missing.
 */
public class MissingDataException extends RuntimeException {
    public MissingDataException() {
        super();
    }

    public MissingDataException(String message) {
        super(message);
    }
}
