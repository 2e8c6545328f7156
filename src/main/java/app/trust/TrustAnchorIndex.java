/*
 * Looks up the CA certificate that issued a given certificate by matching its issuer name against
 * CA subject names, then confirms the match by verifying the signature with each candidate's
 * public key. The map built in the constructor is the only state, and equals and hashCode use it
 * alone.
 */
package app.trust;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import app.internal.NullChecks;

/**
 * Indexes CA certificates by their subject, then uses the public key to confirm
 * trust.
 */
public final class TrustAnchorIndex implements TrustAnchorFinder {
    /**
     * Keyed by each CA's subject, which matches the issuer name of certificates the CA signed;
     * insertion order is kept so candidates are tried in the order supplied.
     */
    private final Map<X500Principal, Set<X509Certificate>> certificatesByIssuer;

    public TrustAnchorIndex(X509Certificate... caCerts) {
        NullChecks.checkParameter(caCerts, "caCerts");

        Map<X500Principal, Set<X509Certificate>> certs = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal key = caCert.getSubjectX500Principal();
            NullChecks.checkValue(key, "caCert.subjectX500Principal");
            // Several CAs may share a subject name, so each key holds a set; an identical
            // certificate passed twice collapses into one entry.
            Set<X509Certificate> set = certs.get(key);
            if (set == null) {
                set = new LinkedHashSet<>();
                certs.put(key, set);
            }
            set.add(caCert);
        }

        certificatesByIssuer = certs;
    }

    /**
     * Returns the trusted CA certificate that signed {@code cert}.
     */
    @Override
    public X509Certificate findTrustAnchor(X509Certificate cert) {
        NullChecks.checkParameter(cert, "cert");
        X500Principal issuer = cert.getIssuerX500Principal();
        // No CA with that subject means no anchor, and null is returned without any signature
        // check.
        Set<X509Certificate> set = certificatesByIssuer.get(issuer);
        if (set == null) {
            return null;
        }

        for (X509Certificate caCert : set) {
            try {
                // A successful verify proves that this CA's key signed the certificate; the first
                // candidate that verifies wins.
                cert.verify(caCert.getPublicKey());
                return caCert;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object other) {
        // Two indexes are equal when they group equal certificates under equal subjects.
        return other == this || (other instanceof TrustAnchorIndex
                && NullChecks.areEqual(((TrustAnchorIndex) other).certificatesByIssuer, certificatesByIssuer));
    }

    @Override
    public int hashCode() {
        return certificatesByIssuer.hashCode();
    }
}
