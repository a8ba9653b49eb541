/*
 * A close listener for one OutputTarget of a FrameProcessor: on any event it closes the target and
 * unlinks the target's surface from both the processor and the renderer.
 */
package listeners;

import functions.Receiver;
import processing.FrameProcessor;
import processing.OutputTarget;

/** Code 1 serves a FrameProcessor, code 2 a DualFrameProcessor, which is one too. */
public final class SurfaceCloseListener implements Receiver {
    public final int code;
    public final Object processor;
    public final OutputTarget target;

    public SurfaceCloseListener(int code, Object processor, OutputTarget target) {
        this.code = code;
        this.processor = processor;
        this.target = target;
    }

    @Override
    public void accept(Object event) {
        FrameProcessor frameProcessor = (FrameProcessor) processor;
        target.close();
        // The map's remove returns the Surface mapped to the target, which is then dropped from
        // the renderer list; if the target was already gone, null is passed instead and only a
        // null element would be removed.
        frameProcessor.renderer.surfaces.remove(frameProcessor.outputSurfaces.remove(target));
    }
}
