package loader;

/**
 * Receives each loader's reply.
 */
public interface ResponseListener {
    void onResponse(ApiResponse response);
}
