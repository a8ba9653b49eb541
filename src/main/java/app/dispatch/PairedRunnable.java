/*
 * Uses the same dispatch pattern as CodedRunnable, but with two operands. run() switches on the
 * task code, casts first and second to the types that case expects, and performs one action,
 * usually handing the second operand to the first. The capture cases 5 to 8 check on the main
 * thread that the task is not aborted. They then pass the result to the CaptureHandler's executor,
 * either as a CallbackRunner or as a new PairedRunnable with code 10 or 11. Case 19 runs a
 * CodedRunnable and then counts down a latch. Every Throwable raised by a case, checked or not,
 * leaves run() as the original object through sneakyThrow.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.ImageWriter;
import android.util.Size;
import android.view.Surface;

import androidx.lifecycle.LiveData;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import camera.WriterReleaseListener;
import capture.CallbackRunner;
import capture.CaptureHandler;
import capture.CaptureListener;
import capture.CaptureTask;
import capture.CaptureTracker;
import capture.ResourceTracker;
import concurrent.ChainedFuture;
import core.CallbackObserver;
import core.Diagnostics;
import core.ForwardingCallback;
import core.MediatorData;
import core.MediatorSource;
import dual.DualFrameProcessor;
import dual.DualRenderer;
import executors.GlExecutor;
import fragments.StatusListener;
import fragments.ValuePair;
import functions.Receiver;
import futures.CompleterFuture;
import futures.FutureCompleter;
import gl.GlChecks;
import listeners.SurfaceCloseListener;
import maps.LinkedEntry;
import maps.LinkedMap;
import processing.FrameProcessor;
import processing.GlRenderer;
import processing.InputReleaser;
import processing.OutputTarget;
import processing.SnapshotRequest;
import registry.Outcome;
import results.PendingCall;
import results.Resumer;
import results.TextureReleaser;
import status.StatusCard;
import surfaces.ActiveObserver;
import surfaces.DeferredSurface;
import surfaces.FixedValueSource;
import surfaces.ResourceUser;
import surfaces.ResultSink;
import surfaces.StateValue;
import surfaces.StatusInfo;
import surfaces.ValueConsumer;
import surfaces.ValueResult;
import validation.StateChecks;

public final class PairedRunnable implements Runnable {
    /**
     * Picks the case in run(). The first and second operands are interpreted according to this
     * code.
     */
    public final int taskId;
    public final Object first;
    /**
     * May be null only where the selected case allows it, as in code 2.
     */
    public final Object second;

    public PairedRunnable(int taskId, Object first, Object second) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
    }

    /**
     * Removes one user from the tracker under its lock. When the last user leaves, the release
     * completer is completed with null, and then both it and the entries map are dropped. After
     * that, CodedRunnable code 17 finds nothing to release.
     */
    private final void releaseUser() {
        ResourceTracker tracker = (ResourceTracker) first;
        ResourceUser user = (ResourceUser) second;
        synchronized (tracker.lock) {
            tracker.users.remove(user);
            if (tracker.users.isEmpty()) {
                tracker.releaseCompleter.set(null);
                tracker.releaseCompleter = null;
                tracker.entries = null;
            }
        }
    }

    /**
     * Blocks on the surface's termination future. On normal completion it logs the decremented
     * used count against the total count. On any exception it logs the stack-trace string passed
     * as second and rethrows the exception as the cause of an IllegalArgumentException.
     */
    private final void checkTermination() {
        DeferredSurface surface = (DeferredSurface) first;
        String stackTrace = (String) second;
        try {
            surface.terminationFuture.get();
            surface.logSurfaceCount("Surface terminated", DeferredSurface.usedCount.decrementAndGet(), DeferredSurface.totalCount.get());
            return;
        } catch (Exception e) {
            Diagnostics.error("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
            // The message is built while holding the surface lock, so closed and useCount are read
            // together.
            synchronized (surface.lock) {
                String s = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                        surface, surface.closed, surface.useCount);
                throw new IllegalArgumentException(s, e);
            }
        }
    }

    @Override
    public final void run() {
        try {
            switch (taskId) {
                case 0: {
                    StreamEvent event = (StreamEvent) first;
                    ResultSink sink = (ResultSink) second;
                    sink.deliver(event);
                    break;
                }
                case 1: {
                    BackgroundExecutor backgroundExecutor = (BackgroundExecutor) first;
                    FutureCompleter promise = (FutureCompleter) second;
                    // Without a handler thread nothing is shut down, but the promise is still
                    // completed. Otherwise the serial executor's service is shut down under its
                    // lock (skipped if it is already shut down). Then the handler thread is quit,
                    // and the promise is set last.
                    if (backgroundExecutor.handlerThread != null) {
                        Executor executor = backgroundExecutor.executor;
                        if (executor instanceof SerialExecutor) {
                            SerialExecutor serialExecutor = (SerialExecutor) executor;
                            synchronized (serialExecutor.lock) {
                                if (!serialExecutor.service.isShutdown()) {
                                    serialExecutor.service.shutdown();
                                }
                            }
                        }
                        backgroundExecutor.handlerThread.quit();
                    }
                    promise.set(null);
                    break;
                }
                case 2: {
                    ((Releasable) first).release();
                    Releasable bufferProvider = (Releasable) second;
                    if (bufferProvider != null) {
                        bufferProvider.release();
                        break;
                    }
                    break;
                }
                case 3: {
                    FrameEvent event = (FrameEvent) first;
                    ResultSink sink = (ResultSink) second;
                    sink.deliver(event);
                    break;
                }
                case 4: {
                    ((SurfaceSupplier) first).onSurfaceRequested((SurfaceDemand) second);
                    break;
                }
                case 5: {
                    // Image-captured path, run on the main thread. An aborted task only closes the
                    // image so it is not left open. Otherwise the capture future must already be
                    // done, the task is marked captured, and the image goes to the handler's
                    // executor through CallbackRunner mode 0.
                    CaptureTask task = ((CaptureListener) first).task;
                    Diagnostics.checkMainThread();
                    FrameImage image = (FrameImage) second;
                    if (task.aborted) {
                        image.close();
                    } else {
                        // checkState fails with this message when the capture future is not done
                        // yet, before markCaptured() runs.
                        StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", task.captureFuture.future.isDone());
                        task.markCaptured();
                        CaptureHandler handler = task.callback;
                        CallbackRunner runner = new CallbackRunner(handler, image, 0);
                        handler.executor.execute(runner);
                    }
                    break;
                }
                case 6: {
                    // File-saved path. It makes the same checks as code 5, then forwards the
                    // output as a code 11 PairedRunnable on the handler's executor. For an aborted
                    // task it does nothing.
                    CaptureTask task = ((CaptureListener) first).task;
                    Diagnostics.checkMainThread();
                    if (!task.aborted) {
                        StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", task.captureFuture.future.isDone());
                        task.markCaptured();
                        CaptureHandler handler = task.callback;
                        FileOutput output = (FileOutput) second;
                        PairedRunnable pairedTask = new PairedRunnable(11, handler, output);
                        handler.executor.execute(pairedTask);
                    }
                    break;
                }
                case 7: {
                    // Bitmap path. Unlike codes 5, 6 and 8, it neither checks the capture future
                    // nor marks the task captured before posting CallbackRunner mode 1.
                    CaptureTask task = ((CaptureListener) first).task;
                    Diagnostics.checkMainThread();
                    if (!task.aborted) {
                        CaptureHandler handler = task.callback;
                        Bitmap bitmap = (Bitmap) second;
                        CallbackRunner runner = new CallbackRunner(handler, bitmap, 1);
                        handler.executor.execute(runner);
                    }
                    break;
                }
                case 8: {
                    // Error path. It makes the same checks as codes 5 and 6, then forwards the
                    // error as a code 10 PairedRunnable on the handler's executor.
                    CaptureTask task = ((CaptureListener) first).task;
                    Diagnostics.checkMainThread();
                    if (!task.aborted) {
                        StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", task.captureFuture.future.isDone());
                        task.markCaptured();
                        CaptureError error = (CaptureError) second;
                        Diagnostics.checkMainThread();
                        CaptureHandler handler = task.callback;
                        PairedRunnable pairedTask = new PairedRunnable(10, handler, error);
                        handler.executor.execute(pairedTask);
                    }
                    break;
                }
                case 9: {
                    ((CaptureTracker) first).tasks.remove(second);
                    break;
                }
                case 10: {
                    // The handler's target pair holds the pending call in its second slot. A null
                    // target throws IllegalStateException instead of resuming anything.
                    ValuePair target = ((CaptureHandler) first).target;
                    if (target == null) {
                        throw new IllegalStateException("One and only one callback is allowed.");
                    }
                    Resumer.resumeWithError((CaptureError) second, (PendingCall) target.second);
                    break;
                }
                case 11: {
                    // Resumes the pending call with the absolute path of the File held in
                    // target.first. The FileOutput operand only has to be non-null.
                    ValuePair target = ((CaptureHandler) first).target;
                    Objects.requireNonNull(target);
                    Objects.requireNonNull((FileOutput) second);
                    Resumer.resumeWithValue(((File) target.first).getAbsolutePath(), (PendingCall) target.second);
                    break;
                }
                case 12:
                    releaseUser();
                    break;
                case 13: {
                    ValueConsumer consumer = (ValueConsumer) second;
                    FixedValueSource source = (FixedValueSource) first;
                    // the value is already held, so it always arrives as a result
                    consumer.onResult(source.holder.value);
                    break;
                }
                case 14:
                    checkTermination();
                    break;
                case 15: {
                    ((LiveData) ((ValuePair) first).first).removeObserver((ActiveObserver) second);
                    break;
                }
                case 16: {
                    // Reads the LiveData's current value synchronously. With no value yet, the
                    // request fails with IllegalStateException. Otherwise it completes with the
                    // value wrapped in the result.
                    ValueResult result = (ValueResult) ((LiveData) ((ValuePair) first).first).getValue();
                    FutureCompleter request = (FutureCompleter) second;
                    if (result == null) {
                        request.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                        break;
                    } else {
                        request.set(result.value);
                        break;
                    }
                }
                case 17: {
                    ActiveObserver activeObserver = (ActiveObserver) first;
                    // Updates are dropped once the active flag reads false, so a value queued
                    // before deactivation is not delivered after it.
                    if (activeObserver.active.get()) {
                        ValueResult result = (ValueResult) second;
                        StateValue value = result.value;
                        activeObserver.observer.onUpdate(value);
                        break;
                    }
                    break;
                }
                case 18: {
                    // Adds the source to the mediator with a new forwarding observer, doing
                    // insert-if-absent by hand on the linked map. A new entry is appended at the
                    // tail, or becomes both head and tail when the map is empty, and the size
                    // grows by one.
                    MediatorData mediator = (MediatorData) first;
                    ForwardingCallback callback = new ForwardingCallback(0, mediator);
                    CallbackObserver observer = new CallbackObserver(callback);
                    LiveData source = (LiveData) second;
                    if (source == null) {
                        throw new NullPointerException("source cannot be null");
                    }
                    MediatorSource added = new MediatorSource(source, observer);
                    LinkedMap map = mediator.sources;
                    LinkedEntry entry = map.findEntry(source);
                    Object previousValue;
                    if (entry != null) {
                        previousValue = entry.value;
                    } else {
                        LinkedEntry newEntry = new LinkedEntry(source, added);
                        map.size++;
                        LinkedEntry tail = map.tail;
                        if (tail == null) {
                            map.head = newEntry;
                            map.tail = newEntry;
                        } else {
                            tail.next = newEntry;
                            newEntry.previous = tail;
                            map.tail = newEntry;
                        }
                        previousValue = null;
                    }
                    MediatorSource existing = (MediatorSource) previousValue;
                    // A source already in the map is accepted only with the same observer. Each
                    // run builds a new CallbackObserver, so re-adding a source that is already
                    // present throws IllegalArgumentException.
                    if (existing != null && existing.observer != observer) {
                        throw new IllegalArgumentException("This source was already added with the different observer");
                    }
                    // A newly added source is observed at once only while the mediator has active
                    // observers. Otherwise it stays in the map without being observed.
                    if (existing == null && mediator.activeObservers > 0) {
                        source.observeForever(added);
                    }
                    break;
                }
                case 19: {
                    CodedRunnable codedRunnable = (CodedRunnable) first;
                    CountDownLatch latch = (CountDownLatch) second;
                    // The latch is counted down in finally, so a thread waiting on it is released
                    // even when the runnable throws. The exception still propagates after that.
                    try {
                        codedRunnable.run();
                    } finally {
                        latch.countDown();
                    }
                    break;
                }
                // The completer is set to null before the future is cancelled.
                case 20: {
                    ((FutureCompleter) first).set(null);
                    ((CompleterFuture) second).cancel(true);
                    break;
                }
                case 21: {
                    WriterReleaseListener listener = (WriterReleaseListener) first;
                    ImageWriter writer = (ImageWriter) second;
                    listener.onImageReleased(writer);
                    break;
                }
                case 22: {
                    ChainedFuture future = (ChainedFuture) first;
                    PendingCall call = (PendingCall) second;
                    try {
                        // Blocks until the chained future completes. An interrupt or an execution
                        // failure resumes the call with that exception instead of the value.
                        Resumer.resumeWithValue((Outcome) future.get(), call);
                        break;
                    } catch (InterruptedException | ExecutionException exception) {
                        Resumer.resumeWithError(exception, call);
                        break;
                    }
                }
                case 23: {
                    ((FrameProcessor) first).pendingRequests.add((SnapshotRequest) second);
                    break;
                }
                case 24: {
                    FrameProcessor processor = (FrameProcessor) first;
                    GlExecutor glExecutor = processor.glExecutor;
                    OutputTarget target = (OutputTarget) second;
                    // Gets an output surface bound to the GL executor, with a close listener (code
                    // 1) for this processor and target. The surface is registered with the
                    // renderer and mapped from the target in outputSurfaces.
                    Surface surface = target.getSurface(glExecutor, new SurfaceCloseListener(1, processor, target));
                    processor.renderer.registerSurface(surface);
                    processor.outputSurfaces.put(target, surface);
                    break;
                }
                case 25: {
                    FrameProcessor processor = (FrameProcessor) first;
                    // The input count is raised first. GlChecks then checks the renderer's
                    // initialized flag and its GL thread before any texture is created.
                    processor.inputSurfaceCount++;
                    GlRenderer renderer = processor.renderer;
                    GlChecks.checkFlag(renderer.initialized, true);
                    GlChecks.checkThread(renderer.glThread);
                    // The SurfaceTexture wraps the renderer's texture, and its default buffer
                    // takes the requested size. For example, a 1920x1080 resolution gives a
                    // 1920x1080 buffer.
                    SurfaceTexture surfaceTexture = new SurfaceTexture(renderer.textureId);
                    SurfaceDemand request = (SurfaceDemand) second;
                    Size size = request.resolution;
                    surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                    Surface surface = new Surface(surfaceTexture);
                    CodedListener listener = new CodedListener(5, processor, request);
                    GlExecutor glExecutor = processor.glExecutor;
                    // The request listener (code 5) and the provided surface both use the GL
                    // executor. InputReleaser receives the processor, the request, the texture and
                    // the surface it releases.
                    request.setListener(glExecutor, listener);
                    request.provideSurface(surface, glExecutor, new InputReleaser(processor, request, surfaceTexture, surface));
                    // Frame-available callbacks are delivered to the processor on its GL handler.
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
                    break;
                }
                case 26: {
                    OutputTarget target = (OutputTarget) first;
                    AtomicReference<Receiver> reference = (AtomicReference) second;
                    SurfaceEvent event = new SurfaceEvent(target);
                    // The target is wrapped in a SurfaceEvent for whatever Receiver the reference
                    // holds when this runs. An empty reference throws NullPointerException.
                    reference.get().accept(event);
                    break;
                }
                case 27: {
                    DualFrameProcessor processor = (DualFrameProcessor) first;
                    processor.inputSurfaceCount++;
                    SurfaceDemand request = (SurfaceDemand) second;
                    DualRenderer renderer = processor.renderer;
                    GlChecks.checkFlag(renderer.initialized, true);
                    GlChecks.checkThread(renderer.glThread);
                    // The primary flag chooses both the texture id and the field that stores the
                    // SurfaceTexture. Only the secondary texture gets a frame-available listener
                    // here.
                    boolean primary = request.primary;
                    int textureId = primary ? renderer.primaryTextureId : renderer.secondaryTextureId;
                    SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                    Size size = request.resolution;
                    surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                    Surface surface = new Surface(surfaceTexture);
                    TextureReleaser releaser = new TextureReleaser(processor, surfaceTexture, surface);
                    request.provideSurface(surface, processor.glExecutor, releaser);
                    if (primary) {
                        processor.primaryTexture = surfaceTexture;
                        break;
                    } else {
                        processor.secondaryTexture = surfaceTexture;
                        surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
                        break;
                    }
                }
                case 28: {
                    DualFrameProcessor processor = (DualFrameProcessor) first;
                    GlExecutor glExecutor = processor.glExecutor;
                    OutputTarget target = (OutputTarget) second;
                    // Same as code 24, but for the dual processor, with close-listener code 2.
                    Surface surface = target.getSurface(glExecutor, new SurfaceCloseListener(2, processor, target));
                    processor.renderer.registerSurface(surface);
                    processor.outputSurfaces.put(target, surface);
                    break;
                }
                default: {
                    // Any code not matched above hands the card's status to the listener.
                    StatusInfo status = ((StatusCard) first).status;
                    ((StatusListener) second).onStatus(status);
                    break;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw only ends the branch for Java's flow analysis,
            // and the caught Throwable leaves run() without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (from close() and similar) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast checks nothing and the original Throwable is thrown
        // as is, even though run() declares no checked exceptions.
        throw (T) thrown;
    }
}
