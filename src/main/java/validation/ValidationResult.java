package validation;

public final class ValidationResult {
    /**
     * A string resource id: the field's error when not valid.
     */
    public final int messageId;
    public final boolean valid;

    public ValidationResult(final int messageId, final boolean valid) {
        this.messageId = messageId;
        this.valid = valid;
    }
}
