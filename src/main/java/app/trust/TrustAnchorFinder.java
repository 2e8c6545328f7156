package app.trust;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted CA certificate that signed a certificate.
 */
public interface TrustAnchorFinder {
    /**
     * Returns the trusted CA certificate that signed cert, or null when none did.
     */
    X509Certificate findTrustAnchor(X509Certificate cert);
}
