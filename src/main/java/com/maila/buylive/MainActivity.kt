/*
 * Attaches five plugins to the Flutter engine and wires the two interaction helpers to its Dart
 * executor, each helper set up first and then given its listeners.
 */
package com.maila.buylive

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil
import app.interact.InteractChannel
import app.push.plugin.FlutterPushPlugin
import app.systemstyle.SystemStylePlugin
import com.example.fluttermedia.FluttermediaPlugin
import flutter.autotrack.FlutterAutoTrackPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import live.flutter.plugin.LiveSdkPlugin

// The Flutter screen: attaches the project's plugins to the engine and sets up the long-connection
// channels (connection_up, connection_down) and the other_down channel.
class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Super runs first, so the engine's default plugin registration happens before these
        // additions.
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(SystemStylePlugin())
        flutterEngine.plugins.add(FluttermediaPlugin())
        flutterEngine.plugins.add(LiveSdkPlugin())
        flutterEngine.plugins.add(FlutterPushPlugin())
        flutterEngine.plugins.add(FlutterAutoTrackPlugin())
        // The channel is registered on the Dart executor before its listener is registered, and
        // OtherBusinessInteractUtil below follows the same order.
        InteractChannel.instance.register(flutterEngine.dartExecutor)
        InteractChannel.registerListener()
        OtherBusinessInteractUtil.instance.setup(flutterEngine.dartExecutor)
        OtherBusinessInteractUtil.registerListeners()
    }
}
