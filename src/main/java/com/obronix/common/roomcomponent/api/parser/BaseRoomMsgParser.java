/*
 * Shared base for room message parsers. checkMsgError reads a status code from the reply's nested
 * "b" object. parseJsonToMsgList turns the "ms" array into MsgItemResEntity objects using one Gson
 * instance held by the parser. Subclasses supply parse, and DefaultRoomMsgParser builds its parse
 * on that message list.
 */
package com.obronix.common.roomcomponent.api.parser;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.util.MessageTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRoomMsgParser<T> implements IRoomMsgParser<T> {

    public Gson mGson = new Gson();


    @Override
    public NvwaError checkMsgError(JSONObject msg) {
        JSONObject jobj = msg.optJSONObject("b");
        NvwaError error = null;
        if (jobj != null) {
            int err = jobj.optInt("err");
            // An err of 0, or a missing err that optInt reads as 0, counts as success and leaves
            // the method returning null; any other code is returned with the "c" field as its
            // text.
            if (err != 0) {
                String errinfo = jobj.optString("c");
                return new NvwaError(err, errinfo);
            }
        } else {
            // Without a "b" object there is no status to read, so the message is reported as
            // failed rather than successful.
            error = new NvwaError(-1, "msg error");
        }
        return error;
    }


    public List<MsgItemResEntity> parseJsonToMsgList(JSONObject msg) throws JSONException {
        List<MsgItemResEntity> msgList = new ArrayList<>();
        JSONArray msgArray = msg.optJSONArray(MessageTag.SERVER_MSGS);
        // A missing or non-array "ms" field yields an empty list, not an exception.
        if (msgArray != null) {
            JSONObject tmpMsg;
            for (int i = 0; i < msgArray.length(); i++) {
                // The cast assumes each array element is a JSON object; an element of any other
                // type throws ClassCastException.
                tmpMsg = (JSONObject) msgArray.get(i);
                if (tmpMsg != null) {
                    msgList.add(mGson.fromJson(tmpMsg.toString(), MsgItemResEntity.class));
                }
            }
        }
        return msgList;
    }
}
