/*
 * Wraps a FrameImage and changes close(). Mode 1 forwards only the first close and ignores later
 * ones. Mode 0 forwards every close, holds the analyzer only weakly, and registers a coded close
 * listener on itself.
 */
package app.dispatch;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 包装一个底层图像；模式1下只允许close一次
 */
public final class SingleCloseImage extends ForwardingFrameImage {
    public final int mode;
    public final Object guard;

    /**
     * 构造包装器
     * @param delegate 被包装的原始图像
     */
    public SingleCloseImage(FrameImage delegate) {
        super(delegate);
        this.mode = 1;
        this.guard = new AtomicBoolean(false);
    }

    public SingleCloseImage(FrameImage delegate, LatestImageAnalyzer listener) {
        super(delegate);
        this.mode = 0;
        this.guard = new WeakReference<>(listener);
        addCloseListener(new CodedCloseListener(0, this));
    }

    @Override
    public void close() {
        switch (mode) {
            case 1:
                // getAndSet lets exactly one close pass through, even when several threads call
                // close() at once.
                if (!((AtomicBoolean) guard).getAndSet(true)) {
                    super.close();
                    return;
                }
                return;
            default:
                super.close();
                return;
        }
    }
}
