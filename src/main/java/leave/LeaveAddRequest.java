package leave;

/**
 * The tag of a leave application's reply.
 */
public class LeaveAddRequest {
    public static final Integer KEY = LeaveAddRequest.class.getName().hashCode();
}
