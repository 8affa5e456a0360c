package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchKeepsItsIntentAndStartsTheGame() {
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("from", "launcher");
		MyActivity activity = Robolectric.buildActivity(MyActivity.class, launch).setup().get();
		assertSame(activity, MyActivity.instance);
		assertEquals("launcher", activity.getMyIntent().getStringExtra("from"));
		assertEquals(MyActivity.START_CLASS_NAME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedStartShowsToast() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Robolectric.buildActivity(MyActivity.class).setup();
		assertEquals("Exception", ShadowToast.getTextOfLatestToast());
	}
}
