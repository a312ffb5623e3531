package app.helpers;

/**
 * The home screen's navigation (the bottom navigation bar), which the dashboard turns off while a
 * forced update is pending and on again afterwards.
 */
public interface NavigationListener {
    void setNavigationEnabled(boolean enabled);
}
