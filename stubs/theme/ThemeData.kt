// Stands in for the consent SDK's theme data (not served): the type ConsentScreenConfig holds.
package theme

class ThemeData
