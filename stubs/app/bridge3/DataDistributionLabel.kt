// Stands in for the consent SDK's service-details label type DataDistributionLabel (not served, R8-merged under
// app.bridge3): a field type of PredefinedUIServiceDetailsLabels.
package app.bridge3

class DataDistributionLabel
