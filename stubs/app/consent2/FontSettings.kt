// Stands in for the consent SDK's font settings (not served): the type GeneralStyleSettings carries.
package app.consent2

class FontSettings
