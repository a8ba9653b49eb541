package surfaces;

import java.util.ArrayList;
import java.util.List;

public class ResultSink {
    public final List<Object> events = new ArrayList<>();

    public void deliver(Object event) {
        events.add(event);
    }
}
