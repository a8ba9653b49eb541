package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import capture.CaptureHandler;
import capture.CaptureListener;
import capture.CaptureTask;
import capture.ResourceTracker;
import fragments.ValuePair;
import processing.FrameProcessor;
import results.PendingCall;
import surfaces.ResourceUser;

/** The library as a caller uses it: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Handler main = new Handler(Looper.getMainLooper());

        LatestImageAnalyzer analyzer = new LatestImageAnalyzer(main::post,
                image -> System.out.println("analyzing " + image));
        analyzer.analyze(() -> System.out.println("first image closed"));
        analyzer.pendingImage = () -> System.out.println("second image closed");
        analyzer.postedImage.close();
        ShadowLooper.idleMainLooper();

        FrameProcessor processor = new FrameProcessor();
        SurfaceDemand demand = new SurfaceDemand(new Size(1920, 1080), true);
        processor.onSurfaceRequested(demand);
        CompletableFuture<Integer> inputs = new CompletableFuture<>();
        processor.glExecutor.execute(() -> inputs.complete(processor.inputSurfaceCount));
        System.out.println("input surfaces: " + inputs.get(5, TimeUnit.SECONDS) + ", surface valid: " + demand.surface.isValid());
        new CodedRunnable(12, processor).run();
        demand.close();
        processor.glThread.join(5000);
        System.out.println("GL thread quit after release: " + !processor.glThread.isAlive());

        PendingCall call = new PendingCall();
        CaptureTask task = new CaptureTask();
        task.callback = new CaptureHandler(main::post, new ValuePair(new File("photo.jpg"), call), null);
        task.captureFuture.set(null);
        main.post(new PairedRunnable(6, new CaptureListener(task), new FileOutput()));
        ShadowLooper.idleMainLooper();
        System.out.println("capture saved to " + call.get());

        ResourceTracker tracker = new ResourceTracker();
        ResourceUser user = new ResourceUser();
        tracker.users.add(user);
        tracker.releaseCompleter.future.thenRun(() -> System.out.println("last user removed: resources released"));
        new PairedRunnable(12, tracker, user).run();
    }
}
