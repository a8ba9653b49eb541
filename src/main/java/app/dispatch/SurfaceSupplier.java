/*
 * A callback through which a supplier is handed a SurfaceDemand to answer.
 */
package app.dispatch;

public interface SurfaceSupplier {
    void onSurfaceRequested(SurfaceDemand demand);
}
