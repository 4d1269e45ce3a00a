/*
 * Builds an SSLSocketFactory from in-memory streams. A default-type keystore is filled with the
 * given certificates to drive the trust manager, and a BKS keystore supplies the client key
 * manager. Both feed one TLS SSLContext.
 */
package app.image;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslHelper {

    /**
     * TLS socket factory that trusts the given X.509 certificates and presents the client key of
     * the BKS keystore. Where the platform has no BKS keystore (a plain JVM) the factory is built
     * without the client key. Null when the certificates or the keystore cannot be read. The
     * streams are closed.
     */
    public static SSLSocketFactory createSocketFactoryWithClientCert(InputStream[] certificates, InputStream keyStoreStream, String password) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore; without a load, setCertificateEntry
            // would throw KeyStoreException.
            trustStore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                try (InputStream in = certificates[i]) {
                    // The aliases are cert0, cert1 and so on by array position, so each
                    // certificate gets its own entry, and try-with-resources closes every stream
                    // even when parsing fails. An empty array leaves the store empty, so no server
                    // certificate is trusted.
                    trustStore.setCertificateEntry("cert" + i, certificateFactory.generateCertificate(in));
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            KeyManager[] keyManagers = null;
            // keyStoreStream is closed whether or not BKS loads. Only KeyStoreException is
            // absorbed here: a wrong password or bad keystore bytes raise IOException or another
            // GeneralSecurityException, which reach the outer catch and return null.
            try (InputStream in = keyStoreStream) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(in, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (KeyStoreException e) {
                // no BKS provider: server authentication only
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers leave the key manager to the platform default. The trust managers
            // always come from the given certificates.
            sslContext.init(keyManagers, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            // Every failure is logged and reported as null, so callers have to check the result.
            e.printStackTrace();
            return null;
        }
    }
}
