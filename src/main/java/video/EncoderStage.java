package video;

import java.util.ArrayList;
import java.util.List;

public class EncoderStage {
    /** The buffers queued for encoding. */
    public final List<Object> buffers = new ArrayList<>();

    public void flush() {
        buffers.clear();
    }
}
