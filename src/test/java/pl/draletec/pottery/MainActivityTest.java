/*
 * Drives MainActivity under Robolectric with the stub SDK and UnityPlayer classes, and judges it
 * from outside. It reads what UnityPlayer logged (sent) and what Wrapper and WrapperAd logged
 * (asked), along with toasts, the window's system UI flags and the "MinimetroData" preferences.
 * start keeps the controller so that a test can drive later lifecycle steps. Before the call they
 * should answer, a test picks the stub's answers with payNextPurchase, cancelNextPurchase,
 * failNextLogin, setGiftCode or loadVideo. Delayed work is reached either by moving the looper
 * clock with idleFor or by sleeping in real time and then idling.
 */
package pl.draletec.pottery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.view.View;

import com.east2west.east2westsdk.Const;
import com.east2west.east2westsdk.Wrapper;
import com.east2west.east2westsdk.WrapperAd;
import com.unity3d.player.UnityPlayer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This is the only message Unity gets on a plain start. Tests compare the whole sent list, so
	 * any extra message fails them.
	 */
	private static final String INITIALISED = "ChinaIABManager.OnInitialized()";
	/**
	 * This is what the Wrapper stub logs for login(LOGIN_HUAWEI_REQUIRED), so counting it counts
	 * login attempts.
	 */
	private static final String LOGIN = "login LOGIN_HUAWEI_REQUIRED";

	private ActivityController<MainActivity> controller;

	private MainActivity start() {
		// setup runs create, start, postCreate and resume and makes the activity visible. The idle
		// after it runs whatever was posted to the main looper in the meantime.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		// Runs only tasks that are already due; tasks posted with a delay stay queued until the
		// looper clock moves on.
		shadowOf(getMainLooper()).idle();
	}

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		// Messages come in the order they were logged, from the whole test so far.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	// What Unity was sent.
	private static List<String> sent() {
		return logged(UnityPlayer.TAG);
	}

	// What the SDK stand-ins were asked.
	private static List<String> asked() {
		return logged(Wrapper.TAG);
	}

	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MinimetroData", Context.MODE_PRIVATE);
	}

	@Test
	public void startInitialisesTheSdkTellsUnityHidesTheBarsAndSetsTheFlag() {
		MainActivity activity = start();
		assertTrue(asked().contains("Initialise"));
		assertEquals(List.of(INITIALISED), sent());
		View decor = activity.getWindow().getDecorView();
		// assertEquals also fails if any flag other than these three is set.
		int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		assertEquals(hidden, decor.getSystemUiVisibility());
		// Clearing the flags and then pausing and resuming checks that the flags are set again on
		// resume, not only at start.
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		controller.pause().resume();
		assertEquals(hidden, decor.getSystemUiVisibility());
		assertEquals("seted", preferences().getString("IsSetTDData", null));
	}

	@Test
	public void startKeepsAFlagThatIsAlreadyWritten() {
		// commit writes synchronously, so the value is stored before the activity reads it.
		preferences().edit().putString("IsSetTDData", "kept").commit();
		start();
		assertEquals("kept", preferences().getString("IsSetTDData", null));
	}

	@Test
	public void licenceRefusalInitialisesAgainAndLicensedSuccessIsNeverSent() {
		start();
		// Moving the clock by LICENSE_CHECK_MILLIS runs the stub's delayed licence refusal, and
		// the activity answers with a second Initialise.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Wrapper.LICENSE_CHECK_MILLIS));
		assertEquals(2, Collections.frequency(asked(), "Initialise"));
		assertFalse(sent().contains("InteractiveManager.LicensedSuccess()"));
	}

	@Test
	public void eachPurchaseOverloadReachesTheSdkAndUnpaidIsFailed() {
		MainActivity activity = start();
		// The float overload sends the SDK only the index ("purchase 1201"). The String-price
		// overloads pass an item, and the stub logs only its index, name and price.
		activity.purchaseProduct("1201", "Coins", 6f);
		activity.purchaseProduct("1202", "Gems", "6");
		activity.purchaseProduct("1203", "Pack", "12", "user", "special", "samsung", "xiaomi");
		idle();
		assertTrue(asked().containsAll(List.of("purchase 1201", "purchase 1202 Gems 6", "purchase 1203 Pack 12")));
		// The stub answers each purchase as unpaid, so Unity gets one OnPurchaseFailed per call,
		// with its index, in call order.
		assertEquals(List.of(INITIALISED, "ChinaIABManager.OnPurchaseFailed(1201)",
				"ChinaIABManager.OnPurchaseFailed(1202)", "ChinaIABManager.OnPurchaseFailed(1203)"), sent());
	}

	@Test
	public void paidPurchaseIsSuccessAndClearsTheStoredId() {
		MainActivity activity = start();
		// The stub clears this flag after answering, so it covers only the next purchase.
		Wrapper.getInstance().payNextPurchase();
		activity.purchaseProduct("1203", "Pack", "12", "user", "special", "samsung", "xiaomi");
		idle();
		assertEquals(List.of(INITIALISED, "ChinaIABManager.OnPurchaseSuccess(1203)"), sent());
		assertEquals("", MainActivity._strProductId);
	}

	@Test
	public void cancelledPurchaseIsCanceled() {
		MainActivity activity = start();
		Wrapper.getInstance().cancelNextPurchase();
		activity.purchaseProduct("1201", "Coins", 6f);
		idle();
		assertEquals(List.of(INITIALISED, "ChinaIABManager.OnPurchaseCanceled(1201)"), sent());
	}

	@Test
	public void resultsWithoutItemOrIndexFallBackToTheStoredId() {
		MainActivity activity = start();
		activity.purchaseProduct("1203", "Pack", "12", "user", "special", "samsung", "xiaomi");
		idle();
		// The stub has already failed purchase 1203. The listener is then called directly with a
		// null item twice and with a blank index once. All of them report the stored 1203, so
		// neither a failure nor a cancel cleared it.
		activity._listener.onPurchaseFailedCallBack(null);
		activity._listener.onPurchaseCancelCallBack(null);
		Const.GameItem item = new Const.GameItem();
		item.index = "";
		activity._listener.onPurchaseSuccessCallBack(item);
		assertEquals(List.of(INITIALISED, "ChinaIABManager.OnPurchaseFailed(1203)",
				"ChinaIABManager.OnPurchaseFailed(1203)", "ChinaIABManager.OnPurchaseCanceled(1203)",
				"ChinaIABManager.OnPurchaseSuccess(1203)"), sent());
	}

	@Test
	public void successWithoutItemShowsTheSupportToastAndTellsUnityNothing() {
		MainActivity activity = start();
		// Unlike failure and cancel, a success with no item does not fall back to the stored id.
		// It only shows a toast.
		activity._listener.onPurchaseSuccessCallBack(null);
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("support@mail.example"));
		assertEquals(List.of(INITIALISED), sent());
	}

	@Test
	public void failedLoginIsTriedAgainOneAndAHalfSecondsLater() throws InterruptedException {
		MainActivity activity = start();
		// Only this login fails, because the stub clears the flag when it answers.
		Wrapper.getInstance().failNextLogin();
		activity.Login();
		idle();
		assertTrue(asked().containsAll(List.of(LOGIN, "supplementPurchase: no pending order")));
		// This waits in real time, not looper time. At 1.0 s there is still one login and by 1.8 s
		// there are two, so the retry falls between them.
		Thread.sleep(1000);
		idle();
		assertEquals(1, Collections.frequency(asked(), LOGIN));
		Thread.sleep(800);
		idle();
		assertEquals(2, Collections.frequency(asked(), LOGIN));
	}

	@Test
	public void cancelledAndInvalidLoginsAreTriedAgain() throws InterruptedException {
		MainActivity activity = start();
		// Login is never called here, so both counted logins are retries, one started by the
		// cancel and one by the invalid callback.
		activity._listener.onLoginCancelCallBack();
		activity._listener.onLoginInvalidCallBack();
		Thread.sleep(1800);
		idle();
		assertEquals(2, Collections.frequency(asked(), LOGIN));
	}

	@Test
	public void logoutReachesTheSdk() {
		start().Logout();
		idle();
		assertTrue(asked().contains("logout"));
	}

	@Test
	public void exitGameFinishesTheActivity() {
		MainActivity activity = start();
		activity.ExitGame();
		idle();
		// isFinishing is true once finish has been called, before the activity is destroyed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void giftCodeSuccessSendsCodeAndGoodsId() {
		MainActivity activity = start();
		// The stub hands over this code once and then forgets it. Unity gets the code and the
		// goods id joined by a comma.
		Wrapper.getInstance().setGiftCode("GIFT7", "88");
		activity.Exchange();
		idle();
		assertEquals(List.of(INITIALISED, "InteractiveManager.ExchangeSuccess(GIFT7,88)"), sent());
	}

	@Test
	public void giftCodeFailureShowsCodeAndMessage() {
		// With no code set, the stub refuses with "404" and "no gift code". The toast ends with
		// both, separated by two spaces.
		start().Exchange();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("404  errMsg:no gift code"));
	}

	@Test
	public void adsShowTheInterstitialAndTellUnityTheVideoResult() {
		MainActivity activity = start();
		activity.ShowInsert();
		// No video has been loaded yet, so the next ShowRewardVideo reports fail to Unity.
		assertFalse(activity.IsVideoReady());
		activity.ShowRewardVideo();
		idle();
		// loadVideo makes one video ready; showing it uses it up.
		WrapperAd.getInstance().loadVideo();
		assertTrue(activity.IsVideoReady());
		activity.ShowRewardVideo();
		idle();
		assertTrue(asked().contains("showInterstitialAd"));
		assertEquals(List.of(INITIALISED, "InteractiveManager.showVideoCallBack(fail)",
				"InteractiveManager.showVideoCallBack(sucess)"), sent());
	}

	@Test
	public void messagesShowToasts() {
		MainActivity activity = start();
		activity.Message("hello");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		MainActivity.showToast("again");
		idle();
		assertEquals("again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelAndDeviceInfoComeFromTheManifestAndTheSim() {
		// The SIM name is set on the shadow before start so that the activity finds it.
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSimOperatorName("Operator");
		MainActivity activity = start();
		// 1001 comes back twice: as the String from getChannelID (the UMENG_CHANNEL meta-data, see
		// the next test) and as the int from getChannelId (CHANNEL_ID).
		assertEquals("1001", activity.getChannelID());
		assertEquals("east2west", activity.getExtSDKName());
		assertEquals("Operator", activity.getSimOperatorName());
		assertEquals(1001, activity.getChannelId());
		assertEquals(2001, activity.getCnChannelId());
		assertEquals("1.0", activity.getVersion());
		assertSame(activity, MainActivity.getInstance());
	}

	@Test
	public void getChannelIDRemovesEveryChannel() {
		MainActivity activity = start();
		// This changes the meta-data that Robolectric's package manager serves after start, so
		// getChannelID must read it on each call. Every "channel" is removed: "channel12channel3"
		// gives "123".
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", "channel12channel3");
		assertEquals("123", activity.getChannelID());
	}

	@Test
	public void orderIdsCarryTheDateAndTwentyFourHourTimeAndDiffer() {
		MainActivity activity = start();
		TimeZone zone = TimeZone.getDefault();
		// A zone where it is now afternoon, so that a 12-hour clock would show.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset makes local time about 15:00. With UTC hour 9 it is (15 − 9) × 3600000 =
		// 21600000 ms, six hours ahead; with UTC hour 20 it is five hours behind. A 12-hour clock
		// would then print 03 where HH prints 15.
		TimeZone.setDefault(new SimpleTimeZone((15 - utcHour) * 3600000, "afternoon"));
		try {
			// Reading the time before and after the call keeps a change of hour between them from
			// failing the test.
			String before = new SimpleDateFormat("yyyyMMddHH").format(new Date());
			String id = activity.getCpOrederId();
			String after = new SimpleDateFormat("yyyyMMddHH").format(new Date());
			// The id must be exactly 22 digits, and its first ten must be the yyyyMMddHH compared
			// below.
			assertTrue(id, id.matches("[0-9]{22}"));
			assertTrue(id, id.startsWith(before) || id.startsWith(after));
			assertNotEquals(id, activity.getCpOrederId());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void rsaSignMakesASignatureThatVerifiesOrNull() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// For an RSA private key, getEncoded gives PKCS#8 DER, which is then passed in as Base64.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String key = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
		String signed = MainActivity.rsaSign("order=1", key);
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update("order=1".getBytes("UTF-8"));
		// The MIME decoder skips line breaks, so the signature may come back wrapped over several
		// lines.
		assertTrue(verifier.verify(Base64.getMimeDecoder().decode(signed)));
		// A null text, a null key or a key that doesn't parse all give null instead of an
		// exception.
		assertNull(MainActivity.rsaSign(null, key));
		assertNull(MainActivity.rsaSign("order=1", null));
		assertNull(MainActivity.rsaSign("order=1", "bm90IGEga2V5"));
	}

	@Test
	public void lifecycleIsHandedOnToTheSdk() {
		MainActivity activity = start();
		controller.pause().stop().restart().resume().newIntent(new Intent());
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		// The orientation is flipped so that the configuration really changes.
		config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		// This is called directly; the -1 in the expected log is Activity.RESULT_OK.
		activity.onActivityResult(5, Activity.RESULT_OK, null);
		activity.onRequestPermissionsResult(7, new String[0], new int[0]);
		controller.pause().stop().destroy();
		// containsAll checks only that each call is present, not their order or how often they
		// occur.
		assertTrue(asked().containsAll(List.of("onPause", "onStop", "onRestart", "onResume", "onNewIntent",
				"onConfigurationChanged", "onActivityResult 5 -1", "onRequestPermissionsResult 7", "onDestroy")));
	}
}
