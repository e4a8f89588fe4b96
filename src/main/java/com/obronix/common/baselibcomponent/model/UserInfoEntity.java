package com.obronix.common.baselibcomponent.model;

/**
 * User model parsed by Gson inside message and room entities; no caller reads a field of it.
 */
public class UserInfoEntity {
}
