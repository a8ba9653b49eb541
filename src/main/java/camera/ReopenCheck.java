/*
 * Keeps a single final reference to the CameraController it is built with.
 */
package camera;

public class ReopenCheck {
    public final CameraController camera;

    public ReopenCheck(CameraController camera) {
        this.camera = camera;
    }
}
