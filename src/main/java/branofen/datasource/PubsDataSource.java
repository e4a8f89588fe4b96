/*
 * Fixed-type ConnectionDataSource that HisBranoFenRepository reads in registerHisEvveNiaListener.
 */
package branofen.datasource;

import com.obronix.common.newconnection.api.datasource.ConnectionDataSource;

public class PubsDataSource extends ConnectionDataSource {

    @Override public String getType() {
        return "cr.pubs";
    }
}
