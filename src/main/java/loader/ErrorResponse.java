package loader;

/**
 * The data of an ApiResponse whose request failed.
 */
public class ErrorResponse {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
