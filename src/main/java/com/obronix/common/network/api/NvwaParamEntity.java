package com.obronix.common.network.api;

import com.quavatro.ingkee.network.http.param.ParamEntity;

/** Base of the requests sent through NvwaURLBuilder. */
public class NvwaParamEntity extends ParamEntity {
}
