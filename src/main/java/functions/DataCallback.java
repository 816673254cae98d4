package functions;

/**
 * Receives a value that a listener delivered, with the listener that delivered it.
 */
public interface DataCallback {
    void onData(Object listener, Object value);
}
