// Stands in for the first dependency of that DI-built service (the library is not known).
package components

interface FirstDependency
