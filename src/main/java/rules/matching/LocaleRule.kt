/*
 * Leaf rule that compares the language of the status value with the device's default locale
 * language; events never trigger it.
 */
package rules.matching

import events.AppEvent
import statuses.LocaleStatus
import statuses.StatusMatcher
import java.util.Locale

internal class LocaleRule(val status: LocaleStatus, private val matcher: StatusMatcher) :
    Rule(RuleType.LEAF, arrayListOf<Rule>()) {

    override fun computeMatch(event: AppEvent, statusesStatusKeys: Map<String, String>): Boolean {
        val expectedLocale = status.value

        // A language code ("xx") or a locale code ("xx_YY")
        val expectedLang = when (status.value.length) {
            2 -> {
                expectedLocale
            }
            5 -> {
                expectedLocale.substringBefore('_')
            }
            else -> {
                return false
            }
        }

        val currentLang = Locale.getDefault().language

        return expectedLang == currentLang
    }

    override fun isSameRule(rule: Rule): Boolean {
        if (rule !is LocaleRule) {
            return false
        }

        return super.isSameRule(rule) &&
                status == rule.status
    }

    override fun isTriggeredBy(event: AppEvent) = false
}
