/*
 * An empty class with no state, usable as an event type.
 */
package app.dispatch;

public class FrameEvent {
}
