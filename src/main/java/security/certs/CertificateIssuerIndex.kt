/*
 * Groups CA certificates into sets keyed by subject name, so an issuer is looked up by name rather
 * than by scanning every CA. findIssuer takes the set stored under the certificate's issuer name
 * and returns the first member whose public key verifies the certificate's signature, or null. Two
 * indexes compare equal when their maps match.
 */
package security.certs

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CertificateIssuerIndex(
    vararg caCerts: X509Certificate
) : IssuerLookup {

    private val certsByIssuer: Map<X500Principal, Set<X509Certificate>>

    init {
        val modifiableMap = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
        caCerts.forEach { cert ->
            val subjectX500Principal = cert.subjectX500Principal
            val mutable = modifiableMap[subjectX500Principal]
            val subjectCertificates = mutable ?: mutableSetOf<X509Certificate>().also {
                modifiableMap[subjectX500Principal] = it
            }
            subjectCertificates.add(cert)
        }
        certsByIssuer = modifiableMap
    }

    /** Returns a certificate that issued [cert], or null if it was not found. */
    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        return certsByIssuer[issuer]?.find { candidate ->
            try {
                // Any exception from verify, such as a wrong key or a bad signature, just rejects
                // this candidate.
                cert.verify(candidate.publicKey)
                return@find true
            } catch (e: Exception) {
                return@find false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
                (other is CertificateIssuerIndex
                        && other.certsByIssuer == certsByIssuer)
    }

    override fun hashCode() = certsByIssuer.hashCode()
}
