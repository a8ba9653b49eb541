/*
 * Wraps an AudioRecord with a numeric state and a start-request flag; startInternal and
 * stopInternal call the record directly and change neither the state nor the flag.
 */
package audio;

import android.media.AudioRecord;

/** State 1 is configured, 2 started, 3 released. */
public class AudioInput {
    public final AudioRecord record;
    public int state = 1;
    public boolean startRequested;

    public AudioInput(AudioRecord record) {
        this.record = record;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void startInternal() {
        record.startRecording();
    }

    public void stopInternal() {
        record.stop();
    }
}
