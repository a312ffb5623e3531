package listener;

/**
 * Told by the dashboard's child cards (today's PJP, today's route, today's work schedule) when
 * their loading state changes.
 */
public interface RefreshListener {
    void setRefreshing(boolean refreshing);
}
