/*
 * A FrameProcessor built on a DualRenderer that keeps two SurfaceTextures; its surface requests
 * post PairedRunnable code 27 to the GL executor, where the base class posts code 25.
 */
package dual;

import android.graphics.SurfaceTexture;

import app.dispatch.PairedRunnable;
import app.dispatch.SurfaceDemand;
import processing.FrameProcessor;

public class DualFrameProcessor extends FrameProcessor<DualRenderer> {
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;

    public DualFrameProcessor() {
        super(new DualRenderer());
    }

    @Override
    public void onSurfaceRequested(SurfaceDemand demand) {
        glExecutor.execute(new PairedRunnable(27, this, demand));
    }
}
