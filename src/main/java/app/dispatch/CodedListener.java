/*
 * A Receiver whose code picks the action: code 5 stores the received value as the renderer
 * transform of the FrameProcessor held in first, and any other code ignores the value.
 */
package app.dispatch;

import functions.Receiver;
import processing.FrameProcessor;

public final class CodedListener implements Receiver {
    public final int code;
    public final Object first;
    public final Object second;

    public CodedListener(int code, Object first, Object second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Object value) {
        switch (code) {
            case 5:
                ((FrameProcessor) first).renderer.transform = value;
                return;
        }
    }
}
