// Stands in for the consent SDK's consent policy (not served): the type ConsentScreenConfig holds.
package policy

class ConsentPolicy
