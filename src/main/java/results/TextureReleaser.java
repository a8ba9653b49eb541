/*
 * An InputReleaser for a DualFrameProcessor that passes null for the demand and otherwise releases
 * exactly as InputReleaser does.
 */
package results;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import dual.DualFrameProcessor;
import processing.InputReleaser;

public class TextureReleaser extends InputReleaser {
    public TextureReleaser(DualFrameProcessor processor, SurfaceTexture texture, Surface surface) {
        super(processor, null, texture, surface);
    }
}
