package rollouts

/**
 * The rollout assignments at one moment.
 */
class RolloutsSnapshot(val assignments: Set<Any?>)
