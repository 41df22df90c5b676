/*
 * SelectablePackage is another name for solsara.SolsaRa, one type.
 */
package packages

typealias SelectablePackage = solsara.SolsaRa
