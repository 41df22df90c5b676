// Stands in for the consent SDK's toggle style settings (not served), under the name
// GeneralStyleSettings gives it.
package app.consent2

class ClassReflector
