// Stand-in for the base library's BeautyControl (not on Maven Central): the beauty controller type BeautyManager implements; no member is called.
package support.storage.api;

public interface BeautyControl {
}
