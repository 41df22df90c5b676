// Stands in for Firebase Remote Config's rollouts state (not served under this name).
package rollouts

/**
 * The rollout assignments at one moment.
 */
class RolloutsSnapshot(val assignments: Set<Any?>)
