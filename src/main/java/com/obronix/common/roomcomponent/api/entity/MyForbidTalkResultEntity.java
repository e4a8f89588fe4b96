package com.obronix.common.roomcomponent.api.entity;

/**
 * Concrete forbid result whose extra data is the Extra class below.
 */
public class MyForbidTalkResultEntity extends ForbidTalkResultEntity<MyForbidTalkResultEntity.Extra> {

    /**
     * Declared as a String here, while other entities use numeric uids.
     */
    public String uid;

    public static class Extra {
        /**
         * result : the forbid is already set or cancelled
         */

        public String result;
    }

}
