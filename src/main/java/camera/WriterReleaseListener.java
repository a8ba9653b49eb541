/*
 * Counts image-release callbacks from an ImageWriter, adding one to released for each callback.
 */
package camera;

import android.media.ImageWriter;

public class WriterReleaseListener implements ImageWriter.OnImageReleasedListener {
    public int released;

    @Override
    public void onImageReleased(ImageWriter writer) {
        released++;
    }
}
