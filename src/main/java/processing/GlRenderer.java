package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import futures.FutureCompleter;

/**
 * Stand-in for the OpenGL renderer, which this machine can't run: it makes no GL calls. It keeps
 * the GL thread, the texture id, the transform and the output surfaces; drawing does nothing.
 */
public class GlRenderer {
    /**
     * Set to true once init has run on the GL thread.
     */
    public final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Null until init runs.
     */
    public Thread glThread;
    /**
     * The texture id starts at 1.
     */
    public int textureId = 1;
    public final FutureCompleter readyCompleter = new FutureCompleter();
    public Object transform;
    public final List<Surface> surfaces = new ArrayList<>();

    /** Runs on the GL thread. */
    public void init() {
        glThread = Thread.currentThread();
        initialized.set(true);
    }

    /**
     * Duplicates are kept; one remove drops only one copy.
     */
    public void registerSurface(Surface surface) {
        surfaces.add(surface);
    }

    public void render(SurfaceTexture frame) {
    }
}
