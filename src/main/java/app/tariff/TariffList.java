/*
 * Holds a raw ArrayList of items that stays null until something assigns it.
 */
package app.tariff;

import java.util.ArrayList;

public final class TariffList {
    public ArrayList items;
}
