/*
 * An AutoCloseable image whose close is redeclared without a checked exception, so callers need no
 * catch block.
 */
package app.dispatch;

public interface FrameImage extends AutoCloseable {
    @Override
    void close();
}
