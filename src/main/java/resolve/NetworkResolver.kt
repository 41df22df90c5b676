package resolve

interface NetworkResolver
