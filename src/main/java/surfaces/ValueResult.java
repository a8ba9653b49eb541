package surfaces;

public class ValueResult {
    public final StateValue value;

    public ValueResult(StateValue value) {
        this.value = value;
    }
}
