package camera;

/**
 * Stand-in for the camera device, which this machine lacks: release leaves the camera closed
 * (state 0) and reopen leaves it opening (state 1); nothing else is done.
 */
public class CameraController {
    /**
     * 0 means closed and 1 opening; the field starts at 0 before any call.
     */
    public int state;

    public void release(boolean abort) {
        state = 0;
    }

    public void reopen() {
        state = 1;
    }
}
