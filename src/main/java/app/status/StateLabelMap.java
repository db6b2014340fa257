/*
 * HashMap subclass with no members of its own, used as the label table in StateLabels.
 */
package app.status;

import java.util.HashMap;

public final class StateLabelMap extends HashMap {
}
