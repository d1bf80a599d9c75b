/*
 * Abstract step that turns a certificate chain presented for a hostname into a cleaned chain. The
 * create function obtains a concrete implementation for a given trust manager.
 */
package security.certs

import db.h_2
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

abstract class CertificateCleaner internal constructor() {
    abstract fun cleanChain(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {
        /** Returns a certificate cleaner for `trustManager`.  */
        fun create(trustManager: X509TrustManager): CertificateCleaner {
            return h_2.a.g().c(trustManager)
        }
    }
}
