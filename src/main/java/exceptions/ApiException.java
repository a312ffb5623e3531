package exceptions;

/**
 * The server answered, but not with status 200; the message is the server's (or a generic one).
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
