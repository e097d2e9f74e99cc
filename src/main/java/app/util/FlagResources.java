/*
 * Caches flag drawables and their resource ids under lowercase codes, mostly country codes plus
 * "auto" and "default". loadFlags fills both maps from the app's resources and must run before
 * either getter. Each getter falls back to the "default" entry for an unknown code. All three
 * methods are synchronized on the class, so a lookup through the getters never sees a half-filled
 * map.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagResources {

	/**
	 * Both maps use the same keys. Lookups are case-sensitive, so "US" misses "us" and falls back
	 * to "default".
	 */
	public static Map<String, Drawable> flagDrawables;
	public static Map<String, Integer> flagResIds;

	static {
		flagDrawables = new ConcurrentHashMap<String, Drawable>();
		flagResIds = new ConcurrentHashMap<String, Integer>();
	}

	public static synchronized Drawable getFlagDrawable(String code) {
		Drawable d = flagDrawables.get(code);
		// Before loadFlags has run, both this lookup and the fallback return null.
		if (d == null) {
			d = flagDrawables.get("default");
		}

		return d;
	}

	public static synchronized void loadFlags(Context ctx) {

		Resources rs = ctx.getResources();

		flagDrawables.put("auto", rs.getDrawable(R.id.textSpacerNoTitle));
		flagDrawables.put("us", rs.getDrawable(com.caberawitvpn.bukablokirgratis.R.drawable.flag_us));
		flagDrawables.put("ca", rs.getDrawable(R.id.title));
		flagDrawables.put("jp", rs.getDrawable(R.id.up));
		flagDrawables.put("hk", rs.getDrawable(R.id.uniform));
		flagDrawables.put("cn", rs.getDrawable(R.id.titleDividerNoCustom));
		flagDrawables.put("de", rs.getDrawable(R.id.title_template));
		flagDrawables.put("fr", rs.getDrawable(R.id.topPanel));
		flagDrawables.put("uk", rs.getDrawable(com.caberawitvpn.bukablokirgratis.R.drawable.flag_uk));
		flagDrawables.put("au", rs.getDrawable(R.id.textSpacerNoButtons));
		flagDrawables.put("nl", rs.getDrawable(com.caberawitvpn.bukablokirgratis.R.drawable.flag_nl));
		flagDrawables.put("ro", rs.getDrawable(R.id.wrap_content));
		flagDrawables.put("in", rs.getDrawable(R.id.unknown));
		flagDrawables.put("br", rs.getDrawable(R.id.time));
		flagDrawables.put("sgp", rs.getDrawable(com.caberawitvpn.bukablokirgratis.R.drawable.flag_sgp));
		flagDrawables.put("kr", rs.getDrawable(com.caberawitvpn.bukablokirgratis.R.drawable.flag_kr));
		flagDrawables.put("tw", rs.getDrawable(com.caberawitvpn.bukablokirgratis.R.drawable.flag_tw));

		// "default" is the fallback for both getters, so it must be loaded along with the other
		// codes.
		flagDrawables.put("default", rs.getDrawable(R.id.top));

		flagResIds.put("auto", R.id.textSpacerNoTitle);
		flagResIds.put("us", com.caberawitvpn.bukablokirgratis.R.drawable.flag_us);
		flagResIds.put("ca", R.id.title);
		flagResIds.put("jp", R.id.up);
		flagResIds.put("hk", R.id.uniform);
		flagResIds.put("cn", R.id.titleDividerNoCustom);

		flagResIds.put("de", R.id.title_template);
		flagResIds.put("fr", R.id.topPanel);
		flagResIds.put("uk", com.caberawitvpn.bukablokirgratis.R.drawable.flag_uk);
		flagResIds.put("au", R.id.textSpacerNoButtons);
		flagResIds.put("nl", com.caberawitvpn.bukablokirgratis.R.drawable.flag_nl);
		flagResIds.put("ro", R.id.wrap_content);
		flagResIds.put("in", R.id.unknown);
		flagResIds.put("br", R.id.time);
		flagResIds.put("sgp", com.caberawitvpn.bukablokirgratis.R.drawable.flag_sgp);
		flagResIds.put("kr", com.caberawitvpn.bukablokirgratis.R.drawable.flag_kr);
		flagResIds.put("tw", com.caberawitvpn.bukablokirgratis.R.drawable.flag_tw);

		flagResIds.put("default", R.id.top);
	}

	public static synchronized int getFlagResId(String code) {

		Integer id = flagResIds.get(code);

		if (id == null) {

			id = flagResIds.get("default");
		}

		// The method returns a primitive, so if loadFlags has not run, the null Integer throws
		// NullPointerException on unboxing.
		return id;
	}
}
