// Stand-in for the device's "AndroidKeyStore" JCA provider (absent under Robolectric): keeps AES keys in memory so
// androidx.security-crypto's MasterKey and EncryptedSharedPreferences work in tests and the start.
package stubs.keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStoreStandIn {
    /**
     * Keys live only in this process's memory and vanish when it exits, unlike device keystore
     * entries, which persist.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    /** Installs the provider once; call before the app first opens its encrypted preferences. */
    @JvmStatic
    @Synchronized
    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(StandInProvider())
    }

    class StandInProvider : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for AndroidKeyStore") {
        init {
            put("KeyStore.AndroidKeyStore", StandInKeyStore::class.java.name)
            put("KeyGenerator.AES", StandInAesKeyGenerator::class.java.name)
        }
    }

    class StandInKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Answers the current time rather than the moment the key was stored, as AndroidKeyStore
         * would.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /** Takes a KeyGenParameterSpec (its alias and key size) and stores the generated key under that alias. */
    class StandInAesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var size = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom) { this.random = random }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            size = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
            random?.let { this.random = it }
        }
        override fun engineInit(keysize: Int, random: SecureRandom) { size = keysize; this.random = random }
        override fun engineGenerateKey(): SecretKey {
            // The key bytes stay readable through getEncoded, which AndroidKeyStore keys never
            // allow, and the spec's purposes, modes and padding are not enforced.
            val key = SecretKeySpec(ByteArray(size / 8).also(random::nextBytes), "AES")
            alias?.let { keys[it] = key }
            return key
        }
    }

    /** For a test: the provider's KeyStore, loaded. */
    fun keyStore(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
}
