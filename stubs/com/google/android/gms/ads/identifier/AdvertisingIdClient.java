/*
 * Stand-in for Google Play services' advertising-id client (not the real library): a per-install
 * random id kept in SharedPreferences. setAvailable(false) makes it fail as it does on a device
 * without Play services.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	private static volatile boolean available = true;

	public static void setAvailable(boolean value) {
		available = value;
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		if (!available) {
			throw new IOException("Google Play services not available");
		}
		SharedPreferences prefs = context.getSharedPreferences("advertising_id_stub", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return new Info(id);
	}

	public static final class Info {
		private final String id;

		public Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
