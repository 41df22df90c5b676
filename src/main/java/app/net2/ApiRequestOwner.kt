package app.net2

/**
 * A request of the feedback SDK's network layer.
 */
interface ApiRequestOwner
