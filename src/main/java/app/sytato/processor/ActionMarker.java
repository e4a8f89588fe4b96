/*
 * Empty marker bounding the action type ActionProcessorBase accepts.
 */
package app.sytato.processor;

public interface ActionMarker {

}
