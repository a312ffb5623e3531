package exceptions;

/**
 * The token was found invalid and a refresh was started; the request must be repeated.
 */
public class TokenRefreshException extends Exception {
    public TokenRefreshException(String message) {
        super(message);
    }
}
