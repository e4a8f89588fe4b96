package com.obronix.common.serviceinfo.model;

import com.obronix.common.baselibcomponent.util.ProguardKeep;

/** A service-info table as the server and the assets give it: {"data":{...}}. */
public class ServiceInfoModel implements ProguardKeep {
    /**
     * The inner object found under the top-level "data" key.
     */
    public ServiceInfoData data;
}
