/*
 * Receives join-anchor invitations pushed by the SDK and forwards them to Dart as
 * "registerJoinAnchorInvitationMessageCallback" events. Each event carries either the invitation
 * JSON or the error code and message. LiveSdkDelegate registers and unregisters it, and no Dart
 * call waits on it.
 */
package live.flutter.plugin;

import com.obronix.commom.livesdk_plugin.entity.response.NWReceiveJoinAnchorInviteMessageEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;
import app.sytato.listener.DataListener;

import java.util.Map;

public class JoinInviteCallback implements DataListener<NWReceiveJoinAnchorInviteMessageEntityForFlutter> {

    public final LiveSdkDelegate delegate;

    public JoinInviteCallback(LiveSdkDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onNewData(NWReceiveJoinAnchorInviteMessageEntityForFlutter data) {
        try {
            Map<String, Object> resp = FlutterResponses.successMap();
            resp.put("data", data.toJson());
            // getInstance is static, so this reaches the singleton whichever delegate was passed
            // in. Any exception, such as from null data, is printed and swallowed so it does not
            // propagate to the SDK code that invoked the listener.
            delegate.getInstance().sendEvent("registerJoinAnchorInvitationMessageCallback", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(NvwaError error) {
        try {
            Map<String, Object> resp = FlutterResponses.errorMap(error.errorCode, error.errorMessage);
            delegate.getInstance().sendEvent("registerJoinAnchorInvitationMessageCallback", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
