package app.sytato.impl;

/**
 * The configuration handed through the store to its reducer and state; nothing reads it yet.
 */
public class SytaToContext {
}
