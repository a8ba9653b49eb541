package surfaces;

import refs.ValueRef;

public class FixedValueSource {
    public final ValueRef holder;

    public FixedValueSource(ValueRef holder) {
        this.holder = holder;
    }
}
