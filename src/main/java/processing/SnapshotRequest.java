/*
 * An empty class whose instances FrameProcessor keeps in its pending list.
 */
package processing;

public class SnapshotRequest {
}
