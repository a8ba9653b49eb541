/*
 * A close listener whose code picks the action. Code 0 treats the target as a SingleCloseImage
 * whose guard weakly references a LatestImageAnalyzer, and posts CodedRunnable code 0 to that
 * analyzer's executor; any other code does nothing.
 */
package app.dispatch;

import java.lang.ref.WeakReference;

import functions.Receiver;

public final class CodedCloseListener implements Receiver {
    public final int code;
    public final Object target;

    public CodedCloseListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (code) {
            case 0: {
                LatestImageAnalyzer analyzer = (LatestImageAnalyzer) ((WeakReference) ((SingleCloseImage) target).guard).get();
                // Once the analyzer has been collected the weak reference yields null, and nothing
                // is posted.
                if (analyzer != null) {
                    analyzer.executor.execute(new CodedRunnable(0, analyzer));
                }
                return;
            }
        }
    }
}
