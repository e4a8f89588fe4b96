/*
 * Fixed-type ConnectionDataSource behind registerPublicChatListener and sendPubLicChat, which can
 * also send entities itself.
 */
package branofen.datasource;

import com.obronix.common.newconnection.api.datasource.ConnectionDataSource;
import com.obronix.common.evvenia.api.entity.PublicMessageEntity;
import com.obronix.common.roomcomponent.api.RoomService;

import app.kit.base.service.ServiceLocator;

public class PublicChatDataSource extends ConnectionDataSource {

    @Override public String getType() {
        return "cr.pub";
    }

    /**
     * Looks up RoomService through ServiceLocator on each call, and sends under a type string
     * other than the one getType returns.
     */
    public void sendMessage(PublicMessageEntity entity){
        ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage("c.ch", entity, null);
    }
}
