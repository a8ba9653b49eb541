/*
 * An empty class with no fields or methods, usable as a type tag.
 */
package app.dispatch;

public class StreamEvent {
}
