/*
 * Tests a frame processor that does its GL work on its own thread. They cover how surface demands
 * are served and released, how output targets are registered and dropped, a dual-texture
 * processor, deferred surface termination and a resource owner. Two helpers support the tests:
 * onGl runs a callable on the processor's GL executor and waits for its result, and ready blocks
 * until the renderer's ready future completes. Each test first drives the code through the shared
 * paired and coded helpers, then asserts on processor, renderer or surface state, reading
 * GL-thread counters through onGl.
 */
package app.dispatch;

import static app.dispatch.ImageAndTaskTest.coded;
import static app.dispatch.ImageAndTaskTest.paired;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import collections.CompactMap;
import dual.DualFrameProcessor;
import processing.FrameProcessor;
import processing.OutputTarget;
import processing.Resource;
import processing.SnapshotRequest;
import surfaces.DeferredSurface;

@RunWith(RobolectricTestRunner.class)
public class SurfaceTest {
    /**
     * Bridges a result or exception from the GL executor into a CompletableFuture, so the test
     * thread blocks at most 5 seconds. A failure inside work reaches the caller wrapped in an
     * ExecutionException, which is why callers inspect getCause.
     */
    static <T> T onGl(FrameProcessor processor, Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        processor.glExecutor.execute(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable thrown) {
                result.completeExceptionally(thrown);
            }
        });
        return result.get(5, SECONDS);
    }

    /**
     * Blocks up to 5 seconds on the renderer's ready future, so the renderer's initialized flag
     * and glThread are set before a test asserts on them.
     */
    static FrameProcessor ready(FrameProcessor processor) throws Exception {
        processor.renderer.readyCompleter.future.get(5, SECONDS);
        return processor;
    }

    static OutputTarget target() {
        // Each call builds a fresh surface, so tests can compare targets and surfaces by identity.
        return new OutputTarget(new Surface(new SurfaceTexture(9)));
    }

    @Test
    public void rendererIsReadyOnItsGlThread() throws Exception {
        FrameProcessor processor = ready(new FrameProcessor());
        assertTrue(processor.renderer.initialized.get());
        assertSame(processor.glThread, processor.renderer.glThread);
    }

    @Test
    public void surfaceDemandIsServedOnTheGlThreadAndReleasedOnClose() throws Exception {
        FrameProcessor processor = ready(new FrameProcessor());
        SurfaceDemand demand = new SurfaceDemand(new Size(1920, 1080), true);
        paired(4, processor, demand);
        // The counter is read through onGl so that the read itself runs on the GL thread.
        assertEquals(1, (int) onGl(processor, () -> processor.inputSurfaceCount));
        assertTrue(demand.surface.isValid());
        demand.listener.accept("transform");
        assertEquals("transform", processor.renderer.transform);
        demand.close();
        assertEquals(0, (int) onGl(processor, () -> processor.inputSurfaceCount));
        assertFalse(demand.surface.isValid());
    }

    @Test
    public void surfaceDemandOffTheGlThreadOrBeforeInitThrows() throws Exception {
        FrameProcessor processor = ready(new FrameProcessor());
        SurfaceDemand demand = new SurfaceDemand(new Size(640, 480), true);
        // Called from the test thread, paired throws directly. The second check runs on the GL
        // thread with initialized cleared, so that call's IllegalStateException arrives wrapped.
        assertThrows(IllegalStateException.class, () -> paired(25, processor, demand));
        processor.renderer.initialized.set(false);
        Exception thrown = assertThrows(Exception.class, () -> onGl(processor, () -> {
            paired(25, processor, demand);
            return null;
        }));
        assertTrue(thrown.getCause() instanceof IllegalStateException);
    }

    @Test
    public void releaseWaitsForTheInputSurface() throws Exception {
        FrameProcessor processor = ready(new FrameProcessor());
        OutputTarget output = target();
        paired(24, processor, output);
        SurfaceDemand demand = new SurfaceDemand(new Size(640, 480), true);
        processor.onSurfaceRequested(demand);
        // Runs a no-op on the GL executor before the test continues.
        onGl(processor, () -> null);
        coded(12, processor);
        // The output stays open while the demand is still open. It is closed only after
        // demand.close() and the GL thread's exit.
        assertFalse(output.closed);
        demand.close();
        // Join is bounded at 5000 ms, so a thread that never ends fails the isAlive assertion
        // instead of hanging the test.
        processor.glThread.join(5000);
        assertTrue(output.closed);
        assertTrue(processor.outputSurfaces.isEmpty());
        assertFalse(processor.glThread.isAlive());
    }

    @Test
    public void outputTargetIsRegisteredAndDroppedOnItsCloseEvent() throws Exception {
        FrameProcessor processor = ready(new FrameProcessor());
        paired(23, processor, new SnapshotRequest());
        assertEquals(1, processor.pendingRequests.size());
        OutputTarget output = target();
        paired(24, processor, output);
        // The processor's outputSurfaces map holds the target's own surface, and the renderer's
        // surface set holds the same surface.
        assertSame(output.surface, processor.outputSurfaces.get(output));
        assertTrue(processor.renderer.surfaces.contains(output.surface));
        paired(26, output, output.listener);
        assertTrue(output.closed);
        assertTrue(processor.outputSurfaces.isEmpty());
        assertTrue(processor.renderer.surfaces.isEmpty());
        OutputTarget other = target();
        // A target that was never registered is still closed by this call.
        coded(11, other);
        assertTrue(other.closed);
    }

    @Test
    public void dualProcessorServesBothTexturesAndReleases() throws Exception {
        DualFrameProcessor processor = (DualFrameProcessor) ready(new DualFrameProcessor());
        SurfaceDemand primary = new SurfaceDemand(new Size(640, 480), true);
        SurfaceDemand secondary = new SurfaceDemand(new Size(320, 240), false);
        paired(4, processor, primary);
        paired(4, processor, secondary);
        // Two demands give a count of 2 and set both the primary and secondary textures.
        assertEquals(2, (int) onGl(processor, () -> processor.inputSurfaceCount));
        assertTrue(processor.primaryTexture != null && processor.secondaryTexture != null);
        OutputTarget output = target();
        paired(28, processor, output);
        assertTrue(processor.renderer.surfaces.contains(output.surface));
        coded(16, processor);
        assertFalse(output.closed);
        primary.close();
        secondary.close();
        processor.glThread.join(5000);
        assertFalse(processor.glThread.isAlive());
        assertTrue(output.closed && processor.outputSurfaces.isEmpty());
        assertFalse(secondary.surface.isValid());
    }

    @Test
    public void deferredSurfaceTerminatesOnClose() {
        // usedCount is static and shared, so the test compares against the value captured here
        // rather than an absolute number.
        int used = DeferredSurface.usedCount.get();
        DeferredSurface surface = new DeferredSurface();
        assertEquals(used + 1, DeferredSurface.usedCount.get());
        surface.close();
        assertTrue(surface.terminationFuture.isDone());
        assertEquals(used, DeferredSurface.usedCount.get());
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").stream()
                .anyMatch(log -> log.type == Log.DEBUG && log.msg.startsWith("Surface terminated")));
    }

    @Test
    public void unexpectedTerminationThrows() {
        DeferredSurface surface = new DeferredSurface();
        // The termination future fails before close is ever called, so the error message shows the
        // state [closed: false, use_count: 0] and the trace string ends an error log.
        surface.terminationFuture.completeExceptionally(new IllegalStateException());
        IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class, () -> paired(14, surface, "trace"));
        assertTrue(thrown.getMessage().contains("[closed: false, use_count: 0]"));
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.endsWith("trace")));
    }

    @Test
    public void ownerReleasesEveryResource() {
        ResourceOwner owner = new ResourceOwner();
        // The first call runs with resources unset and must not throw. The second call, with one
        // entry, must mark that resource released.
        coded(15, owner);
        owner.resources = new CompactMap();
        Resource resource = new Resource();
        owner.resources.put("a", resource);
        coded(15, owner);
        assertTrue(resource.released);
    }
}
