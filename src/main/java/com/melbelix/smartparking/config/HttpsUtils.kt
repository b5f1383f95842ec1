package com.melbelix.smartparking.config

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * TLS setup for Api's client: the system's trusted certificates and OkHttp's host name check.
 */
object HttpsUtils {

    class SSLParams(val sSLSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    fun getSslSocketFactory(): SSLParams {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        /**
         * A null KeyStore selects the platform's default trusted certificates.
         */
        factory.init(null as KeyStore?)
        /**
         * Throws NoSuchElementException when no X509TrustManager is offered.
         */
        val trustManager = factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        /**
         * The trust manager goes back too, since OkHttp's sslSocketFactory takes both.
         */
        return SSLParams(sslContext.socketFactory, trustManager)
    }

    /**
     * Checks the certificate's names against the host, as OkHttp does by default.
     */
    class SafeHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean =
            OkHostnameVerifier.INSTANCE.verify(hostname, session)
    }
}
