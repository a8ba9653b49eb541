package surfaces;

public interface ValueConsumer {
    void onResult(Object value);
}
