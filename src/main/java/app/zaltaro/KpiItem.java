package app.zaltaro;

/**
 * One tile of the dashboard's KPI strip: a title and its value, as shown.
 */
public class KpiItem {
    private final String title;
    private final String value;

    public KpiItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
