/*
 * Declares two configuration layer constants, FIRST_LAYER and NONE, carrying no data.
 */
package app.config;

public enum ConfigLayer {
    FIRST_LAYER,
    NONE
}
