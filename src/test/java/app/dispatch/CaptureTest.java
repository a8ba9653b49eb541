package app.dispatch;

import static app.dispatch.ImageAndTaskTest.coded;
import static app.dispatch.ImageAndTaskTest.paired;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import capture.CaptureHandler;
import capture.CaptureListener;
import capture.CaptureTask;
import capture.CaptureTracker;
import capture.ResourceTracker;
import concurrent.ChainedFuture;
import fragments.ValuePair;
import futures.CompleterFuture;
import futures.FutureCompleter;
import processing.Resource;
import refs.ValueRef;
import registry.Outcome;
import results.PendingCall;
import surfaces.ResourceUser;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    final PendingCall call = new PendingCall();
    final List<Object> postviews = new ArrayList<>();

    CaptureTask task(boolean captured, ValuePair target) {
        CaptureTask task = new CaptureTask();
        task.callback = new CaptureHandler(Runnable::run, target, postviews::add);
        if (captured) {
            task.captureFuture.set(null);
        }
        return task;
    }

    @Test
    public void startIsNotifiedOnlyForALiveTask() {
        CaptureTask live = task(false, null);
        coded(5, new ProgressNotifier(new ValueRef(new CaptureListener(live))));
        assertTrue(live.startNotified);
        CaptureTask aborted = task(false, null);
        aborted.aborted = true;
        coded(5, new ProgressNotifier(new ValueRef(new CaptureListener(aborted))));
        assertFalse(aborted.startNotified);
        coded(5, new ProgressNotifier(new ValueRef(null)));
    }

    @Test
    public void cancelsTheFuture() {
        CompleterFuture future = new CompleterFuture();
        coded(8, future);
        assertTrue(future.isCancelled());
    }

    @Test
    public void trackerReleasesEveryEntry() {
        ResourceTracker tracker = new ResourceTracker();
        Resource resource = new Resource();
        tracker.entries.put("a", resource);
        coded(17, tracker);
        assertTrue(resource.released);
        tracker.entries = null;
        coded(17, tracker);
    }

    @Test
    public void capturedImageResumesTheCall() throws Exception {
        CaptureTask task = task(true, new ValuePair(null, call));
        FrameImage image = () -> { };
        paired(5, new CaptureListener(task), image);
        assertTrue(task.captured);
        assertSame(image, call.get());
    }

    @Test
    public void abortedTaskClosesTheImage() {
        CaptureTask task = task(false, null);
        task.aborted = true;
        int[] closes = new int[1];
        paired(5, new CaptureListener(task), (FrameImage) () -> closes[0]++);
        assertEquals(1, closes[0]);
        assertFalse(task.captured);
    }

    @Test
    public void finalResultBeforeTheImageThrows() {
        CaptureListener listener = new CaptureListener(task(false, null));
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> paired(5, listener, (FrameImage) () -> { }));
        assertEquals("onImageCaptured() must be called before onFinalResult()", thrown.getMessage());
        assertThrows(IllegalStateException.class, () -> paired(6, listener, new FileOutput()));
        assertThrows(IllegalStateException.class, () -> paired(8, listener, new CaptureError("x")));
    }

    @Test
    public void savedFileResumesWithItsPath() throws Exception {
        File file = new File("out.jpg");
        paired(6, new CaptureListener(task(true, new ValuePair(file, call))), new FileOutput());
        assertEquals(file.getAbsolutePath(), call.get());
    }

    @Test
    public void postviewReachesTheHandlerUnlessAborted() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        paired(7, new CaptureListener(task(false, null)), bitmap);
        CaptureTask aborted = task(false, null);
        aborted.aborted = true;
        paired(7, new CaptureListener(aborted), bitmap);
        assertEquals(List.of(bitmap), postviews);
    }

    @Test
    public void captureErrorFailsTheCall() {
        CaptureError error = new CaptureError("failed");
        paired(8, new CaptureListener(task(true, new ValuePair(null, call))), error);
        ExecutionException thrown = assertThrows(ExecutionException.class, call::get);
        assertSame(error, thrown.getCause());
        IllegalStateException noTarget = assertThrows(IllegalStateException.class,
                () -> paired(8, new CaptureListener(task(true, null)), error));
        assertEquals("One and only one callback is allowed.", noTarget.getMessage());
    }

    @Test
    public void removesTheTask() {
        CaptureTracker tracker = new CaptureTracker();
        CaptureTask task = new CaptureTask();
        tracker.tasks.add(task);
        paired(9, tracker, task);
        assertTrue(tracker.tasks.isEmpty());
    }

    @Test
    public void onlyTheLastUserReleases() throws Exception {
        ResourceTracker tracker = new ResourceTracker();
        ResourceUser first = new ResourceUser();
        ResourceUser last = new ResourceUser();
        tracker.users.add(first);
        tracker.users.add(last);
        FutureCompleter completer = tracker.releaseCompleter;
        paired(12, tracker, first);
        assertFalse(completer.future.isDone());
        paired(12, tracker, last);
        assertNull(completer.future.get());
        assertNull(tracker.releaseCompleter);
        assertNull(tracker.entries);
    }

    @Test
    public void chainedOutcomeResumesTheCall() throws Exception {
        ChainedFuture chained = new ChainedFuture();
        Outcome outcome = new Outcome();
        chained.complete(outcome);
        paired(22, chained, call);
        assertSame(outcome, call.get());
        ChainedFuture failed = new ChainedFuture();
        failed.completeExceptionally(new IllegalStateException());
        PendingCall other = new PendingCall();
        paired(22, failed, other);
        ExecutionException thrown = assertThrows(ExecutionException.class, other::get);
        assertTrue(thrown.getCause() instanceof ExecutionException);
    }
}
