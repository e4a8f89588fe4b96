// Stand-in for the inke effects engine (native, not on Maven Central): receives the engine's info reports.
package com.quavatro.inke.effects;

public interface IKCVEffectsListener {
    void onInfoReport(String info);
}
