/*
 * Each test starts from resetDevice with SIM operator 46000 and checks one call against the config
 * flags or the operator: native library loading, the about and more-game flags, more-game and
 * exit, music and the channel id.
 */
package com.xy.allpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xy.allpay.util.MmCidProvider;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calls a game makes besides init and chargePage.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.resetDevice();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void applicationLoadsTheNativeLibraryOnlyWhenConfigAsks() throws Exception {
		ALLPayApplication app = (ALLPayApplication) RuntimeEnvironment.getApplication();
		assertNull(app.skymobiApp);
		// Without isLoadLibrary nothing is loaded; with it the load is tried and, as Robolectric
		// has no native library, throws UnsatisfiedLinkError.
		app.loadNativeLib();
		SdkTestSupport.setAssetConfig("isLoadLibrary", "true");
		try {
			assertThrows(UnsatisfiedLinkError.class, app::loadNativeLib);
		} finally {
			// the next test's application starts before its own reset
			SdkTestSupport.setAssetConfig("isLoadLibrary", "false");
		}
	}

	@Test
	public void aboutAndMoreGameButtonsFollowConfig() throws Exception {
		// Both flags read true with the reset config and then follow the overridden keys.
		assertTrue(ALLPay.isShowAbout(activity));
		assertTrue(ALLPay.isShowMoreGame(activity));
		SdkTestSupport.setAssetConfig("isShowAbout", "false");
		SdkTestSupport.setAssetConfig("isShowMoreGame", "false");
		assertFalse(ALLPay.isShowAbout(activity));
		assertFalse(ALLPay.isShowMoreGame(activity));
	}

	@Test
	public void moreGameGoesToTheCarriersChannel() {
		// Operator 46003 routes more-game to Egame and leaves the activity open; with 46000 Egame
		// is not called again and the activity is finished instead.
		SdkTestSupport.setSimOperator("46003");
		ALLPay.moreGame(activity);
		assertEquals(1, EgamePay.getMoreGameCount());
		assertFalse(activity.isFinishing());

		SdkTestSupport.setSimOperator("46000");
		ALLPay.moreGame(activity);
		assertEquals(1, EgamePay.getMoreGameCount());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitWithChinaMobileAndIsExitFinishesWithoutTheMissingChannel() throws Exception {
		// With isExit set, onExit finishes the activity on this SIM.
		SdkTestSupport.setAssetConfig("isExit", "true");
		ALLPay.onExit(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void musicIsEnabledWithoutTheChinaMobileGameChannel() {
		assertTrue(ALLPay.isMusicEnabled());
	}

	@Test
	public void mmChannelComesFromTheShippedMmiapXml() {
		assertEquals("2200150541", MmCidProvider.getChannel(activity));
	}
}
