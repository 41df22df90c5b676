// Stands in for the companion object of the consent SDK's GPP section enum (not served under this
// name): GppSection only creates it; it has no members.
package app.consent.gpp;

public final class BrandingData {
}
