/*
 * A CompletableFuture<Object> subtype that adds nothing and is completed through Resumer.
 */
package results;

import java.util.concurrent.CompletableFuture;

public class PendingCall extends CompletableFuture<Object> {
}
