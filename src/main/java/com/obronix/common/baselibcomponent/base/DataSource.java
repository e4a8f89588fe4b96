package com.obronix.common.baselibcomponent.base;

/**
 * Marker for the classes that fetch a repository's data.
 */
public interface DataSource {
}
