/*
 * Maps between geohash characters and their values 0 to 31 using one alphabet that omits a, i, l
 * and o.
 */
package app.geofire;

/**
 * Functions related to the Geohash algorithm.
 */
public final class Geohash {
   private static final String BASE_32_ALPHABET = "0123456789bcdefghjkmnpqrstuvwxyz";

   public static int decodeBase32Char(char base32Char) {
        // A character's position is its value, e.g. 'b' is 10; uppercase letters are not in the
        // alphabet and throw.
        int index = BASE_32_ALPHABET.indexOf(base32Char);
        if (index != -1) {
            return index;
        }
        throw new IllegalArgumentException("Not a valid base32 char: " + base32Char);
    }

    public static char encodeBase32Value(int value) {
        if (value >= 0 && value < 32) {
            return BASE_32_ALPHABET.charAt(value);
        }
        throw new IllegalArgumentException("Not a valid base32 value: " + value);
    }
}
