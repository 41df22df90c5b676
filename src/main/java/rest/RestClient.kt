package rest

interface RestClient
