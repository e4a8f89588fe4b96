/*
 * Reads identifier strings from content providers whose URI, column and method names come from
 * AIClient.a applied to int tables or to AIClient results. queryIdProvider calls a provider method
 * and keeps the id only when the returned code is 0. queryCursorValue runs one of two queries
 * chosen by columnId. Both methods return null when anything throws, and the static helpers
 * forward to them.
 */
package device.id;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import cn.shuzilm.core.AIClient;

public class ProviderIdReader {

	public final AIClient client;

	public Context context;
	/**
	 * Each table ends in 0 and is only passed to AIClient.a, whose result serves as a URI, a
	 * column name or a method name.
	 */
	public int[] uriTable = new int[]{246, 251, 243, 253, 157, 214, 251, 192, 215, 219, 212, 219, 198, 220, 215, 214, 251, 157, 192, 215, 214, 219, 196, 221, 192, 226, 214, 251, 156, 193, 223, 196, 156, 221, 196, 219, 196, 156, 223, 221, 209, 157, 157, 136, 198, 220, 215, 198, 220, 221, 209, 0};
	public int[] columnTable = new int[]{231, 234, 226, 236, 0};
	public int[] methodTable = new int[]{194, 207, 199, 201, 242, 227, 225, 0};

	public ProviderIdReader(AIClient client,Context context) {
		this.client = client;
		this.context = context;
	}

	/**
	 * Queries the id from the content provider.
	 */
	public final String queryIdProvider() {
		String id = null;
		try {
			Uri uri = Uri.parse(AIClient.a(this.client, AIClient.c()));
			Bundle data;
			// Above API 17 a ContentProviderClient is acquired; null means no provider was found
			// for the URI, so null is returned.
			if (Build.VERSION.SDK_INT > 17) {
				ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
				if (client == null) {
					return null;
				}
				data = client.call(AIClient.a(this.client,methodTable), null, null);
				// close exists from API 24, so older releases use release instead.
				if (Build.VERSION.SDK_INT >= 24) {
					client.close();
				} else {
					client.release();
				}
			} else {
				data = context.getContentResolver().call(uri, AIClient.a(this.client,methodTable), null, null);
			}
			if (data == null) {
				return null;
			}
			// A missing code key defaults to -1, so only an explicit 0 yields the id; for example,
			// code 1 returns null.
			int code = data.getInt("code", -1);
			if (code == 0) {
				id = data.getString("id");
			}
		} catch (Throwable ignore) {}
		return id;
	}

	public final String queryCursorValue(int columnId) {
		String value = null;
		Cursor cursor = null;
		try {
			// columnId 4 queries only above API 27 and otherwise leaves the cursor null. columnId
			// 5 queries the URI from AIClient.a() with the built column as the only selection
			// argument. Any other value returns null.
			if (columnId == 4){
				if (Build.VERSION.SDK_INT > 27) {
					Uri uri = Uri.parse(AIClient.a(this.client,uriTable));
					cursor = context.getContentResolver().query(uri, null, null, null, null);
				}
			} else if (columnId == 5){
				Uri uri = Uri.parse(AIClient.a(this.client,AIClient.a()));
				String column = AIClient.a(this.client, columnTable);
				cursor = context.getContentResolver().query(uri, null, null, new String[]{column}, null);
			}
			if (cursor != null){
				if (!cursor.isClosed()){
					if (cursor.moveToNext()){
						// Only the first row's value column is read; if the column is missing,
						// getColumnIndex gives -1 and any resulting exception ends in null.
						value = cursor.getString(cursor.getColumnIndex("value"));
					}
					cursor.close();
				}
			}
		} catch (Throwable ignore) {
		}
		return value;
	}

	/**
	 * Static forwarders, so a caller holding only a reader reaches both queries.
	 */
	public static String readIdentity(ProviderIdReader reader){
		return reader.queryIdProvider();
	}

	public static String readValueOf(ProviderIdReader reader,int val){
		return reader.queryCursorValue(val);
	}
}
