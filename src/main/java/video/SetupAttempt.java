package video;

public class SetupAttempt {
    public final VideoRecorder recorder;
    public final Object source;
    public final Object target;
    public boolean cancelled;
    public int retryCount;

    public SetupAttempt(VideoRecorder recorder, Object source, Object target) {
        this.recorder = recorder;
        this.source = source;
        this.target = target;
    }
}
