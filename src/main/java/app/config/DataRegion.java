/*
 * Declares two data region constants, WORLD and EU, without extra fields.
 */
package app.config;

public enum DataRegion {
    WORLD,
    EU
}
