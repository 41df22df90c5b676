// Stands in for the consent SDK's links settings (not served): the type GeneralStyleSettings carries.
package app.consent2

class LinksSettings
