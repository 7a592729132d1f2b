/*
 * Registered as a Robolectric shadow of Activity. getParent reads Activity's private mParent field
 * by reflection; LocalActivityManager sets that field for embedded activities, and it stays null
 * for top-level ones.
 */
package com.sellalin;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: Robolectric's ShadowActivity answers getParent() with null for activities that a
 * LocalActivityManager embeds; this one answers the real parent, as Android does.
 */
@Implements(Activity.class)
public class EmbeddedActivityShadow extends ShadowActivity {

	@RealObject
	private Activity realActivity;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
