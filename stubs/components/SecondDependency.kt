// Stands in for the second dependency of that DI-built service (the library is not known).
package components

interface SecondDependency
