// Stands in for the REST client that TaggedHolder kind 10 stores (the library is not known).
package rest

interface RestClient
