/*
 * Pack choices; the constants jump from PACK_5 to PACK_7.
 */
package app.weather;

public enum PackType {
    PACK_0, PACK_1, PACK_2, PACK_3, PACK_4, PACK_5, PACK_7
}
