/*
 * Robolectric tests of the question screen. Each test reaches it through open: that sets the heart
 * count in prefs "PrefGold" under key "Gold", clears the previous stage, taps the grid and builds
 * ResultActivity from the intent the list started. Tests then drive answers, the timer and the
 * recharge dialog. They read hearts back from both the screen and the prefs, and ad calls from the
 * TnkSession log tag.
 */
package com.torveren.catfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tnkfactory.ad.TnkSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens the question the way the stage list does, with that many hearts stored (-1: none). */
	private ActivityController<ResultActivity> open(int position, int hearts) {
		SharedPreferences.Editor gold = app.getSharedPreferences("PrefGold", Context.MODE_PRIVATE).edit();
		(hearts < 0 ? gold.remove("Gold") : gold.putInt("Gold", hearts)).commit();
		// Position 0 is always unlocked. Any other position needs the stage before it cleared, or
		// the tap would show a toast instead of starting ResultActivity.
		if (position > 0) {
			ListActivityTest.clear(position - 1);
		}
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		((GridView) list.findViewById(R.id.grid_view)).performItemClick(null, position, position);
		return Robolectric.buildActivity(ResultActivity.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	private int savedHearts() {
		return app.getSharedPreferences("PrefGold", Context.MODE_PRIVATE).getInt("Gold", -1);
	}

	private static String text(ResultActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the real-time timer tick for a while and delivers the ticks to the main looper. */
	private static void runTimer(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 10) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void idle(long millis) {
		// Advances the looper's fake clock, running postDelayed work that falls due within millis,
		// without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static AlertDialog dialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A dismissed dialog counts as none, so tests can check that a dialog closed.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static List<String> adLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TnkSession")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void screenShowsNumberHeartsAndDrainingBar() throws Exception {
		ResultActivity activity = open(4, -1).get();
		// Position 4 is shown one-based, as 5/300.
		assertEquals("5/300", text(activity, R.id.text_number));
		assertEquals("300", text(activity, R.id.heart_number));
		ProgressBar bar = activity.findViewById(R.id.prograss_bar);
		assertEquals(1000, bar.getMax());
		runTimer(100);
		// After about 100 ms of real ticks, the bar has drained below its max of 1000 but not
		// emptied.
		assertTrue(bar.getProgress() < 1000 && bar.getProgress() > 0);
	}

	@Test
	public void rightAnswerRevealsSavesAndOpensNext() {
		ResultActivity activity = open(0, 300).get();
		activity.findViewById(R.id.btn_succ).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_question).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_fail).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_succ).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_result).getVisibility());

		// Delays run on the fake clock. At 1900 ms the result layout shows, by 2500 ms stage 0 is
		// saved as cleared, and by 3500 ms stage 1 opens and this screen finishes.
		idle(1900);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_result).getVisibility());
		idle(600);
		assertTrue(app.getSharedPreferences("PrefName", Context.MODE_PRIVATE).getBoolean(Datas.SAVE_NAME[0], false));
		assertNull(shadowOf(activity).getNextStartedActivity());
		idle(1000);
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("mPositionNumber", -1));
		assertTrue(activity.isFinishing());

		// Position 299 is the last stage, so a right answer finishes the screen without opening
		// another.
		activity = open(299, 300).get();
		activity.findViewById(R.id.btn_succ).performClick();
		idle(5000);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rightAnswerWithoutHeartsOffersRecharge() {
		// With zero hearts, a right answer shows the recharge dialog instead of revealing the
		// answer, and the timer stays stopped.
		ResultActivity activity = open(0, 0).get();
		activity.findViewById(R.id.btn_succ).performClick();
		assertNotNull(dialog());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_question).getVisibility());
		assertNull(activity.timer);
	}

	@Test
	public void wrongAnswerTakesTwentyHeartsAndOffersRechargeAtZero() {
		// Each wrong answer takes 20 hearts. Going from 40 to 20 keeps play going, while going
		// from 20 to 0 stops the timer and offers recharge.
		ResultActivity activity = open(0, 40).get();
		View fail = activity.findViewById(R.id.btn_fail);
		fail.performClick();
		assertEquals("20", text(activity, R.id.heart_number));
		assertEquals(20, savedHearts());
		assertNull(dialog());
		assertNotNull(activity.timer);

		fail.performClick();
		assertEquals(0, savedHearts());
		assertNotNull(dialog());
		assertNull(activity.timer);
	}

	@Test
	public void timeOutTakesTwentyHeartsOnceOrOffersRecharge() throws Exception {
		ResultActivity activity = open(0, 300).get();
		((ProgressBar) activity.findViewById(R.id.prograss_bar)).setProgress(3);
		runTimer(300);
		// The timeout charges 20 exactly once, 300 down to 280, and stops the timer instead of
		// charging again.
		assertEquals(280, savedHearts());
		assertEquals("280", text(activity, R.id.heart_number));
		assertNull(activity.timer);
		assertNull(dialog());

		// At zero hearts, a timeout offers recharge and the count stays at 0 rather than going
		// negative.
		activity = open(0, 0).get();
		((ProgressBar) activity.findViewById(R.id.prograss_bar)).setProgress(3);
		runTimer(300);
		assertNotNull(dialog());
		assertEquals(0, savedHearts());
	}

	@Test
	public void rechargeDialogYesOpensAdListAndNoRestartsTimer() {
		ResultActivity activity = open(0, 0).get();
		View fail = activity.findViewById(R.id.btn_fail);
		fail.performClick();
		// The positive button opens the TnkSession ad list, which shows up as a showAdList line in
		// the log.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(adLog().contains("showAdList 무료충전소"));

		// Another wrong answer at zero again stops the timer; the negative button then closes the
		// dialog and restarts it.
		fail.performClick();
		assertNull(activity.timer);
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(dialog());
		assertNotNull(activity.timer);
	}

	@Test
	public void freeRechargeAddsEarnedPointsAndSpendsThem() {
		ActivityController<ResultActivity> controller = open(0, 300);
		ResultActivity activity = controller.get();
		// The free-recharge button opens the ad list and stops the timer while the user is away.
		activity.findViewById(R.id.layout_btn).performClick();
		assertTrue(adLog().contains("showAdList 무료충전소"));
		assertNull(activity.timer);

		// On resume, the 50 earned points raise hearts from 300 to 350, are saved, and are spent
		// through purchaseItem; the timer restarts.
		TnkSession.setPoint(50);
		controller.pause().resume();
		assertEquals("350", text(activity, R.id.heart_number));
		assertEquals(350, savedHearts());
		assertTrue(adLog().contains("purchaseItem item.00001 50"));
		assertNotNull(activity.timer);
	}

	@Test
	public void questionStartSignsInWithDeviceId() {
		// Opening a question signs in to TnkSession with the telephony device id, calling
		// setUserName before applicationStarted.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
		open(0, 300);
		List<String> log = adLog();
		assertEquals("setUserName 490154203237518", log.get(0));
		assertEquals("applicationStarted 490154203237518", log.get(1));
	}

	@Test
	public void userNameHashesGoogleAccountElseStoredIdElseWifiMac() {
		ResultActivity activity = open(0, 300).get();
		// Without a Google account or a stored id, getUuid falls back to "wf" plus the Wi-Fi MAC,
		// and the user name is that string's MD5 hash.
		String byMac = "wf" + ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		assertEquals(byMac, ResultActivity.getUuid(activity));
		assertEquals(activity.getMD5Hash(byMac), activity.getTnkUserName(activity));

		// An ADID stored in prefs "LibUtils" takes precedence over the MAC; the expected name is a
		// fixed hash.
		app.getSharedPreferences("LibUtils", Context.MODE_PRIVATE).edit().putString("ADID", "stored-adid").commit();
		assertEquals("561f5c59f22fa05b9cda56d6c5753118", activity.getTnkUserName(activity));

		// Only the account of type com.google is used, and it takes precedence over the stored id.
		shadowOf(AccountManager.get(app)).addAccount(new Account("other@example.com", "com.other"));
		shadowOf(AccountManager.get(app)).addAccount(new Account("cat@example.com", "com.google"));
		assertEquals("af724f5ab7812193cf54efd16268b7f6", activity.getTnkUserName(activity));
	}

	@Test
	public void leavingCancelsTimerAndRecyclesViews() {
		ActivityController<ResultActivity> controller = open(0, 300);
		ImageView question = controller.get().findViewById(R.id.img_question);
		assertNotNull(question.getDrawable());
		// Destroying cancels and clears the timer and recycles the views, so the question image
		// loses its drawable.
		controller.pause().stop().destroy();
		assertNull(controller.get().timer);
		assertNull(question.getDrawable());
	}
}
