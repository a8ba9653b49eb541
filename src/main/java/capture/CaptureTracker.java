/*
 * Keeps an ordered, growable list of CaptureTask objects.
 */
package capture;

import java.util.ArrayList;
import java.util.List;

public class CaptureTracker {
    public final List<CaptureTask> tasks = new ArrayList<>();
}
