/*
 * Builds a finite field of size elements from a primitive value by filling exponent and log tables
 * once in the constructor. Multiplication and inversion then become table lookups with exponent
 * arithmetic modulo size - 1. Shared instances cover several fixed sizes, and two alias constants
 * point at the same objects. zeroPoly and onePoly are made with this field for polynomial work.
 */
package coding.galois;

import polynomials.GfPoly;

public final class GaloisField {
    public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);
    public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);
    public static final GaloisField FIELD_256_NOPRIME = new GaloisField(285, 256, 0);
    public static final GaloisField FIELD_256 = new GaloisField(301, 256, 1);
    public static final GaloisField FIELD_256_ALIAS = FIELD_256;
    public static final GaloisField FIELD_64_ALIAS = FIELD_64;
    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GfPoly zeroPoly;
    public final GfPoly onePoly;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;

        // Each entry doubles the previous one and reduces with primitive once it reaches size. For
        // example, FIELD_16 gives 1, 2, 4, 8, then 16 ^ 19 = 35, masked by 15 to 3.
        for (int i = 0; i < size; ++i) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & size - 1;
            }
        }

        // The last exponent entry is skipped so it cannot overwrite a log. logTable[0] stays
        // unused because multiply and inverse handle zero before looking it up.
        for (int index = 0; index < size - 1; ++index) {
            this.logTable[this.expTable[index]] = index;
        }

        this.zeroPoly = new GfPoly(this, new int[]{0});
        this.onePoly = new GfPoly(this, new int[]{1});
    }

    /**
     * If a has log i, inverse returns the entry at size - 1 - i. Under multiply the logs then add
     * to size - 1, which the modulo wraps to exponent 0.
     */
    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        } else {
            int index = this.logTable[a];
            return this.expTable[this.size - index - 1];
        }
    }

    /**
     * For example, in FIELD_16 multiply(2, 8) adds logs 1 and 3 to get exp[4], which is 3; any
     * zero operand gives 0.
     */
    public final int multiply(int a, int b) {
        if (a != 0 && b != 0) {
            int index = (this.logTable[a] + this.logTable[b]) % (this.size - 1);
            return this.expTable[index];
        } else {
            return 0;
        }
    }

    @Override
    public final String toString() {
        // Prints the primitive in hex and the size, so FIELD_16 shows as GF(0x13,16).
        return "GF(0x" + Integer.toHexString(this.primitive) + "," + this.size + ')';
    }
}
