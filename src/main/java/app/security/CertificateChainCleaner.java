/*
 * Rebuilds a presented certificate chain into a path from the leaf up to a trust anchor, using a
 * trusted-issuer lookup and signature checks. clean climbs one link per step. It prefers a trusted
 * issuer and otherwise pulls the signer out of the remaining presented certificates. Equality and
 * hashing depend only on the trust lookup.
 */
package app.security;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import chain.ChainCleaner;

public final class CertificateChainCleaner extends ChainCleaner {
    public final IssuerLookup trustRoots;

    public CertificateChainCleaner(final IssuerLookup trustRoots) {
        super(3);
        this.trustRoots = trustRoots;
    }

    @Override
    public List<Certificate> clean(final List<Certificate> chain, final String hostname) throws SSLPeerUnverifiedException {
        // The first certificate is taken as the leaf; an empty chain makes removeFirst throw
        // NoSuchElementException.
        final Deque<Certificate> queue = new ArrayDeque<>(chain);
        final List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        nextCertificate:
        for (int c = 0; c < 9; c++) {
            final X509Certificate toVerify = (X509Certificate)result.get(result.size() - 1);
            final X509Certificate trustedCert = trustRoots.findIssuer(toVerify);
            if (trustedCert != null) {
                // Skips adding the anchor when it equals the lone leaf, so a trusted self-signed
                // leaf is not listed twice.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }

                // A self-signed trusted certificate ends the chain
                if (this.signedBy(trustedCert, trustedCert)) {
                    return result;
                }

                foundTrustedCertificate = true;
            } else {
                final Iterator<Certificate> iterator = queue.iterator();

                while(iterator.hasNext()) {
                    final X509Certificate candidate = (X509Certificate)iterator.next();
                    if (this.signedBy(toVerify, candidate)) {
                        iterator.remove();
                        result.add(candidate);
                        continue nextCertificate;
                    }
                }

                // Running out of presented signers is allowed only after a trusted certificate was
                // reached; the path up to it is then returned.
                if (!foundTrustedCertificate) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
                }

                return result;
            }
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(final Object other) {
        return other == this || other instanceof CertificateChainCleaner && ((CertificateChainCleaner)other).trustRoots.equals(this.trustRoots);
    }

    public final boolean signedBy(final X509Certificate toVerify, final X509Certificate caCert) {
        // The cheap name comparison runs first; signature or key errors from verify mean false.
        if (!toVerify.getIssuerDN().equals(caCert.getSubjectDN())) {
            return false;
        } else {
            try {
                toVerify.verify(caCert.getPublicKey());
                return true;
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return this.trustRoots.hashCode();
    }
}
