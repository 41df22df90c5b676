// Stands in for the consent SDK's logo image type (not served): the base of ImageUrl.
package app.consent2

abstract class LogoImage
