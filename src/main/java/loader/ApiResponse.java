package loader;

/**
 * What a loader hands its listener: the data (or an ErrorResponse) and the loader's request code.
 */
public class ApiResponse {
    private final Object data;
    private final Integer requestCode;

    public ApiResponse(Object data, Integer requestCode) {
        this.data = data;
        this.requestCode = requestCode;
    }

    public Object getData() {
        return data;
    }

    public Integer getRequestCode() {
        return requestCode;
    }
}
