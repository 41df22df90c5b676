package components

interface FirstDependency
