package entries;

/** Status of a load-profile record. */
public enum TrustLevel {
    TRUSTED("достоверно"),
    UNTRUSTED("недостоверно"),
    SUMMARIZED("суммировано");

    public final String label;

    TrustLevel(String label) {
        this.label = label;
    }
}
