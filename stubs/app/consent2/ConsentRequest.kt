// Stands in for the consent SDK's loaded consent request (not served): the value Success carries.
package app.consent2

class ConsentRequest
