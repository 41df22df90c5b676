/*
 * Four log levels whose ordinals run NONE, ERROR, WARNING, DEBUG.
 */
package app.config;

public enum LogLevel {
    NONE,
    ERROR,
    WARNING,
    DEBUG
}
