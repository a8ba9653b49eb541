package concurrent;

import futures.CompleterFuture;

/** Completes with an Outcome. */
public class ChainedFuture extends CompleterFuture {
}
