/*
 * Fixed-type ConnectionDataSource that GoInRoomRepository reads in
 * registerVisitorEnterRoomListener.
 */
package branofen.datasource;

import com.obronix.common.newconnection.api.datasource.ConnectionDataSource;

/**
 * 游客进入房间消息*/

public class VisitorWelcomeDataSource extends ConnectionDataSource {

	@Override public String getType() {
		return "c.visitor.welcome";
	}
}
