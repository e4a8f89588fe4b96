package app.stream.ipaddress;

import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.streamcomponent.track.IpAddressManager;

import app.base.network.http.ResponseCallback;

/**
 * Response type of the IP address query.
 */
public class IpAddressResponser implements ResponseCallback<RspInkeDefault<IpAddressManager.IpAddressRespModel>> {
}
