// Stands in for the network resolver that TaggedHolder kind 10 stores (the library is not known).
package resolve

interface NetworkResolver
