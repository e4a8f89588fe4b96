package app.sytato.impl;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.log.AppLog;
import app.sytato.listener.DataListener;

import java.util.HashMap;

/**
 * On a seat change, switches the slots' pull streams to the new seat list; placeholder entries
 * (status 2, an empty seat) are left out, so their slots are released.
 */
public class AnchorSeatsChangeListener implements DataListener<NWAnchorSeatMessageEntity> {
    public final SytaToManager owner;

    public AnchorSeatsChangeListener(SytaToManager owner) {
        this.owner = owner;
    }

    @Override
    public void onNewData(NWAnchorSeatMessageEntity data) {
        HashMap<Integer, StreamInfosEntity> seats = new HashMap<>();
        if (data.stream_infos != null) {
            // stream_infos is a raw list, hence the cast; an element of another type throws
            // ClassCastException.
            for (Object o : data.stream_infos) {
                StreamInfosEntity info = (StreamInfosEntity) o;
                if (info != null && info.status != 2) {
                    // Seats are keyed by slotId, so a later entry for the same slot replaces an
                    // earlier one.
                    seats.put(info.slotId, info);
                }
            }
        }
        // Called even when the map is empty, for example when stream_infos is null.
        owner.switchFetchUrl(seats);
    }

    @Override
    public void onError(NvwaError error) {
        AppLog.info("SytaToManager", "seats change error " + error.errorCode + " " + error.errorMessage);
    }
}
