package app.info;

import java.util.ArrayList;

/**
 * list of resource identifiers
 */
public final class ItemList extends ArrayList<Integer> {

}
