package video;

import audio.AudioInput;

public class AudioHolder {
    public final AudioInput audioInput;

    public AudioHolder(AudioInput audioInput) {
        this.audioInput = audioInput;
    }
}
