/*
 * Wraps the OutputTarget an event refers to, set once in the constructor.
 */
package app.dispatch;

import processing.OutputTarget;

public class SurfaceEvent {
    public final OutputTarget target;

    public SurfaceEvent(OutputTarget target) {
        this.target = target;
    }
}
