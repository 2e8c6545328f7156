/*
 * Abstract certificate chain cleaner whose concrete instance comes from OkHttp's current Platform.
 * Callers obtain one through the companion's createCleaner, passing the X509TrustManager that
 * anchors the chain.
 */
package app.trust;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

import app.internal.ConstructorMarker;
import app.internal.NullChecks;

public abstract class CertificateChainTrimmer {
    /**
     * Implementations return the cleaned chain for the hostname or throw
     * SSLPeerUnverifiedException.
     */
    public abstract List<Certificate> clean(List<? extends Certificate> chain,
                                            String hostname)
            throws SSLPeerUnverifiedException;

    /**
     * Single shared companion; the marker argument is null and only selects the public
     * constructor.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Exists only to expose the private no-argument constructor to code outside the class.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }

        public final CertificateChainTrimmer createCleaner(X509TrustManager trustManager) {
            // Fails fast on a null trustManager before the platform is queried.
            NullChecks.checkParameter(trustManager, "trustManager");
            Platform platform = Platform.Companion.get();
            return platform.buildCertificateChainCleaner(trustManager);
        }
    }
}
