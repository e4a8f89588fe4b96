/*
 * Callbacks for a push-stream heartbeat and for behaviour-status changes, each carrying an int
 * code.
 */
package com.obronix.common.streamcomponent.api.entity;

public interface PushStreamEventInternalListener {

    void onPushStreamHeartBeat();

    void onPushStreamBehaviorStatusChange(int behaviorStatus);
}
