/*
 * Releases one input texture and its surface for a FrameProcessor, then lowers the processor's
 * input-surface count and lets checkRelease decide whether the processor can shut down.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.dispatch.SurfaceDemand;
import functions.Receiver;

public class InputReleaser implements Receiver {
    public final FrameProcessor processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public InputReleaser(FrameProcessor processor, SurfaceDemand demand, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object value) {
        texture.release();
        surface.release();
        // The count must drop before checkRelease, which tears down only at zero.
        processor.inputSurfaceCount--;
        processor.checkRelease();
    }
}
