package com.obronix.common.serviceinfo;

/** Set on ServiceInfoManager; nothing calls it yet. */
public interface ServiceInfoStateCallback {
}
