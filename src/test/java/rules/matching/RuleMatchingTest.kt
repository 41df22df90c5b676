/*
 * Tests rule nodes against an event and a status map. AllOfRule remembers which children have
 * matched across calls until reset. StatusLeafRule compares one key's value in the map. LocaleRule
 * compares a locale string with the JVM default locale.
 */
package rules.matching

import events.AppEvent
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import statuses.KeyValueStatus
import statuses.LocaleStatus
import statuses.StatusMatcher

@RunWith(RobolectricTestRunner::class)
class RuleMatchingTest {

    private fun eventRule(name: String) = EventRule(JSONObject().put("name", name))

    @Test
    fun allOfMatchesOnceEveryChildHasMatchedAcrossEvents() {
        val rule = AllOfRule(RuleType.AND, arrayListOf(eventRule("open"), eventRule("buy")))
        // After "open" only one of the two children has matched, so the result is false. "buy"
        // then completes the set across separate events.
        assertFalse(rule.evaluate(AppEvent("open"), emptyMap()))
        assertTrue(rule.evaluate(AppEvent("buy"), emptyMap()))
        assertTrue(rule.isTriggeredBy(AppEvent("buy")))
        // reset clears the remembered matches, so "buy" alone no longer satisfies both children.
        rule.reset()
        assertFalse(rule.evaluate(AppEvent("buy"), emptyMap()))
    }

    @Test
    fun statusAndLocaleLeaves() {
        val status = StatusLeafRule(KeyValueStatus("plan", "gold"))
        assertFalse(status.evaluate(AppEvent("x"), mapOf("plan" to "silver")))
        assertTrue(status.evaluate(AppEvent("x"), mapOf("plan" to "gold")))

        // With the default locale set to the UK, the test expects en_US to match, and expects both
        // fr and the three-letter eng not to.
        Locale.setDefault(Locale.UK)
        val matcher = object : StatusMatcher {}
        assertTrue(LocaleRule(LocaleStatus("en_US"), matcher).evaluate(AppEvent("x"), emptyMap()))
        assertFalse(LocaleRule(LocaleStatus("fr"), matcher).evaluate(AppEvent("x"), emptyMap()))
        assertFalse(LocaleRule(LocaleStatus("eng"), matcher).evaluate(AppEvent("x"), emptyMap()))
    }
}
