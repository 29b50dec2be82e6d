/*
 * Shows one of 300 quiz screens and runs a countdown bar that a Timer drains by one unit every 10
 * ms from 1000. The "mPositionNumber" intent extra indexes the XML layout table to pick the
 * screen. Hearts are stored under "Gold" in the PrefGold preferences, default 300; a wrong answer
 * or a timeout deducts 20. A correct answer plays a scale animation and then a slide animation,
 * marks the question solved in PrefName, and after one second replaces this activity with a new
 * one for the next index. When hearts are at or below zero, a dialog offers the TnkSession ad
 * list, and onResume later credits the points earned there; timer and timerTask are shared by
 * startTimerThread, stopTimer and onDestroy.
 */
package com.torveren.catfind;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkSession;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick serves all three clickable views: the two answer buttons and the charge area.
 */
public class ResultActivity extends Activity implements View.OnClickListener{

	private Button btnFail, btnOk ;
	private RelativeLayout layoutResult ;
	private TextView textNumber;
	private ImageView imgResult , imgQuestion;
	private ArrayList<ImageView> arImgHeart = new ArrayList<ImageView>();
	private TextView heartNumber;
	private LinearLayout layoutBtn;

	/**
	 * Boxed result of TnkSession.queryPoint, cast directly from the callback's Object.
	 */
	Integer point;
	/**
	 * In-memory copy of the stored heart count, refreshed by onQuizDataSetting, pointSave and
	 * pointMinus and compared against zero before deciding whether to show goldPage.
	 */
	int tnPoint;
	ProgressBar prog = null;

	Timer timer = null;
	TimerTask timerTask = null;

	/**
	 * onClick reacts to taps only while this is true.
	 */
	private boolean aOnOff = true;
	private boolean mTimeoutOnOff = true;
	private boolean mTimerOnOff = false;
	private boolean mClickOnOff = true;
	private boolean aClickOnOff = true;
	/**
	 * False on the first onQuizDataSetting call from onCreate, so opening a question only reads
	 * hearts; the fail button and the timeout set it true so the next call deducts.
	 */
	private boolean mGoldOnOff = false ;
	private boolean mExiOnOff = true;
	private boolean mOverlap = true;
	/**
	 * Set when the ad list is opened, so the following onResume restarts the timer and collects
	 * points exactly once before clearing it.
	 */
	private boolean  Tnk_ON_OFF = false;
	private boolean mHint_ON_OFF = true;
	private boolean mAniOnOff = true;

	/**
	 * Indexed by mPositionNumber in the range 0 to 299, e.g. 0 selects activity_result1 and 299
	 * selects activity_result300; any other index throws in setContentView.
	 */
	int[] XML = {
			R.layout.activity_result1, R.layout.activity_result2, R.layout.activity_result3 , R.layout.activity_result4, R.layout.activity_result5,
			R.layout.activity_result6, R.layout.activity_result7, R.layout.activity_result8 , R.layout.activity_result9, R.layout.activity_result10,
			R.layout.activity_result11, R.layout.activity_result12, R.layout.activity_result13 , R.layout.activity_result14, R.layout.activity_result15,
			R.layout.activity_result16, R.layout.activity_result17, R.layout.activity_result18 , R.layout.activity_result19, R.layout.activity_result20,
			R.layout.activity_result21, R.layout.activity_result22, R.layout.activity_result23 , R.layout.activity_result24, R.layout.activity_result25,
			R.layout.activity_result26, R.layout.activity_result27, R.layout.activity_result28 , R.layout.activity_result29, R.layout.activity_result30,
			R.layout.activity_result31, R.layout.activity_result32, R.layout.activity_result33 , R.layout.activity_result34, R.layout.activity_result35,
			R.layout.activity_result36, R.layout.activity_result37, R.layout.activity_result38 , R.layout.activity_result39, R.layout.activity_result40,
			R.layout.activity_result41, R.layout.activity_result42, R.layout.activity_result43 , R.layout.activity_result44, R.layout.activity_result45,
			R.layout.activity_result46, R.layout.activity_result47, R.layout.activity_result48 , R.layout.activity_result49, R.layout.activity_result50,
			R.layout.activity_result51, R.layout.activity_result52, R.layout.activity_result53 , R.layout.activity_result54, R.layout.activity_result55,
			R.layout.activity_result56, R.layout.activity_result57, R.layout.activity_result58 , R.layout.activity_result59, R.layout.activity_result60,
			R.layout.activity_result61, R.layout.activity_result62, R.layout.activity_result63 , R.layout.activity_result64, R.layout.activity_result65,
			R.layout.activity_result66, R.layout.activity_result67, R.layout.activity_result68 , R.layout.activity_result69, R.layout.activity_result70,
			R.layout.activity_result71, R.layout.activity_result72, R.layout.activity_result73 , R.layout.activity_result74, R.layout.activity_result75,
			R.layout.activity_result76, R.layout.activity_result77, R.layout.activity_result78 , R.layout.activity_result79, R.layout.activity_result80,
			R.layout.activity_result81, R.layout.activity_result82, R.layout.activity_result83 , R.layout.activity_result84, R.layout.activity_result85,
			R.layout.activity_result86, R.layout.activity_result87, R.layout.activity_result88 , R.layout.activity_result89, R.layout.activity_result90,
			R.layout.activity_result91, R.layout.activity_result92, R.layout.activity_result93 , R.layout.activity_result94, R.layout.activity_result95,
			R.layout.activity_result96, R.layout.activity_result97, R.layout.activity_result98 , R.layout.activity_result99, R.layout.activity_result100,
			R.layout.activity_result101, R.layout.activity_result102, R.layout.activity_result103 , R.layout.activity_result104, R.layout.activity_result105,
			R.layout.activity_result106, R.layout.activity_result107, R.layout.activity_result108 , R.layout.activity_result109, R.layout.activity_result110,
			R.layout.activity_result111, R.layout.activity_result112, R.layout.activity_result113 , R.layout.activity_result114, R.layout.activity_result115,
			R.layout.activity_result116, R.layout.activity_result117, R.layout.activity_result118 , R.layout.activity_result119, R.layout.activity_result120,
			R.layout.activity_result121, R.layout.activity_result122, R.layout.activity_result123 , R.layout.activity_result124, R.layout.activity_result125,
			R.layout.activity_result126, R.layout.activity_result127, R.layout.activity_result128 , R.layout.activity_result129, R.layout.activity_result130,
			R.layout.activity_result131, R.layout.activity_result132, R.layout.activity_result133 , R.layout.activity_result134, R.layout.activity_result135,
			R.layout.activity_result136, R.layout.activity_result137, R.layout.activity_result138 , R.layout.activity_result139, R.layout.activity_result140,
			R.layout.activity_result141, R.layout.activity_result142, R.layout.activity_result143 , R.layout.activity_result144, R.layout.activity_result145,
			R.layout.activity_result146, R.layout.activity_result147, R.layout.activity_result148 , R.layout.activity_result149, R.layout.activity_result150,
			R.layout.activity_result151, R.layout.activity_result152, R.layout.activity_result153 , R.layout.activity_result154, R.layout.activity_result155,
			R.layout.activity_result156, R.layout.activity_result157, R.layout.activity_result158 , R.layout.activity_result159, R.layout.activity_result160,
			R.layout.activity_result161, R.layout.activity_result162, R.layout.activity_result163 , R.layout.activity_result164, R.layout.activity_result165,
			R.layout.activity_result166, R.layout.activity_result167, R.layout.activity_result168 , R.layout.activity_result169, R.layout.activity_result170,
			R.layout.activity_result171, R.layout.activity_result172, R.layout.activity_result173 , R.layout.activity_result174, R.layout.activity_result175,
			R.layout.activity_result176, R.layout.activity_result177, R.layout.activity_result178 , R.layout.activity_result179, R.layout.activity_result180,
			R.layout.activity_result181, R.layout.activity_result182, R.layout.activity_result183 , R.layout.activity_result184, R.layout.activity_result185,
			R.layout.activity_result186, R.layout.activity_result187, R.layout.activity_result188 , R.layout.activity_result189, R.layout.activity_result190,
			R.layout.activity_result191, R.layout.activity_result192, R.layout.activity_result193 , R.layout.activity_result194, R.layout.activity_result195,
			R.layout.activity_result196, R.layout.activity_result197, R.layout.activity_result198 , R.layout.activity_result199, R.layout.activity_result200,
			R.layout.activity_result201, R.layout.activity_result202, R.layout.activity_result203 , R.layout.activity_result204, R.layout.activity_result205,
			R.layout.activity_result206, R.layout.activity_result207, R.layout.activity_result208 , R.layout.activity_result209, R.layout.activity_result210,
			R.layout.activity_result211, R.layout.activity_result212, R.layout.activity_result213 , R.layout.activity_result214, R.layout.activity_result215,
			R.layout.activity_result216, R.layout.activity_result217, R.layout.activity_result218 , R.layout.activity_result219, R.layout.activity_result220,
			R.layout.activity_result221, R.layout.activity_result222, R.layout.activity_result223 , R.layout.activity_result224, R.layout.activity_result225,
			R.layout.activity_result226, R.layout.activity_result227, R.layout.activity_result228 , R.layout.activity_result229, R.layout.activity_result230,
			R.layout.activity_result231, R.layout.activity_result232, R.layout.activity_result233 , R.layout.activity_result234, R.layout.activity_result235,
			R.layout.activity_result236, R.layout.activity_result237, R.layout.activity_result238 , R.layout.activity_result239, R.layout.activity_result240,
			R.layout.activity_result241, R.layout.activity_result242, R.layout.activity_result243 , R.layout.activity_result244, R.layout.activity_result245,
			R.layout.activity_result246, R.layout.activity_result247, R.layout.activity_result248 , R.layout.activity_result249, R.layout.activity_result250,
			R.layout.activity_result251, R.layout.activity_result252, R.layout.activity_result253 , R.layout.activity_result254, R.layout.activity_result255,
			R.layout.activity_result256, R.layout.activity_result257, R.layout.activity_result258 , R.layout.activity_result259, R.layout.activity_result260,
			R.layout.activity_result261, R.layout.activity_result262, R.layout.activity_result263 , R.layout.activity_result264, R.layout.activity_result265,
			R.layout.activity_result266, R.layout.activity_result267, R.layout.activity_result268 , R.layout.activity_result269, R.layout.activity_result270,
			R.layout.activity_result271, R.layout.activity_result272, R.layout.activity_result273 , R.layout.activity_result274, R.layout.activity_result275,
			R.layout.activity_result276, R.layout.activity_result277, R.layout.activity_result278 , R.layout.activity_result279, R.layout.activity_result280,
			R.layout.activity_result281, R.layout.activity_result282, R.layout.activity_result283 , R.layout.activity_result284, R.layout.activity_result285,
			R.layout.activity_result286, R.layout.activity_result287, R.layout.activity_result288 , R.layout.activity_result289, R.layout.activity_result290,
			R.layout.activity_result291, R.layout.activity_result292, R.layout.activity_result293 , R.layout.activity_result294, R.layout.activity_result295,
			R.layout.activity_result296, R.layout.activity_result297, R.layout.activity_result298, R.layout.activity_result299, R.layout.activity_result300,
	} ;
	/**
	 * Zero when the intent carries no extra, which opens the first question.
	 */
	int mPositionNumber = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = getIntent();
		mPositionNumber = it.getIntExtra("mPositionNumber", 0);
		Log.d("AAA","mPositionNumber+"+mPositionNumber);
		// Must run before the findViewById calls below, since every view is looked up in this
		// layout, so each of the 300 layouts needs all those ids.
		setContentView(XML[mPositionNumber]);

		// The telephony device identifier becomes the TnkSession user name before the session is
		// started.
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		String user = telephony.getDeviceId();
		TnkSession.setUserName(this, user);
		TnkSession.applicationStarted(this);

		prog = findViewById(R.id.prograss_bar);
		btnFail = findViewById(R.id.btn_fail);
		btnOk = findViewById(R.id.btn_succ);
		layoutResult = findViewById(R.id.layout_result);
		textNumber = findViewById(R.id.text_number);
		imgResult = findViewById(R.id.img_result);
		imgQuestion = findViewById(R.id.img_question);
		heartNumber = findViewById(R.id.heart_number);
		layoutBtn = findViewById(R.id.layout_btn);

		btnFail.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		layoutBtn.setOnClickListener(this);

		// Order matters: the bar is filled to 1000 before the timer starts draining it, and hearts
		// are loaded with mGoldOnOff still false so nothing is deducted on entry.
		initProg();
		startTimerThread();
		onQuizDataSetting();

	}
	@Override
	public void onClick(View v) {
		if(aOnOff==true)
			if(v==layoutBtn){
				Tnk_ON_OFF = true;
				stopTimer();
				TnkSession.showAdList(this, "무료충전소");
			}else if(v==btnOk){
				// With no hearts left, a correct answer is not accepted; the countdown stops and
				// the charge dialog appears instead.
				if(tnPoint<=0){
					stopTimer();
					goldPage();
				}else{
					stopTimer();
					imgQuestion.setVisibility(View.INVISIBLE);
					btnFail.setVisibility(View.INVISIBLE);
					btnOk.setVisibility(View.INVISIBLE);
					imgResult.setVisibility(View.VISIBLE);
					// Grows the result image from zero to full size around its centre; fillAfter
					// keeps it at full size, and the end callback chains into animation().
					ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					anim.setStartOffset(300); // 0.3초 기다렸다가 애니메이션 실행시킨다.
					anim.setDuration(1500);
					anim.setFillAfter(true);
					imgResult.startAnimation(anim); 
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							animation();
						}
					});
				}

			}else if(v==btnFail){
				// Both flags set makes onQuizDataSetting deduct 20 when hearts are positive and
				// persist the result, e.g. 300 becomes 280. The countdown is neither stopped nor
				// reset here.
				mGoldOnOff = true;	
				mOverlap = true;
				onQuizDataSetting();
				// Uses the value after the deduction, so going from 20 to 0 shows the dialog on
				// the same tap.
				if(tnPoint <= 0){
					goldPage();
					stopTimer(); 
					mHint_ON_OFF = false;
					mExiOnOff = true;
					// With mHint_ON_OFF just set false this test is always true, and its body is
					// empty.
					if(!mHint_ON_OFF){

					}
				}
			}
	}
	public void onQuizDataSetting(){

		// Shows the 1-based position, e.g. index 4 shows "5/300".
		textNumber.setText((mPositionNumber + 1) +"/300");

		SharedPreferences shprefs = getSharedPreferences("PrefGold", MODE_PRIVATE);
		// 300 is the starting heart count for a device with nothing stored yet.
		tnPoint = shprefs.getInt("Gold", 300);

		if(mGoldOnOff){
			if(mOverlap == true){	
				if(tnPoint > 0){
					// pointMinus itself commits and refreshes tnPoint, so the write below stores
					// the same value again; when no deduction happens it rewrites the loaded value
					// unchanged.
					pointMinus(20);	
				}
			}
			SharedPreferences.Editor prefEditor = shprefs.edit();
			prefEditor.putInt("Gold", tnPoint);
			prefEditor.commit();
		}

		heartNumber.setText(Integer.toString(tnPoint));		

	}
	/**
	 * The positive button opens the ad list and relies on onResume to restart the timer; the
	 * negative button restarts the timer directly. Because the dialog is cancelable, dismissing it
	 * with back runs neither listener, so the timer is not restarted on that path.
	 */
	public void goldPage(){
		AlertDialog.Builder db = new AlertDialog.Builder(this);
		db.setTitle("알림");
		db.setMessage("하트가 부족하네요\n무료충전소로 이동하시겠습니까?");
		db.setCancelable(true);
		db.setPositiveButton("예", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Tnk_ON_OFF = true;
				mHint_ON_OFF = true;
				TnkSession.showAdList(ResultActivity.this, "무료충전소");
			}
		});
		db.setNegativeButton("아니요", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mHint_ON_OFF = true;
				dialog.cancel();
				startTimerThread();

			}
		});
		db.show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Only a return from the ad list does anything here; the flag is cleared first so later
		// resumes skip this block.
		if (Tnk_ON_OFF) {
			Tnk_ON_OFF = false;
			startTimerThread();
			TnkSession.queryPoint(this, true,
					new ServiceCallback() { 
				public void onReturn(Context arg0,
						Object result) {
					point = (Integer) result;
					// Positive points are added to the stored hearts, and then the same amount is
					// passed to TnkSession.purchaseItem.
					if (point > 0) {
						pointSave(point);
						tnkMinus(point);
					}
				}
			});
		}
	}
	public void tnkMinus(int _point){
		TnkSession.purchaseItem(this, _point, "item.00001", false, new ServiceCallback() { 
			public void onReturn(Context arg0, Object result) {
			}
		});
	}
	/**
	 * Adds to the stored count, using tnPoint as the fallback when nothing is stored, then rereads
	 * it so tnPoint and the label match what was committed, e.g. stored 0 plus 50 gives 50.
	 */
	public void pointSave(int _point) {
		SharedPreferences shprefs = getSharedPreferences("PrefGold", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = shprefs.edit();
		int data = shprefs.getInt("Gold", tnPoint) + _point;
		prefEditor.putInt("Gold", data);
		prefEditor.commit();
		tnPoint = shprefs.getInt("Gold", 0);
		heartNumber.setText(Integer.toString(tnPoint));
	}
	/**
	 * Same read-modify-commit as pointSave but subtracting, with no floor, e.g. 10 minus 20 stores
	 * -10; the call sites only deduct when tnPoint is above zero.
	 */
	public void pointMinus(int _point) {
		SharedPreferences shprefs = getSharedPreferences("PrefGold", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = shprefs.edit();
		int data = shprefs.getInt("Gold", tnPoint) - _point;
		prefEditor.putInt("Gold", data);
		prefEditor.commit();
		tnPoint = shprefs.getInt("Gold", 0);
		heartNumber.setText(Integer.toString(tnPoint));
	}
	/**
	 * Returns the MD5 hex of the first account whose type is "com.google"; with no such account it
	 * hashes getUuid's value instead.
	 */
	public String getTnkUserName( Activity act ) {
		Account[] accounts = AccountManager.get(act.getApplicationContext()).getAccounts();
		for (int i = 0; i < accounts.length; i++) {
			Account account = accounts[i];
			if (account.type.equals("com.google")) {
				return getMD5Hash( account.name );
			}
		}
		return getMD5Hash( getUuid( act ) );
	}
	public String getMD5Hash(final String s) {
		String hash = null;
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(s.getBytes(), 0, s.length());

			// Signum 1 keeps the digest positive, and toString(16) omits leading zero digits, so
			// the hex string can be shorter than 32 characters. It returns null if MD5 is
			// unavailable.
			hash = new BigInteger(1, m.digest()).toString(16);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}
	public static String getUuid(Context context){
		// A stored "ADID" in the LibUtils preferences takes priority; otherwise the Wi-Fi MAC
		// address is used, prefixed with "wf".
		String adId = context.getSharedPreferences("LibUtils", Context.MODE_PRIVATE).getString("ADID", null);

		if(adId == null){
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			adId = "wf" + wm.getConnectionInfo().getMacAddress();
		}

		return adId;

	}
	public void initProg(){
		// 1000 steps at one step per 10 ms tick gives a nominal ten-second countdown.
		prog.setMax(1000);
		prog.setProgress(1000);
	}

	public void startTimerThread(){
		timerTask = new TimerTask() {

			@Override
			public void run() {
				decreaseBar();
			}
		};

		//프로그래스바 동작 쓰레드
		timer = new Timer();
		// Runs immediately and then every 10 ms on the Timer's own thread; decreaseBar posts the
		// actual work to the UI thread. The fields are overwritten without cancelling, so callers
		// stop any running timer first.
		timer.schedule(timerTask,0,10);
	}

	/**
	 * Null checks make repeated calls harmless, and nulling both fields leaves startTimerThread
	 * free to create fresh ones.
	 */
	public void stopTimer(){
		if(timerTask != null){
			timerTask.cancel();
			timerTask=null;
		}

		if(timer != null){
			timer.cancel();
			timer.purge();
			timer = null;
		}	
	}

	public void decreaseBar(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each tick lowers the bar by one unit until it reaches zero, where the timeout
				// branch runs.
				int currprog = prog.getProgress();
				if(currprog > 0 ){
					currprog--;
				}else if(currprog == 0 ){		
					// mTimeoutOnOff is set false here and never set back to true in this class, so the
					// timeout branch runs at most once per activity instance.
					if(!mTimeoutOnOff){
						return;
					}
					mTimeoutOnOff = false;
					// On a timeout with no hearts, mHint_ON_OFF was just set false and goldPage
					// only sets it true later from a button, so the return below always fires. No
					// deduction happens then, and the bar is left at zero.
					if(tnPoint <= 0){
						mHint_ON_OFF = false;
						mExiOnOff = true;	
						stopTimer();
						goldPage(); 	
						if(!mHint_ON_OFF){
							return;
						}
					}
					// With hearts left, a timeout costs 20 like a wrong answer and stops the
					// countdown; the bar stays at zero.
					mGoldOnOff = true;	
					mOverlap = true;
					stopTimer();
					onQuizDataSetting();
				}
				prog.setProgress(currprog);
			}
		});

	}
	/**
	 * Stops the countdown so no timeout can fire during the result sequence. It then slides in the
	 * result layout, and when that animation ends it saves progress and queues the move to the
	 * next question one second later.
	 */
	public void animation(){
		stopTimer();
		layoutResult.setVisibility(View.VISIBLE); 
		btnFail.setVisibility(View.INVISIBLE);    
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.translate1);  
		layoutResult.startAnimation(ani);		
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}
			@Override
			public void onAnimationRepeat(Animation arg0) {

			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				resultSave();
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}
	public void resultSave(){
		SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Each question has its own boolean key taken from Datas.SAVE_NAME at the same index, set
		// true once the question is solved.
		editor.putBoolean(Datas.SAVE_NAME[mPositionNumber], true);
		editor.commit();
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Index 299 is the last layout, so it just closes. Otherwise it opens a new instance
			// for index plus one and finishes this one, so the back stack holds one question at a
			// time.
			if(mPositionNumber == 299){
				ResultActivity.this.finish();
			}else{
				Intent it = new Intent(ResultActivity.this, ResultActivity.class);
				it.putExtra("mPositionNumber", mPositionNumber+1);
				startActivity(it);
				finish();
			}
		};
	};
	@Override
	public void onDestroy() {
		super.onDestroy();    
		// Same teardown as stopTimer, so a destroyed activity leaves no timer posting decreaseBar
		// work to the UI thread.
		if (timerTask != null) {
			Log.d("timerTask","cancle");
			timerTask.cancel();
			timerTask=null;
		}

		if(timer != null){
			Log.d("timerTask","cancle");
			timer.cancel();
			timer.purge();
			timer = null;
		}	
		// Passes the whole view tree to RecycleUtils.recursiveRecycle after the timer is gone.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}
}
