/*
 * An RGB colour read from a JSON string array; being an ArrayList, Gson fills it directly, and
 * every getter returns "" unless it holds exactly three entries.
 */
package com.obronix.common.evvenia.api.entity;

import com.obronix.common.baselibcomponent.util.ProguardKeep;

import java.util.ArrayList;

/**
 *  [r, g, b]
 */
public class ColorEntity extends ArrayList<String> implements ProguardKeep {
    public String getColorR() {
        if ( size() == 3) {
            return get(0);
        } else return "";
    }

    public String getColorG() {
        if (size() == 3) {
            return get(1);
        } else return "";
    }

    public String getColorB() {
        if (size() == 3) {
            return get(2);
        } else return "";
    }

    /**
     * For example ["FF","80","00"] yields "FF8000".
     */
    public String getStrColor() {
        if (size() == 3) {
            return get(0) + get(1) + get(2);
        } else {
            return "";
        }
    }
}
