// Stands in for the consent SDK's layer view model (not served): the type ConsentScreenConfig holds.
package viewmodel

class LayerViewModel
