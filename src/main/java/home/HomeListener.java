package home;

/**
 * The home screen, as its dashboard sees it: after logout has handed back the messaging token,
 * refresh ends the session and starts the app again at the login.
 */
public interface HomeListener {
    void refresh();
}
