/*
 * Adapts a DUService to the DeviceApi methods by forwarding each call to a static DUHelper method.
 * Where the helper needs it, DUService.a(service) is passed. Every method catches Exception and
 * prints its stack trace. When the helper throws, the fallback is 0 for int results, an empty
 * HashMap for maps and an empty string for readString; void methods simply return.
 */
package device.id;

import cn.shuzilm.core.DUHelper;
import cn.shuzilm.core.DUService;

import java.util.HashMap;
import java.util.Map;

public class DeviceClient extends DeviceApi {

	public final DUService service;

	public DeviceClient(DUService dService) {
		service = dService;
	}

	@Override
	public int readCode(String key0, String key1) {
		try {
			return DUHelper.b(key0, key1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Map fetchMapAsync(String key0, String key1, DUListener listener) {
		Map idMap = new HashMap<>();
		try {
			// A null from the helper is returned as null; the empty map survives only when the
			// helper throws.
			idMap = DUHelper.a(DUService.a(service), key0, key1, 1, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idMap;
	}

	@Override
	public Map fetchMap(String key0, String key1, String extraData) {
		Map idMap = new HashMap<>();
		try {
			// The cast fixes the parameter type of the null argument for overload resolution.
			idMap = DUHelper.a(DUService.a(service), key0, key1, extraData, 0, (DUListener) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idMap;
	}

	@Override
	public Map fetchMapWithListener(String key0, String key1, String extraData,
			DUListener listener) {
		Map idMap = new HashMap<>();
		try {
			idMap = DUHelper.a(DUService.a(service), key0, key1, extraData, 1, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idMap;
	}

	@Override
	public void registerListener(DUListener listener) {
		try {
			DUHelper.a(DUService.a(service), listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String readString(String key0, String key1) {
		try {
			return DUHelper.d(DUService.a(service), key0, key1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void setValue(String key0, String key1) {
		try {
			DUHelper.f(DUService.a(service), key0, key1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearValue(String key0, String key1) {
		try {
			DUHelper.e(DUService.a(service), key0, key1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like readCode, this passes no service to the helper, and it reports 0 on failure.
	 */
	@Override
	public int readCounter(String key0, String key1) {
		try {
			return DUHelper.c(key0, key1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
