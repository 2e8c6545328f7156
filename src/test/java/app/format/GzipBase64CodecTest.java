/*
 * Checks that compress then decompress returns the same JSON, and that decompress gives null for
 * the malformed input below.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather cache stores each forecast through this codec. */
@RunWith(RobolectricTestRunner.class)
public class GzipBase64CodecTest {

    @Test
    public void roundTripKeepsTheTextAndBadInputGivesNull() {
        // Å checks that non-ASCII text survives the round trip.
        String json = "{\"current\":{\"temp\":21.5},\"name\":\"Ålesund\"}";
        String packed = GzipBase64Codec.compress(json);
        assertEquals(json, GzipBase64Codec.decompress(packed));
        assertNull(GzipBase64Codec.decompress("bm90IGd6aXA="));
    }
}
