package crypto

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.KeyLengthException
import com.nimbusds.jose.util.ByteUtils
import javax.crypto.SecretKey

/**
 * Checks that [key] has the content-encryption key length [method] takes (256 bits for
 * A128CBC-HS256, 128 for A128GCM).
 */
@Throws(KeyLengthException::class)
fun checkCekLength(key: SecretKey, method: EncryptionMethod) {
    val bits = ByteUtils.safeBitLength(key.encoded)
    if (bits != method.cekBitLength()) {
        throw KeyLengthException("The Content Encryption Key (CEK) length for $method must be ${method.cekBitLength()} bits")
    }
}
