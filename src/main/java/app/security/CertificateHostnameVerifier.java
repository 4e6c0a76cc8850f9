/*
 * Checks that a TLS peer's certificate names the host being connected to, consulting subject
 * alternative names only. verify takes the first peer certificate and hands it to matchesHostname.
 * That method compares IP literals against IP entries and other names against DNS entries,
 * allowing exact matches and a single leading wildcard label. The static helpers extract
 * alternative names of a given type and treat a missing or unparsable extension as an empty list.
 */
package app.security;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import util.HostUtils;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    // subject alternative name types: 7 is an IP address, 2 is a DNS name
    public static List<String> getSubjectAltNames( X509Certificate certificate) {
         List<String> listIp = getSubjectAltNamesOfType(certificate, 7);
         List<String> listDns = getSubjectAltNamesOfType(certificate, 2);

         // IP entries come first, then DNS entries, each in the certificate's own order.
         List<String> listAltNames = new ArrayList<>(listIp.size() + listDns.size());
        listAltNames.addAll(listIp);
        listAltNames.addAll(listDns);
        return listAltNames;
    }

    public static List<String> getSubjectAltNamesOfType( X509Certificate x509Certificate,  int type) {
         List<String> result = new ArrayList<>();
        try {
             Collection<List<?>> altIDs = x509Certificate.getSubjectAlternativeNames();
            if (altIDs == null) {
                return Collections.emptyList();
            }
            for ( List<?> altID : altIDs) {
                // Entries shorter than two elements, or with a null type or value, are skipped.
                if (altID != null && altID.size() >= 2) {
                     Integer typeOfHost = (Integer) altID.get(0);
                    if (typeOfHost != null && typeOfHost.intValue() == type) {
                         String altName = (String) altID.get(1);
                        if (altName != null) {
                            result.add(altName);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public boolean verify( String host,  SSLSession session) {
        try {
             // The first peer certificate is taken as the server's own; an SSLException, including
             // an unverified peer, yields false.
             X509Certificate certificate =  (X509Certificate) session.getPeerCertificates()[0];
            return matchesHostname(host, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean matchesHostname(String hostnameInput, X509Certificate cert) {
        // An IP literal is compared only against IP entries, case-insensitively, and never against
        // DNS names or wildcards.
        if (HostUtils.IP_ADDRESS_PATTERN.matcher(hostnameInput).matches()) {
             List<String> subjectAltNames = getSubjectAltNamesOfType(cert, 7);
            for ( String ip : subjectAltNames) {
                if (hostnameInput.equalsIgnoreCase(ip)) {
                    return true;
                }
            }
            return false;
        }
        // Lower-casing with Locale.US keeps ASCII names stable under locales such as Turkish,
        // where 'I' would otherwise lower to a dotless i.
        String hostname = hostnameInput.toLowerCase(Locale.US);
        for ( String pattern : getSubjectAltNamesOfType(cert, 2)) {
            // A malformed hostname (empty, leading dot, or ending in two dots) fails every
            // pattern, so the method returns false; a malformed pattern is only skipped.
            if (hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..")
                    || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
                continue;
            }
            // compare both names in absolute form, ending with a dot
            String absoluteHostname;
            if (!hostname.endsWith(".")) {
                absoluteHostname = hostname + '.';
            } else {
                absoluteHostname = hostname;
            }
            if (!pattern.endsWith(".")) {
                pattern = pattern + '.';
            }
            pattern = pattern.toLowerCase(Locale.US);
            // Without a wildcard the names must be equal after normalization; host "Example.COM"
            // and pattern "example.com" both become "example.com.".
            if (!pattern.contains("*")) {
                if (absoluteHostname.equals(pattern)) {
                    return true;
                }
                continue;
            }
            // only a single leading wildcard label is accepted, and it matches exactly one label
            if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1 && absoluteHostname.length() >= pattern.length() && !"*.".equals(pattern)) {
                String suffix = pattern.substring(1);
                if (absoluteHostname.endsWith(suffix)) {
                    int suffixStartIndexInHostname = absoluteHostname.length() - suffix.length();
                    // Pattern "*.example.com." gives suffix ".example.com.";
                    // "a.example.com." matches, "a.b.example.com." has a dot before the suffix and
                    // does not.
                    if (suffixStartIndexInHostname <= 0 || absoluteHostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
