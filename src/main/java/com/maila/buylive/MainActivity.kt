package com.maila.buylive

import app.interact.InteractChannel
import app.push.plugin.FlutterPushPlugin
import app.systemstyle.SystemStylePlugin
import flutter.autotrack.FlutterAutoTrackPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

// The Flutter screen: attaches the project's plugins to the engine and sets up the long-connection
// channels (connection_up, connection_down).
class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(SystemStylePlugin())
        flutterEngine.plugins.add(FlutterPushPlugin())
        flutterEngine.plugins.add(FlutterAutoTrackPlugin())
        InteractChannel.instance.register(flutterEngine.dartExecutor)
        InteractChannel.registerListener()
    }
}
