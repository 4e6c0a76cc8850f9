/*
 * Indexes trusted certificates by subject name, so that an issuer for a given certificate is found
 * by name and then confirmed by signature. The constructor groups certificates into
 * insertion-ordered sets per subject, and findIssuer tries each set member's key in that order.
 */
package app.security;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustedCertIndex implements IssuerLookup {
    public final Map<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap<>();

    public TrustedCertIndex(final X509Certificate... certificates) {
        for (final X509Certificate certificate : certificates) {
            final X500Principal subject = certificate.getSubjectX500Principal();
            Set<X509Certificate> subjectCerts = this.certsBySubject.get(subject);
            if (subjectCerts == null) {
                // The set collapses duplicates of an equal certificate, while distinct
                // certificates sharing a subject, such as re-keyed roots, are all kept.
                subjectCerts = new LinkedHashSet<>(1);
                this.certsBySubject.put(subject, subjectCerts);
            }

            subjectCerts.add(certificate);
        }

    }

    @Override
    public X509Certificate findIssuer(final X509Certificate cert) {
        final X500Principal issuer = cert.getIssuerX500Principal();
        final Set<X509Certificate> subjectCerts = this.certsBySubject.get(issuer);
        if (subjectCerts == null) {
            return null;
        } else {
            for (final X509Certificate ca : subjectCerts) {
                final PublicKey publicKey = ca.getPublicKey();
                // Any exception from verify, not only a bad signature, counts as a mismatch. The
                // first candidate that verifies wins, and null means no subject match or no valid
                // signature.
                try {
                    cert.verify(publicKey);
                    return ca;
                } catch (Exception e) {
                    // not signed by this candidate, try the next one
                }
            }

            return null;
        }
    }

    @Override
    public boolean equals(final Object other) {
        return other == this || other instanceof TrustedCertIndex && ((TrustedCertIndex)other).certsBySubject.equals(this.certsBySubject);
    }

    @Override
    public int hashCode() {
        return this.certsBySubject.hashCode();
    }
}
