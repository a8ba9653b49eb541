package app.dispatch;

import static org.junit.Assert.*;

import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.ActivityHooks;
import activity.PendingRunner;
import content.Refresher;
import fragments.ValuePair;
import futures.CompleterFuture;
import futures.FutureCompleter;
import surfaces.ResultSink;

@RunWith(RobolectricTestRunner.class)
public class ImageAndTaskTest {
    static void coded(int taskId, Object target) {
        new CodedRunnable(taskId, target).run();
    }

    static void paired(int taskId, Object first, Object second) {
        new PairedRunnable(taskId, first, second).run();
    }

    @Test
    public void singleCloseImageClosesItsDelegateOnce() throws Exception {
        AtomicInteger closes = new AtomicInteger();
        SingleCloseImage image = new SingleCloseImage(closes::incrementAndGet);
        Thread other = new Thread(image::close);
        other.start();
        image.close();
        other.join();
        image.close();
        assertEquals(1, closes.get());
    }

    @Test
    public void closingThePostedImageHandsOnThePendingOneOnce() {
        List<Object> analyzed = new ArrayList<>();
        int[] closes = new int[1];
        LatestImageAnalyzer analyzer = new LatestImageAnalyzer(Runnable::run, analyzed::add);
        analyzer.analyze(() -> closes[0]++);
        FrameImage second = () -> { };
        analyzer.pendingImage = second;
        SingleCloseImage posted = (SingleCloseImage) analyzed.get(0);
        posted.close();
        assertEquals(1, closes[0]);
        assertEquals(2, analyzed.size());
        assertSame(second, ((SingleCloseImage) analyzed.get(1)).delegate);
        assertNull(analyzer.pendingImage);
        posted.close();
        assertEquals(2, closes[0]);
        assertEquals(2, analyzed.size());
    }

    @Test
    public void plainTasksRunWhatTheyHold() {
        List<String> ran = new ArrayList<>();
        WorkQueue queue = new WorkQueue();
        queue.add(() -> ran.add("a"));
        queue.add(() -> ran.add("b"));
        coded(1, queue);
        assertTrue(queue.isEmpty());
        coded(13, (DeferredAction) () -> ran.add("perform"));
        coded(28, (Refresher) () -> ran.add("refresh"));
        ActivityHooks hooks = new ActivityHooks();
        hooks.hooks.add(() -> ran.add("hook1"));
        hooks.hooks.add(() -> ran.add("hook2"));
        coded(27, hooks);
        assertEquals(Arrays.asList("a", "b", "perform", "refresh", "hook1", "hook2"), ran);
    }

    @Test
    public void audioPriorityStaysOnTheCallingThread() {
        int[] seen = new int[1];
        coded(9, (Runnable) () -> seen[0] = Process.getThreadPriority(Process.myTid()));
        assertEquals(Process.THREAD_PRIORITY_AUDIO, seen[0]);
        assertEquals(Process.THREAD_PRIORITY_AUDIO, Process.getThreadPriority(Process.myTid()));
    }

    @Test
    public void valuePairTaskNeedsATarget() {
        new CodedRunnable(new ValuePair(1, 2), true).run();
        assertThrows(NullPointerException.class, () -> coded(23, null));
    }

    @Test
    public void pendingRunnerClearsOnlyAfterASuccessfulRun() {
        PendingRunner runner = new PendingRunner();
        AtomicInteger runs = new AtomicInteger();
        runner.pending = runs::incrementAndGet;
        coded(26, runner);
        coded(26, runner);
        assertEquals(1, runs.get());
        assertNull(runner.pending);
        runner.pending = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, () -> coded(26, runner));
        assertTrue(runner.pending != null);
    }

    @Test
    public void eventsReachTheSinkInOrder() {
        ResultSink sink = new ResultSink();
        StreamEvent stream = new StreamEvent();
        FrameEvent frame = new FrameEvent();
        paired(0, stream, sink);
        paired(3, frame, sink);
        assertEquals(Arrays.asList(stream, frame), sink.events);
    }

    @Test
    public void backgroundShutdownStopsServiceAndThread() throws Exception {
        HandlerThread thread = new HandlerThread("background");
        thread.start();
        SerialExecutor executor = new SerialExecutor();
        FutureCompleter promise = new FutureCompleter();
        paired(1, new BackgroundExecutor(thread, executor), promise);
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertTrue(executor.service.isShutdown());
        assertNull(promise.future.get());
        SerialExecutor untouched = new SerialExecutor();
        FutureCompleter second = new FutureCompleter();
        paired(1, new BackgroundExecutor(null, untouched), second);
        assertFalse(untouched.service.isShutdown());
        assertTrue(second.future.isDone());
    }

    @Test
    public void releasesBothOrTheFirst() {
        processing.Resource first = new processing.Resource();
        processing.Resource second = new processing.Resource();
        paired(2, first, second);
        assertTrue(first.released && second.released);
        processing.Resource alone = new processing.Resource();
        paired(2, alone, null);
        assertTrue(alone.released);
    }

    @Test
    public void latchCountsDownEvenWhenTheTaskThrows() {
        CountDownLatch latch = new CountDownLatch(2);
        AtomicInteger refreshes = new AtomicInteger();
        paired(19, new CodedRunnable(28, (Refresher) refreshes::incrementAndGet), latch);
        Refresher failing = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, () -> paired(19, new CodedRunnable(28, failing), latch));
        assertEquals(1, refreshes.get());
        assertEquals(0, latch.getCount());
    }

    @Test
    public void completesOneFutureAndCancelsTheOther() throws Exception {
        FutureCompleter completer = new FutureCompleter();
        CompleterFuture other = new CompleterFuture();
        paired(20, completer, other);
        assertNull(completer.future.get());
        assertTrue(other.isCancelled());
    }
}
