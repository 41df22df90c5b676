/*
 * Converts challenge response messages between Gson JSON trees and ChallengeResponseMessage
 * objects, field by field under fixed JSON keys. Deserialization reads the flat string fields
 * through getStringOrNull. It hands the selection list, the two image objects and the message
 * extension list to the Gson context, which uses the adapter each type's annotation names where it
 * has one. Serialization writes the same keys back and again leaves nested values to the context.
 * Nested values need a non-null context: without one, deserialization leaves them null and
 * serialization writes them as JSON null.
 */
package com.garvatro.threeds.data.acs

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import json.getStringOrNull
import threeds.internal.AcsMessageExtension
import threeds.internal.ChallengeResponseMessage

/**
 * Holds no fields, so one instance can serve every conversion.
 */
internal class AcsChallengeResponseJsonAdapter :
    JsonSerializer<ChallengeResponseMessage>, JsonDeserializer<ChallengeResponseMessage> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ChallengeResponseMessage {
        // asJsonObject throws IllegalStateException when the root is an array, string or other
        // non-object, so only object input gets past this line.
        val jsonObject = json.asJsonObject

        // The flat fields are typed String? and go straight into the constructor, so nothing here
        // rejects a message that lacks its transaction IDs.
        val threeDSServerTransID = jsonObject.getStringOrNull("threeDSServerTransID")
        val acsTransID = jsonObject.getStringOrNull("acsTransID")
        val messageVersion = jsonObject.getStringOrNull("messageVersion")
        val sdkTransID = jsonObject.getStringOrNull("sdkTransID")
        val acsCounterAtoS = jsonObject.getStringOrNull("acsCounterAtoS")
        val challengeCompletionInd = jsonObject.getStringOrNull("challengeCompletionInd")
        val transStatus = jsonObject.getStringOrNull("transStatus")
        val acsUiType = jsonObject.getStringOrNull("acsUiType")

        // The list is kept only when the key holds a JSON array and a context exists. Each element
        // goes through the context, null results are dropped, and an empty outcome becomes null.
        // Example: [null, {…}] yields a one-item list, while [] or [null] yields null, so callers
        // never receive an empty list.
        val challengeSelectInfo =
            if (jsonObject.has("challengeSelectInfo") && context != null && jsonObject.get("challengeSelectInfo").isJsonArray) {
                jsonObject.getAsJsonArray("challengeSelectInfo")
                    .map { context.deserialize<AcsChallengeSelectInfo?>(it, AcsChallengeSelectInfo::class.java) }
                    .filterNotNull()
                    .run {
                        if (this.isNotEmpty()) {
                            this
                        } else {
                            null
                        }
                    }
            } else {
                null
            }

        // Only a JSON object value is converted; a string or array under this key gives null
        // instead of an error.
        val issuerImage =
            if (jsonObject.has("issuerImage") && context != null && jsonObject.get("issuerImage").isJsonObject) {
                context.deserialize<AcsImageUrls>(
                    jsonObject.getAsJsonObject("issuerImage"),
                    AcsImageUrls::class.java
                )
            } else {
                null
            }

        // Same rule as the issuer image: any non-object value gives null.
        val psImage =
            if (jsonObject.has("psImage") && context != null && jsonObject.get("psImage").isJsonObject) {
                context.deserialize<AcsImageUrls>(
                    jsonObject.getAsJsonObject("psImage"),
                    AcsImageUrls::class.java
                )
            } else {
                null
            }

        val challengeInfoHeader = jsonObject.getStringOrNull("challengeInfoHeader")
        val challengeInfoLabel = jsonObject.getStringOrNull("challengeInfoLabel")
        val challengeInfoText = jsonObject.getStringOrNull("challengeInfoText")
        val submitAuthenticationLabel = jsonObject.getStringOrNull("submitAuthenticationLabel")
        val resendInformationLabel = jsonObject.getStringOrNull("resendInformationLabel")
        val whyInfoLabel = jsonObject.getStringOrNull("whyInfoLabel")
        val whyInfoText = jsonObject.getStringOrNull("whyInfoText")
        val expandInfoLabel = jsonObject.getStringOrNull("expandInfoLabel")
        val expandInfoText = jsonObject.getStringOrNull("expandInfoText")
        val oobContinueLabel = jsonObject.getStringOrNull("oobContinueLabel")
        val challengeInfoTextIndicator = jsonObject.getStringOrNull("challengeInfoTextIndicator")
        val challengeAddInfo = jsonObject.getStringOrNull("challengeAddInfo")
        val acsHTML = jsonObject.getStringOrNull("acsHTML")
        val acsHTMLRefresh = jsonObject.getStringOrNull("acsHTMLRefresh")

        // Follows the challengeSelectInfo rules: a non-array value gives null, null elements are
        // dropped and an empty result becomes null.
        val messageExtension =
            if (jsonObject.has("messageExtension") && context != null && jsonObject.get("messageExtension").isJsonArray) {
                jsonObject.getAsJsonArray("messageExtension")
                    .map { context.deserialize<AcsMessageExtension?>(it, AcsMessageExtension::class.java) }
                    .filterNotNull()
                    .run {
                        if (this.isNotEmpty()) {
                            this
                        } else {
                            null
                        }
                    }
            } else {
                null
            }

        val whitelistingInfoText = jsonObject.getStringOrNull("whitelistingInfoText")

        val oobAppURL = jsonObject.getStringOrNull("oobAppURL")
        val oobAppLabel = jsonObject.getStringOrNull("oobAppLabel")

        // The arguments are positional, so their order must match ChallengeResponseMessage's
        // parameter order; swapping two String? values would still compile and put data under the
        // wrong fields.
        return ChallengeResponseMessage(
            threeDSServerTransID,
            acsTransID,
            messageVersion,
            sdkTransID,
            acsCounterAtoS,
            challengeCompletionInd,
            transStatus,
            acsUiType,
            challengeSelectInfo,
            issuerImage,
            psImage,
            challengeInfoHeader,
            challengeInfoLabel,
            challengeInfoText,
            submitAuthenticationLabel,
            resendInformationLabel,
            whyInfoLabel,
            whyInfoText,
            expandInfoLabel,
            expandInfoText,
            oobContinueLabel,
            challengeInfoTextIndicator,
            challengeAddInfo,
            acsHTML,
            acsHTMLRefresh,
            messageExtension,
            whitelistingInfoText,
            oobAppURL,
            oobAppLabel
        )
    }

    /**
     * All 29 keys are always put in the tree, because addProperty and add store a null value as
     * JSON null; whether those nulls reach the output text depends on the Gson instance's
     * serializeNulls setting.
     */
    override fun serialize(
        src: ChallengeResponseMessage,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement = JsonObject().apply {
        addProperty("threeDSServerTransID", src.threeDSServerTransId)
        addProperty("acsTransID", src.acsTransId)
        addProperty("messageVersion", src.messageVersion)
        addProperty("sdkTransID", src.sdkTransId)
        addProperty("acsCounterAtoS", src.acsCounterAtoS)
        addProperty("challengeCompletionInd", src.challengeCompletionInd)
        addProperty("transStatus", src.transStatus)
        addProperty("acsUiType", src.acsUiType)
        // With no context, context?.serialize gives null, which add stores as JSON null, so the
        // key is still present.
        add("challengeSelectInfo", context?.serialize(src.challengeSelectInfo))
        add("issuerImage", context?.serialize(src.issuerImage))
        add("psImage", context?.serialize(src.psImage))
        addProperty("challengeInfoHeader", src.challengeInfoHeader)
        addProperty("challengeInfoLabel", src.challengeInfoLabel)
        addProperty("challengeInfoText", src.challengeInfoText)
        addProperty("submitAuthenticationLabel", src.submitAuthenticationLabel)
        addProperty("resendInformationLabel", src.resendInformationLabel)
        addProperty("whyInfoLabel", src.whyInfoLabel)
        addProperty("whyInfoText", src.whyInfoText)
        addProperty("expandInfoLabel", src.expandInfoLabel)
        addProperty("expandInfoText", src.expandInfoText)
        addProperty("oobContinueLabel", src.oobContinueLabel)
        addProperty("challengeInfoTextIndicator", src.challengeInfoTextIndicator)
        addProperty("challengeAddInfo", src.challengeAddInfo)
        addProperty("acsHTML", src.acsHtml)
        addProperty("acsHTMLRefresh", src.acsHtmlRefresh)
        add("messageExtension", context?.serialize(src.messageExtension))
        addProperty("whitelistingInfoText", src.whitelistingInfoText)
        addProperty("oobAppURL", src.oobAppUrl)
        addProperty("oobAppLabel", src.oobAppLabel)
    }
}
