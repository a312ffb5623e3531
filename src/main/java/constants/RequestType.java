package constants;

/**
 * The attendance request a screen is about to send.
 */
public enum RequestType {
    ATTENDANCE_IN,
    ATTENDANCE_OUT
}
