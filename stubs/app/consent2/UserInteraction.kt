// Stands in for the consent SDK's user-interaction kind (not served): the type the consent user
// response carries.
package app.consent2

class UserInteraction
