/*
 * Fixed-type ConnectionDataSource that JoinRoomWelcomeRepository reads in
 * registerEnterRoomListener.
 */
package branofen.datasource;

import com.obronix.common.newconnection.api.datasource.ConnectionDataSource;

/**
 * 进入房间欢迎消息
 */

public class WelcomeDataSource extends ConnectionDataSource {

	@Override public String getType() {
		return "c.welcome";
	}
}
