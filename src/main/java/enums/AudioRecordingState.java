package enums;

/**
 * States of a visit's audio recording, stored by name.
 */
public enum AudioRecordingState {
    NOT_STARTED
}
