/*
 * Adds no members to BaseHolder; it only supplies an abstract type beneath it.
 */
package app.support.collections;

public abstract class AbstractHolder extends BaseHolder {
}
