package app.ralverex

/**
 * The service that submits passive feedback (RalveRexDeps holds it).
 */
class FeedbackSubmissionService
