package ra

/**
 * Challenge data that a challenge screen displays: the native challenges (threeds.internal.ChallengeDataBase),
 * the HTML challenge and the 3DS1 challenge.
 */
abstract class Challenge
