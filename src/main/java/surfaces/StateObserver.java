package surfaces;

public interface StateObserver {
    void onUpdate(StateValue value);
}
