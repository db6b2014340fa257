package rules;

import ru.quaririx.monitor.R;

import validation.ValidationResult;
import validation.Validator;

/**
 * kind picks the rule: 0 a comment must not be empty, 1 a field must not be empty, 2 a whole
 * number, 3 a meter address (0 to 255), 4 a meter password has six characters, 6 a host name or
 * IP address, 7 a TCP port (1 to 65535).
 */
public final class RuleValidator implements Validator {
    public final String text;
    public final int kind;

    public RuleValidator(final String text, final int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public ValidationResult validate() {
        switch (kind) {
            case 0:
                return new ValidationResult(R.string.err_comment_empty, !text.isEmpty());
            case 1:
                return new ValidationResult(R.string.err_field_empty, !text.isEmpty());
            case 2:
                return new ValidationResult(R.string.err_field_number, text.matches("\\d{1,9}"));
            case 3:
                return new ValidationResult(R.string.err_meter_address, text.matches("\\d{1,3}") && Integer.parseInt(text) <= 255);
            case 4:
                return new ValidationResult(R.string.err_password_length, text.length() == 6);
            case 6:
                return new ValidationResult(R.string.err_host, text.matches("[A-Za-z0-9.\\-]+"));
            case 7:
                return new ValidationResult(R.string.err_port, text.matches("\\d{1,5}") && Integer.parseInt(text) >= 1 && Integer.parseInt(text) <= 65535);
            default:
                return new ValidationResult(R.string.err_field_filley, true);
        }
    }
}
