/*
 * Keeps a final reference to one CameraController and nothing else.
 */
package camera;

public class CloseCheck {
    public final CameraController camera;

    public CloseCheck(CameraController camera) {
        this.camera = camera;
    }
}
