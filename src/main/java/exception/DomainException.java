package exception;

/**
 * A reply that the server refused, with the message to show.
 */
public class DomainException extends Exception {
    public DomainException(String message) {
        super(message);
    }
}
