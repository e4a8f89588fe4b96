package com.obronix.common.serviceinfo.model;

import com.obronix.common.baselibcomponent.util.ProguardKeep;

import java.util.ArrayList;

/** The table's version (md5) and its key/URL entries; servers stays an ArrayList for Parser's adapter. */
public class ServiceInfoData implements ProguardKeep {
    /**
     * The table's version tag; this class only carries it and nothing here checks it.
     */
    public String md5;
    public ArrayList<ServerUrlModel> servers;
}
