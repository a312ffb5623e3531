package exception;

/**
 * The call was refused for the session: the token was refreshed and the user may try again.
 */
public class AccessControlException extends Exception {
    public AccessControlException(String message) {
        super(message);
    }
}
