/*
 * Wraps each incoming frame image in a SingleCloseImage tied to this analyzer, records it as the
 * posted image and passes it straight to the analyzer Receiver on the calling thread.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import functions.Receiver;

public class LatestImageAnalyzer {
    public final Object lock = new Object();
    public final Executor executor;
    public final Receiver analyzer;
    public FrameImage postedImage;
    public FrameImage pendingImage;

    public LatestImageAnalyzer(Executor executor, Receiver analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void analyze(FrameImage image) {
        postedImage = new SingleCloseImage(image, this);
        analyzer.accept(postedImage);
    }
}
