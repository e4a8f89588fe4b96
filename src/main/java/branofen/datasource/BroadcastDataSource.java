/*
 * ConnectionDataSource with a fixed getType, used by BarrageRepository in
 * registerBarrageMsgListener.
 */
package branofen.datasource;

import com.obronix.common.newconnection.api.datasource.ConnectionDataSource;

/**
 *     广播,接口: cr.br
 */
public class BroadcastDataSource extends ConnectionDataSource {

    @Override public String getType() {
        return "cr.br";
    }
}
