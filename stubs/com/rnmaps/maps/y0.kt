// Stands in for the consent SDK's first-layer footer settings, R8-merged under com.rnmaps.maps
// (not served): the type PredefinedUILayout and ConsentScreenConfig hold.
package com.rnmaps.maps

class y0
