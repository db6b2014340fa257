/*
 * One check yielding a pass flag and its error's string resource id.
 */
package validation;

public interface Validator {
    ValidationResult validate();
}
