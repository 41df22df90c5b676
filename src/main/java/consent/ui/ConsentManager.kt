/*
 * Bundles the consent services with a dispatcher and starts the consent data request through them.
 */
package consent.ui

import additionalconsent.AdditionalConsentModeService
import ccpa.CcpaInstance
import dispatch.Dispatcher
import legacy.SettingsHolder
import service.SettingsService
import tcf.AcsValidatorImpl
import translation.TranslationService
import app.config.ConsentVariant

class ConsentManager(
    val settingsService: SettingsService,
    val settingsLegacy: SettingsHolder,
    val translationService: TranslationService,
    val tcfInstance: AcsValidatorImpl,
    val ccpaInstance: CcpaInstance,
    val additionalConsentModeService: AdditionalConsentModeService,
    val variant: ConsentVariant,
    val dispatcher: Dispatcher
) {
  /**
   * Reads the legacy settings once, dispatches a ConsentLayerBuilder built on them, and on success
   * hands the result to a kind 0 ConsentFlowLambda carrying the callback and that same settings
   * object.
   */
  fun requestConsentData(callback: Function1<Any, Unit>) {
    val settings = settingsLegacy.settings
    val builder = ConsentLayerBuilder(this, settings, null)
    dispatcher.dispatch(builder).onSuccess(ConsentFlowLambda(this, callback, settings))
  }

  companion object
}
