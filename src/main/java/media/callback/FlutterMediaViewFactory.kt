/*
 * Creates the platform view for each Flutter creation request, decoding the creation arguments
 * with the standard message codec and passing them, with the stored messenger and view id, to a
 * new FlutterMediaView.
 */
package media.callback

import android.content.Context
import com.example.fluttermedia.view.FlutterMediaView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class FlutterMediaViewFactory(var messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // The creation arguments must arrive as a map, or this cast throws.
        val creationParams:Map<String,Any> =args as Map<String, Any>
        return FlutterMediaView(context!!, messenger, viewId, creationParams)
    }
}
