package components

interface SecondDependency
