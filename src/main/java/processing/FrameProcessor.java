/*
 * Runs a GlRenderer on a dedicated HandlerThread. Construction starts the thread and queues the
 * renderer's init and then a CodedRunnable on it; surface requests are posted to the same thread,
 * and each available frame goes to the renderer. It counts live input surfaces and maps
 * OutputTargets to their Surfaces, and checkRelease tears everything down once a release has been
 * requested and no input surfaces remain.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dispatch.CodedRunnable;
import app.dispatch.PairedRunnable;
import app.dispatch.SurfaceDemand;
import app.dispatch.SurfaceSupplier;
import executors.GlExecutor;

/** Runs its renderer on a GL thread of its own; DualFrameProcessor is the two-input kind. */
public class FrameProcessor<R extends GlRenderer> implements SurfaceSupplier, SurfaceTexture.OnFrameAvailableListener {
    public final HandlerThread glThread = new HandlerThread("GLThread");
    public final Handler glHandler;
    public final GlExecutor glExecutor;
    public final R renderer;
    public final Map<OutputTarget, Surface> outputSurfaces = new HashMap<>();
    public final List<SnapshotRequest> pendingRequests = new ArrayList<>();
    public int inputSurfaceCount;
    public boolean releaseRequested;

    public FrameProcessor(R renderer) {
        this.renderer = renderer;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive and waits for the looper on one that is.
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        glExecutor = new GlExecutor(glHandler);
        // init is posted before the CodedRunnable, and the handler runs posts in order, so the
        // renderer has recorded its GL thread before that runnable runs.
        glExecutor.execute(renderer::init);
        glExecutor.execute(new CodedRunnable(21, renderer));
    }

    public FrameProcessor() {
        // The unchecked cast holds only when R is GlRenderer itself.
        this((R) new GlRenderer());
    }

    @Override
    public void onSurfaceRequested(SurfaceDemand demand) {
        glExecutor.execute(new PairedRunnable(25, this, demand));
    }

    public void checkRelease() {
        // Both conditions must hold: with releaseRequested set and inputSurfaceCount at 1,
        // teardown waits until InputReleaser lowers the count to 0 and calls back here.
        if (releaseRequested && inputSurfaceCount == 0) {
            for (OutputTarget target : outputSurfaces.keySet()) {
                target.close();
            }
            outputSurfaces.clear();
            // quitSafely lets messages that are already due finish before the looper stops; later
            // posts are not run.
            glThread.quitSafely();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture frame) {
        renderer.render(frame);
    }
}
