package solver

/** The goal row of the layout solver whose variables TaggedHolder kind 28 walks. */
class ValueCache
