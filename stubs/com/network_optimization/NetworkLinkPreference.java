// Stand-in for the network_optimization SDK's NetworkLinkPreference (native link prober, not on Maven Central): probing only warms up links, so here it probes nothing.
package com.network_optimization;

public final class NetworkLinkPreference {
    private NetworkLinkPreference() {
    }

    public static void inkeProbeLiveStream(String[] urls) {
    }
}
