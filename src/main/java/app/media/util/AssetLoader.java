/*
 * Opens a file from the app's asset bundle as a descriptor, resolving the given path through the
 * plugin registrar's asset lookup key.
 */
package app.media.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;

import io.flutter.plugin.common.PluginRegistry;

import java.io.IOException;

public final class AssetLoader {

	/**
	 * 根据提供的路径(以/分隔文件夹)加载assets目录下的资源文件
	 */
	public static AssetFileDescriptor openAssetFileDescriptor (final PluginRegistry.Registrar referCls, final String filePath, final String pkgName) {

		final AssetManager assetManager = referCls.context().getAssets();
		// An empty or null pkgName uses the app's own asset key; otherwise the key names an asset
		// bundled by that package.
		final String key = TextUtils.isEmpty(pkgName) ? referCls.lookupKeyForAsset(filePath) : referCls.lookupKeyForAsset(filePath, pkgName);

		AssetFileDescriptor fileDescriptor = null;
		try {

            fileDescriptor = assetManager.openFd(key);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileDescriptor;
	}

}
