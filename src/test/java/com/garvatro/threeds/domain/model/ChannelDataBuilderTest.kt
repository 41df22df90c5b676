/*
 * Builds the 3DS channel data from chosen device-info providers and checks the encrypted result by
 * decrypting it with a directory-server key pair the test generates. builder wires the providers
 * and a security-warnings collector into a DeviceInfoCollector for ChannelDataBuilder. withDsKey
 * then adds the SDK ephemeral key and the DS encryptor through ChannelDataConfigurator, followed
 * by the authentication parameters. The last test shows that build throws when the encryptor step
 * is skipped. Each DS key pair is P-256, and the JWE's ephemeral key is checked to be on that
 * curve.
 */
package com.garvatro.threeds.domain.model

import android.content.Context
import app.cca.ui.HttpHelper
import com.garvatro.threeds.data.deviceInfo.SecurityWarningsCollector
import com.garvatro.threeds.sessions.domain.model.SdkInterfaceType
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.crypto.ECDHDecrypter
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import java.security.KeyPairGenerator
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Locale
import java.util.UUID
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import threeds.PlatformVersionChecker
import threeds.internal.AppUrlHolder
import threeds.internal.ChannelDataConfigurator
import threeds.internal.DeviceInfoCollector
import threeds.internal.DeviceInfoCollector2
import threeds.internal.DeviceInfoPayload
import threeds.internal.DeviceInfoProvider
import threeds.internal.DsChannelDataParams
import threeds.internal.ChallengeLauncher
import threeds.internal.EphemeralKeyGenerator
import threeds.internal.SdkInfoParams
import threeds.internal.SettingsSnapshot

@RunWith(RobolectricTestRunner::class)
class ChannelDataBuilderTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val provider = BouncyCastleProvider()
    /**
     * One transaction id serves both parameters() and SdkInfoParams, so the decrypted payload can
     * be expected to hold it under C018.
     */
    private val transactionId = UUID.randomUUID()

    /**
     * Providers are kept in the order given. The warnings collector gets an empty launcher list
     * and an AppUrl of null.
     */
    private fun builder(vararg collectors: DeviceInfoProvider) = ChannelDataBuilder(
        DeviceInfoCollector(
            DeviceInfoPayload(
                collectors.toList(),
                SecurityWarningsCollector(ChallengeLauncher(lazyOf(emptyList())), PlatformVersionChecker(), AppUrlHolder(AppUrl(null)))
            ),
            context
        ),
        Gson()
    )

    /**
     * Only the second id is fresh on each call; the transaction id and the other values stay
     * fixed.
     */
    private fun parameters() = AuthenticationChannelParameters(
        transactionId, UUID.randomUUID(), "3DS_LOA_SDK_TEST", 5, SdkInterfaceType.values().first(), emptyList()
    )

    /** Sets the SDK ephemeral key and the DS encryptor as the security provider's callback does. */
    private fun ChannelDataBuilder.withDsKey(dsPublicKey: java.security.PublicKey): ChannelDataBuilder {
        // Two ephemeral keys come from one generator. The first is handed over as the SDK key, and
        // the second goes lazily to the DS encryptor.
        val keys = EphemeralKeyGenerator(provider)
        val sdkKey = keys.generateEphemeralKey()
        val encryptor = HttpHelper.createDsEncryptor(
            DsChannelDataParams(dsPublicKey, lazyOf(keys.generateEphemeralKey()), "A000000003", provider)
        )
        // The JWK is built from the curve and public point only, so its JSON holds no private
        // part. The first test checks this on sdkEphemeralPubJwk.
        ChannelDataConfigurator(this, 1).invoke(ECKey.Builder(sdkKey.curve, sdkKey.toECPublicKey()).build().toJSONString(), encryptor)
        return withAuthenticationParameters(parameters())
    }

    @Test
    fun deviceDataIsAJweThatTheDsPrivateKeyDecrypts() {
        val ds = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val channelData = builder(DeviceInfoCollector2(Locale.UK), SdkInfoParams("app-id", "ref", transactionId), SettingsSnapshot())
            .withDsKey(ds.public)
            .build()

        val jwe = JWEObject.parse(channelData.sdkEncryptedData)
        assertNotNull("ephemeral EC key in the header", jwe.header.ephemeralPublicKey)
        assertEquals(Curve.P_256, (jwe.header.ephemeralPublicKey as ECKey).curve)
        // Decryption throws unless the content was encrypted for ds.public, so reaching the
        // assertions shows the DS key was used.
        jwe.decrypt(ECDHDecrypter(ds.private as ECPrivateKey))
        val info = JsonParser.parseString(jwe.payload.toString()).asJsonObject
        // Prints the algorithm, the encryption method and the key counts of DD and DPNA to the
        // test log.
        println("[devdata] ${jwe.header.algorithm}/${jwe.header.encryptionMethod} DD=${info["DD"].asJsonObject.keySet().size} DPNA=${info["DPNA"].asJsonObject.keySet().size}")
        assertEquals("Android", info["DD"].asJsonObject["C001"].asString)
        assertEquals(transactionId.toString(), info["DD"].asJsonObject["C018"].asString)
        assertEquals("1.6", info["DV"].asString)
        // The SDK ephemeral key is sent in clear beside the encrypted data, public part only.
        assertTrue(ECKey.parse(channelData.sdkEphemeralPubJwk).isPrivate.not())
    }

    @Test
    fun aCollectorDenyingPermissionIsSkippedAndItsKeysReportedAsRe04() {
        val denied = object : DeviceInfoProvider {
            // This provider throws on every call. build must still succeed, with C014 under DPNA
            // set to "RE04" and DD still filled by the other provider.
            override fun collectDeviceInfo(context: Context): Map<*, *> = throw SecurityException("denied")
        }
        val ds = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val jwe = JWEObject.parse(builder(denied, DeviceInfoCollector2(Locale.UK)).withDsKey(ds.public).build().sdkEncryptedData)
        jwe.decrypt(ECDHDecrypter(ds.private as ECPrivateKey))
        val info = JsonParser.parseString(jwe.payload.toString()).asJsonObject
        assertEquals("RE04", info["DPNA"].asJsonObject["C014"].asString)
        assertEquals("Android", info["DD"].asJsonObject["C001"].asString)
    }

    @Test(expected = IllegalStateException::class)
    fun buildingWithoutTheDsEncryptorFails() {
        builder(DeviceInfoCollector2(Locale.UK)).withAuthenticationParameters(parameters()).build()
    }
}
