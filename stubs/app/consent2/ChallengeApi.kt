// Stands in for the consent SDK's button type (not served), under the name ButtonSettings gives it.
package app.consent2

class ChallengeApi
