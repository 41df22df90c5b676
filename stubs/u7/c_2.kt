// Stands in for the Cardinal SDK's validate response (renamed u7.c_2; the SDK is not served):
// a carries the action code.
package u7

class c_2(@JvmField val a: a_2)
