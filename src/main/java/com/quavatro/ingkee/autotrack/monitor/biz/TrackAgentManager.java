package com.quavatro.ingkee.autotrack.monitor.biz;

/**
 * Gives the agent that turns activity lifecycle steps into page and click tracking.
 */
public class TrackAgentManager {
    private static final TrackAgentManager sInstance = new TrackAgentManager();

    public static TrackAgentManager getInstance() {
        return sInstance;
    }

    /**
     * Always returns the TrackIntegrator singleton; this class holds no agent state.
     */
    public TrackIntegrator getAgent() {
        return TrackIntegrator.getInstance();
    }
}
