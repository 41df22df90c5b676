package app.imagecache

/**
 * Handed to ChallengeInteractor when the session path builds it; the 3DS1 interactor keeps no
 * reference to it and calls nothing on it.
 */
class ChallengeTimer
