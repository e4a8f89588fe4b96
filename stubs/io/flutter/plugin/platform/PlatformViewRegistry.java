// Stand-in for the Flutter embedding (no engine here): registry of platform view factories by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false if a factory is already registered for viewTypeId. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
