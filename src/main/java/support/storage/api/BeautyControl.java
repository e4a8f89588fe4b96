package support.storage.api;

/** The beauty settings service (BeautyManager). */
public interface BeautyControl {
}
