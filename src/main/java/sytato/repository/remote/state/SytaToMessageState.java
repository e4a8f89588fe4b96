/*
 * Holds the latest decoded message for one message type, together with the type and class to parse
 * it as, a slot-keyed stream map, and a class-to-type table that lets one message type switch its
 * parsing target per message.
 */
package sytato.repository.remote.state;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SytaToMessageState {

    public String type;

    public Type dataType = null;
    public Class dataClass = null;
    public BaseDataEntity data = null;

    public HashMap<Integer, StreamInfosEntity> streamsBySlot;

    public HashMap<Class, Type> typeMap = new HashMap<Class, Type>();

    /**
     * Clears every field; streamsBySlot and typeMap end up null rather than empty.
     */
    public void reset(){
        type = null;

        dataType = null;
        dataClass = null;
        data = null;

        if (streamsBySlot != null) {
            streamsBySlot.clear();
            streamsBySlot = null;
        }

        if (typeMap != null) {
            typeMap.clear();
            typeMap = null;
        }
    }

}
