package com.obronix.common.baselibcomponent.util;

/**
 * Marker for classes whose members must keep their names (Gson models).
 */
public interface ProguardKeep {
}
