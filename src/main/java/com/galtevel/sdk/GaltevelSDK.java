/*
 * Static facade that games call into. Its nested groups Core, Pay, Auth, InGameSP and Push each
 * log the call and hand it to one shared module object. initCore stores the Activity in a static
 * field that the Pay and InGameSP objects capture when their classes are first initialized, so it
 * must run before any of those members is touched. Auth and Push read the field on each call
 * instead.
 */
package com.galtevel.sdk;

import android.app.Activity;

import com.galtevel.auth.GaltevelAuth;
import com.galtevel.auth.GaltevelAuthListener;
import com.galtevel.core.common.CLog;
import com.galtevel.core.common.Common;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.ingamesp.GaltevelInGameSP;
import com.galtevel.ingamesp.agree.AgreeViewListener;
import com.galtevel.ingamesp.banner.FullBannerListener;
import com.galtevel.ingamesp.exitpopup.ExitPopupListener;
import com.galtevel.ingamesp.floating.FloatingListener;
import com.galtevel.pay.GaltevelPay;
import com.galtevel.pay.IPayCallback;
import com.galtevel.push.GaltevelPush;
import com.galtevel.push.GaltevelPushListener;

public class GaltevelSDK {
	private static final String tag = "GaltevelSDK";
	
	/**
	 * initCore에서 전달받은 Activity
	 */
	protected static Activity activity ;
	
	/**
	 * Resolves to the nested SDK interface below, not com.galtevel.push.version.SDK, so the value
	 * is "2.3.0".
	 */
	public static final String Version = SDK.VERSION;
	
	private GaltevelSDK(){};
	
	public static class Core{
		
		protected Core(){};
		
		public static void initCore(final Activity activity, int gameId, int orientation, String language,
				int platformId, int marketId, int publishId) {
			// Set before anything else, because the InGameSP call further down initializes that
			// class, and its IGS field reads this activity.
			GaltevelSDK.activity = activity;
			Common.initCore(activity, gameId, orientation, language, platformId, marketId, publishId);
			
			activity.runOnUiThread(new Runnable() {		
				@Override
				public void run() {
					// Loads AsyncTask inside the UI-thread Runnable, so its class is initialized
					// on that thread rather than on whichever thread uses it first. Any failure is
					// ignored.
					try {
						Class.forName("android.os.AsyncTask");
					} catch (Throwable ignore) {
					}
					
					Common.activeAppFacebook(activity);
				}
			});
			
			// A -1 ID is only logged, and initialization goes on.
			if(CoreConstants.GAME_ID == -1 ||  
					CoreConstants.MARKET_ID == -1 || 
					CoreConstants.PLATFORM_ID == -1){
				CLog.e(tag, "GAME_ID, MARKET_ID, PLATFORM_ID are wrong");
			}
			
			if(publishId > 0){
				// A positive publishId sends one offer-wall log with running type 1 as part of
				// start-up.
				InGameSP.sendLogForOfferWall(1);
			}
			
			CLog.d("", "===============================");
			CLog.d("", "GaltevelSDK Ver :" + SDK.VERSION );		
			CLog.d("", "===============================");
			
	 	}
		
		public static void setLanguage(String language) { 
			CLog.d();
			// Uses the stored activity, which is null until initCore has run.
			Common.setLanguageName(GaltevelSDK.activity, language);
		}
		
		/**
		 * @brief 유저 정보를 전달한다.
		 */
		public static void setUserInfo(String userKey,
										String userId,
										int worldCode,
										int serverCode,
										String charKey
										){
			CLog.d();
			Common.setUserInfo(userKey, userId, worldCode, serverCode, charKey);
		}
		
		public static void setLive(boolean isLive){
			CLog.d();
			Common.setLive(isLive);
		}
		
		public static void setDebug(boolean isDebug){
			CLog.d();
			Common.setDebug(isDebug);
		}
		
		public static String getStringPlayerPrefs(String group, String key){
			CLog.d();
			return Common.getStringPlayerPrefs(GaltevelSDK.activity, group, key);
		}
	}

	public static class Pay {
		
		protected Pay(){};

		/**
		 * Built the first time Pay is used, with whatever activity is stored then. If initCore has
		 * not run, it holds null for the rest of the process.
		 */
		static GaltevelPay pay = new GaltevelPay(activity);
		
		public static void initPay(int payMarketId, String appCode, String apiPublicKey,
				boolean isTestPay) {
			CLog.d();
			pay.initPay(payMarketId, appCode, apiPublicKey, isTestPay);
		}
		
		public static void pay(String productId , String productInfo , String option ,IPayCallback callback ){
			CLog.d();
			pay.pay(productId, productInfo, option , callback);
			
		}
		
	}


	
	public static class Auth {
		
		protected Auth(){};

		/**
		 * The singleton takes the activity as an argument on each call, so Auth does not depend on
		 * when the class is first loaded.
		 */
		static GaltevelAuth galtevelAuth = GaltevelAuth.getInstance();
		
		public static void initAuth(GaltevelAuthListener listener) {
			CLog.d();
			galtevelAuth.initAuth(activity, listener);
		}

		public static void checkAutoLogin( ) {
			CLog.d();
			galtevelAuth.checkAutoLogin( );
		}

		public static void showLoginView() {
			CLog.d();
			galtevelAuth.showLoginView();
		}
		
		public static void showGuestLoginView() {
			CLog.d();
			galtevelAuth.showGuestLoginView();
		}
		
		public static void showConvertMember() {
			CLog.d();
			galtevelAuth.showConvertMember();
		}
		
		public static void showMyInfoWebView(){ 
			CLog.d();
			galtevelAuth.showMyInfoWebView( );
		}
		
		public static void logout() {
			CLog.d();
			galtevelAuth.logout(activity);
		}
		
		
		
	}
	
	/**
	 * IG 관련 SP
	 */
	public static class InGameSP {
		
		protected InGameSP(){};
		
		/**
		 * Captured once, like Pay's object, when InGameSP is first initialized. initCore triggers
		 * that itself when publishId is positive.
		 */
		static GaltevelInGameSP IGS = new GaltevelInGameSP(activity);
		
		/**
		 * @brief full banner open function
		 * @param bannerType full banner 종류
		 * @param bannerListener 배너 이벤트를 받는 listener
		 */
		public static void showFullBanner(String bannerType, FullBannerListener bannerListener) {
			CLog.d();
			IGS.showFullBanner(bannerType,bannerListener);
		}
		
		/**@brief sdk 내부에서 제어하는 full banner 닫기
		 * @return boolean 실제 닫기는 동작하였는지를 리턴 
		 */
		public static boolean closeFullBanner(){
			CLog.d();
			return IGS.closeFullBanner();
		}
				
		/**
		 * 공지 open
		 */
		public static void showNoticeWebView(){
			CLog.d();
			IGS.showNewsWebViewWithNotice();
		}
		
		public static void showWebViewWithTitle( String url, String title ){
			CLog.d();
			IGS.showWebPageWebView(url,title);
		}
		public static void showWebView(String url){
			CLog.d();
			IGS.showWebPageWebView(url); 
		}
		
		/**
		 * @brief  쿠폰 입력
		 */
		public static void showCouponWebView( ){
			CLog.d();
			IGS.showCoupon();
			
		}
		
		/**
		 * @brief vip 확인
		 */
		public static void showVipWebView(){
			CLog.d();
			IGS.showVipWebView();
		}
		
		/**약관창 동의
		 */
		public static void showAgreement(AgreeViewListener listener){
			CLog.d();
			IGS.showAgreement(listener);
		}
		
		/**
		 * @brief flick 메뉴 창 초기화
		 * @param position 최초 진입하는 방향 flag (예 : 왼쪽, 오른쪽)
		 * @param y 최초 기본위치의 y 위치
		 */
		public static void initFloatingMenu(int position, int y, FloatingListener listener){
			CLog.d();
			IGS.initFloatingMenu(position, y, listener);
		}
		
		public static void showFloatingMenu() {
			CLog.d();
			IGS.showFloatingMenu();
		}
		
		public static void hideFloatingMenu(){
			CLog.d();
			IGS.hideFloatingMenu();
		}
		
		public static void requestFloatingMenuInfo(){
			CLog.d();
			IGS.requestFloatingMenuInfo();
		}
		
		/**
		 * @brief 종료 popup을 미리 init한다.
		 */
		public static void initExitPopup(ExitPopupListener listener){
			CLog.d();
			IGS.initExitPopup(listener);
		}
		
		/**
		 * @brief 종료 popup을 켠다
		 */
		public static void showExitPopup(){
			CLog.d();
			IGS.showExitPopup();
		}
		
		public static void requestExitPopupInfo(){
			CLog.d();
			IGS.requestExitPopupInfo();
		}
		
		public static void showOfferWall(){
			CLog.d();
			IGS.showOfferWall();
		}
		
		public static void sendLogForOfferWall(int runningTypeId){
			CLog.d();
			IGS.sendLogForOfferWall(runningTypeId);
		}
		
		public static void destroy(){
			CLog.d();
			IGS.destroy();
		}
	}
	
	public static class Push {
		
		protected Push(){};
		
		static GaltevelPush galtevelPush = GaltevelPush.getInstance();
		
		public static void registerGCM(String projectNumber, GaltevelPushListener listener){
			CLog.d();
			// Installs the listener first, replacing any earlier one, and then starts registration
			// with the stored activity.
			galtevelPush.setGaltevelPushListener(listener);
			galtevelPush.registerGCM(activity, projectNumber);
		}

		public static void updateGaltevelPush(String pushToken, boolean isGetPush){
			CLog.d();
			galtevelPush.updateGaltevelPush(activity, pushToken, isGetPush);
		}
		
		public static String getPushToken(){
			CLog.d();
			return galtevelPush.getPushToken(activity);
		}
	}
	
	/**
	 * Source of the version that initCore logs and that Version exposes.
	 */
	interface SDK {
		int Major = 2;
		int Minor = 3;
		int Build = 0;

		/**
		 * The leading "" makes this string concatenation: "" + 2 is "2", then '.' is appended as a
		 * character, giving "2.3.0". Without it, 2 + '.' would add the numbers as ints.
		 */
		String VERSION = "" + Major + '.' + Minor + '.' + Build;
	}
}
