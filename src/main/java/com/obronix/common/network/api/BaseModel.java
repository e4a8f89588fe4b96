package com.obronix.common.network.api;

/** Base of the Gson models. */
public class BaseModel {
}
