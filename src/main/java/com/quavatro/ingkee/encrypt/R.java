package com.quavatro.ingkee.encrypt;

public final class R {

    public static final class string {
        public static final int app_name = 2131689525;
    }
}
