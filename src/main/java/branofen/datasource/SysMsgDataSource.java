/*
 * Fixed-type ConnectionDataSource that SysMsgRepository reads in registerSysMsgListener.
 */
package branofen.datasource;

import com.obronix.common.newconnection.api.datasource.ConnectionDataSource;

/**
 * 系统消息
 */
public class SysMsgDataSource extends ConnectionDataSource {

    @Override public String getType() {
        return "cr.sys";
    }
}
