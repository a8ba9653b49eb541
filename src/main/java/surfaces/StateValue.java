package surfaces;

public class StateValue {
}
