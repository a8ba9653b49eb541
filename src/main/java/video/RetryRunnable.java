package video;

public class RetryRunnable {
    public final SetupAttempt attempt;

    public RetryRunnable(SetupAttempt attempt) {
        this.attempt = attempt;
    }
}
