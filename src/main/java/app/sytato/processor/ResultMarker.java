/*
 * Empty marker bounding the result type ActionProcessorBase emits.
 */
package app.sytato.processor;

public interface ResultMarker {
}
