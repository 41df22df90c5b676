// Stands in for the consent SDK's logo settings type (not served): the base of LogoSettings and
// ExtendedLogoSettings.
package app.consent2

abstract class LogoConfig
