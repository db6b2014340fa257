/*
 * Builds maps from Pair lists: empty gives the shared SharedEmptyMap, one pair a singletonMap, and
 * more a LinkedHashMap presized by mapCapacity that keeps pair order.
 */
package app.support.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.accessibility.BindingAdapters;
import app.checks.Checks;
import app.result.Pair;

public abstract class MapHelpers extends BindingAdapters {
    public static int mapCapacity(int mapSize) {
        // Sizes the map so the count fits under a 0.75 load factor; for example 10 gives 10 / 0.75
        // + 1 = 14.3, truncated to 14. Negative sizes come back unchanged, sizes below 3 get one
        // added, and from 2^30 up the result is Integer.MAX_VALUE.
        if (mapSize >= 0) {
            if (mapSize < 3) {
                mapSize = mapSize + 1;
            } else {
                if (mapSize < 1073741824) {
                    mapSize = (int) (mapSize / 0.75F + 1.0F);
                } else {
                    mapSize = Integer.MAX_VALUE;
                }
            }
        }
        return mapSize;
    }

    public static Map toMapOf(ArrayList pairList) {
        Map emptyMap = SharedEmptyMap.INSTANCE;
        int size = pairList.size();
        if (size == 0) {
            return emptyMap;
        }
        if (size != 1) {
            Map linkedHashMap = new LinkedHashMap(mapCapacity(pairList.size()));
            for (Pair pair : (ArrayList<Pair>) pairList) {
                // With duplicate keys the later pair's value wins while the key keeps its first
                // position.
                linkedHashMap.put(pair.first, pair.second);
            }
            return linkedHashMap;
        }

        Pair pair = (Pair) pairList.get(0);
        Checks.checkParameterNotNull(pair, "pair");
        Map singletonMap = Collections.singletonMap(pair.first, pair.second);
        Checks.checkValueNotNull(singletonMap, "singletonMap(...)");
        return singletonMap;
    }
}
