/*
 * Constants are lowercase, so valueOf matches only lowercase names.
 */
package ui.layout;

public enum EffectType {
    color,
    blur,
    image
}
