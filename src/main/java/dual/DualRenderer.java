/*
 * A GlRenderer that adds two texture ids, initially 1 and 2.
 */
package dual;

import processing.GlRenderer;

public class DualRenderer extends GlRenderer {
    public int primaryTextureId = 1;
    public int secondaryTextureId = 2;
}
