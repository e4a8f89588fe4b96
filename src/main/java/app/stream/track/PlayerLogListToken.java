package app.stream.track;

import com.google.gson.reflect.TypeToken;
import com.obronix.common.streamcomponent.track.model.PlayerStreamLogModel;

import java.util.ArrayList;

/**
 * Gson type token for a list of player stream logs.
 */
public class PlayerLogListToken extends TypeToken<ArrayList<PlayerStreamLogModel>>
{
    public final SdkLogger tracker;

    /**
     * getType() on an instance yields ArrayList<PlayerStreamLogModel>, which Gson needs to build
     * typed list elements.
     */
    public PlayerLogListToken(SdkLogger tracker)
    {
        this.tracker = tracker;
    }
}
