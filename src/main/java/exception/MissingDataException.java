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

    /**
     * @param source names who reports it
     * @param what   names the missing part
     */
    public MissingDataException(String source, String what) {
        super(source + ": " + what + " missing");
    }
}
