package visit;

/** The names of the order visit type's asset fields. */
public enum AssetField {
    ASSET_IMAGE("Asset image"),
    ASSET_SERIAL("Asset serial");

    private final String value;

    AssetField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
