package com.galtevel.ingamesp.agree;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevel.core.common.GaltevelActivity;
import com.galtevel.core.common.CLog;
import com.galtevel.core.common.StatusUtils;
import com.galtevel.core.text.Text;
import com.galtevel.core.text.TextIndex;
import com.galtevel.ingamesp.agree.network.HttpHelper;

/**
 * 약관동의 메인화면 Activity작업용 Class <br>
 */
public class AgreeActivity extends GaltevelActivity{

	/** 정책본문 ScrollView **/
	private LinearLayout mMainLayout;
	/** 마케팅정보 활용 레이아웃 **/
	private LinearLayout mMarketingLayout;
	/** 필요한 리소스를 사용하기위한 Resoure변수 **/
	Resources mResources;
	/** SMS 수신동의 선택 Radio Group **/
	private RadioGroup mAgreeRadioGroup;
	/** SMS 수신동의 **/
	private RadioButton mYesButton;
	/** SMS 수신거부 **/
	private RadioButton mNoButton;
	/** 정책본문 Data Manager Class **/
	private ContentsManager mContentsManager;
	
	/** SMS 수신동의 여부 정보 **/
	private boolean isAgreeSms = true;
	
	/** SMS수신동의 RadioGroup의 ID정보**/
	private int sms_radio_1_id;
	/**
	 * Both radio ids are filled in initRadioGroup and compared in mRadioListener.
	 */
	private int sms_radio_2_id;
	
	/** 리소스 조회용 Package명 정보 **/
	public static String PACKAGE_NAME;

	/**
	 * Order matters: PACKAGE_NAME must be set before any getId call, and the content view set
	 * before the init methods look up child views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//화면 Inflate준비
		LayoutInflater inflater = LayoutInflater.from(this);
				
		//Resource 사용준비
		mResources =  getResources();
		// Static, so getId resolves names against this package for every instance.
		PACKAGE_NAME = getPackageName();
		
		//Layout Resource ID 정보받기 
		int mainViewId = getId("activity_ingame_agree","layout");//layout Resource ID정보
		// getIdentifier returns 0 when a name is absent from the package resources.
		int header_id = getId("agree_header","id");
		getId("header_back","drawable");
		getId("logo","drawable");
		int mainFrameId = getId("agree_main_frame","id"); // 메인정보 Scroll레이아웃 ID
		int marketingFrameId = getId("agree_marketing_layout","id"); // 동의정보 레이아웃 ID
		
		int header_bar_id = getId("agree_header_bar","id"); // 헤더 레이아웃 ID정보
		//화면 Binding
		View mainView = inflater.inflate(mainViewId, null); // layout binding
		setContentView(mainView); // 화면 Setting
		

		TextView titleView =(TextView) mainView.findViewById(header_id);
		titleView.setText(Text.values[TextIndex.TOS_7]); // 타이틀명 설정
		
		CLog.e("", "getRequestedOrientation "+getResources().getConfiguration().orientation);
		
		//화면방향정보에 따른 Layout 변경
		
		mMainLayout = (LinearLayout)mainView.findViewById(mainFrameId);
		mMarketingLayout = (LinearLayout)mainView.findViewById(marketingFrameId);

		
		// The same update runs again from onConfigurationChanged when the configuration changes.
		mMainLayout.setOrientation(getResources().getConfiguration().orientation);
		mMarketingLayout.setOrientation(getResources().getConfiguration().orientation);
			
		
		//마케팅 정보 활용동의 Layout 설정 
		initMarketingLayout(mainView);
		
		//동의 버튼 활성화
		initConfirmButton(mainView);
		
		// 상세보기 버튼 활성화
		initDetailButton(mainView);
		
		// SMS 수신동의 Radio클릭 활성화
		initRadioGroup(mainView);

		// 애니메이션 적용
		TranslateAnimation inAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f
				);		
		inAnim.setDuration(500);
		
ScaleAnimation scAni =
	new ScaleAnimation(0.0f,1.0f,1.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
scAni.setDuration(500);
		
		//애니메이션 처리
		RelativeLayout headerBar = (RelativeLayout)mainView.findViewById(header_bar_id);
		// The header drops in from one own height above while the body widens from its centre;
		// both run for 500 ms.
		headerBar.startAnimation(inAnim);
		mMainLayout.startAnimation(scAni);
	}

	/**
	 * 마케팅 활용동의 Layout을 초기설정하는 메서드<br>
	 * SMS 수신정보를 확인하여 Visibility설정
	 * @param mainView
	 */
	private void initMarketingLayout(View mainView) {
		//SMS수신여부확인
		StatusUtils util = new StatusUtils(getApplicationContext());
		String phone = util.getPhoneNumber(); 
		String mcnc = util.getCarrierCode();
		
		// Marketing consent is shown only with a non-empty phone number and a carrier code
		// starting with "450"; null is tested before equals. A hidden layout later makes
		// confirmAgreement skip the server request.
		if( phone==null || "".equals(phone) || !mcnc.startsWith("450")) 
			mMarketingLayout.setVisibility(View.GONE);
		
		}

	/**
	 * 동의버튼 활성화하는 메서드
	 * @param mainView
	 */
	private void initConfirmButton(final View mainView) {
		
		int bottom_button_id = getId("agree_bottom_button","id");
		int scroll_1_id = getId("agree_scroll_1","id");
		int scroll_2_id = getId("agree_scroll_2","id");
		
		WebView scroll1 = (WebView)mainView.findViewById(scroll_1_id);
		WebView scroll2 = (WebView)mainView.findViewById(scroll_2_id);
		
		scroll1.setHorizontalScrollBarEnabled(false);
		scroll2.setHorizontalScrollBarEnabled(false);
		
		Button bottomButton = (Button)mainView.findViewById(bottom_button_id);
		bottomButton.setText(Text.values[TextIndex.TOS_6]);
		bottomButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks do nothing until an agreement listener is registered and the terms content
				// has started loading.
				if(Agreement.getInstance().mAgreeViewListener != null && mContentsManager != null){
					// Both consents lead to confirmation; otherwise the popup asks for the privacy
					// consent when service is already confirmed, else for the service consent.
					if(mContentsManager.isConfirmPrivacy() && mContentsManager.isConfirmService()) { // 서비스, 개인정보 활용 모두 동의
						confirmAgreement();
					} else {
						if( mContentsManager.isConfirmService() ) {
							showPopupDialog(Text.values[TextIndex.TOS_5]);// 개인정보 활용 동의 여부확인 안내 팝업창 출력
						} else {
							showPopupDialog(Text.values[TextIndex.TOS_4]);// 서비스 약관 동의 여부확인 여부 안내 팝업창 출력
						}
					}
				}
			}
			
		});
		
		// 버튼 애니메이션 적용, 종료 시 정책본문 로딩
		TranslateAnimation outAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f
				);
		
		// The button rises from 1.5 own heights below over 500 ms; the terms content loads only
		// when this ends.
		outAnim.setDuration(500);
		outAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
								
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Sole assignment of mContentsManager; the field stays null until this animation
				// ends.
				mContentsManager = new ContentsManager(AgreeActivity.this,mainView); 
			}
		});
		bottomButton.startAnimation(outAnim);
	}
	
	
	/**
	 * 현재 동의여부 확인여부에 대해 팝업Dialog를 출력한다<br>
	 * @param about String정보
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showPopupDialog(String about) {
		AlertDialog.Builder dialog = null;

		// API level 11 and up have the themed Builder constructor; older levels fall back to the
		// default theme.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setMessage(about);
		dialog.setPositiveButton(Text.values[TextIndex.CERT_7], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only closes the popup; the activity stays open so the user can confirm again.
				dialog.dismiss();
			}
		});
		
		AlertDialog popup = dialog.create();
		popup.show();
		
	}

	/**
	 * 상세 보기 버튼 활성화하는 메서드
	 * @param mainView
	 */
	private void initDetailButton(final View mainView) {
		int more_button1_id = getId("agree_more_1_button","id");
		int more_button2_id = getId("agree_more_2_button","id");

		Button moreButton1 = (Button)mainView.findViewById(more_button1_id);
		Button moreButton2 = (Button)mainView.findViewById(more_button2_id);

		moreButton1.setText(Text.values[TextIndex.TOS_1]);
		moreButton2.setText(Text.values[TextIndex.TOS_1]);
		
		moreButton1.setPaintFlags(moreButton1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // underline 변경
		moreButton2.setPaintFlags(moreButton1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // underline 변경
		
		// The first button sends content type 0 and the second sends type 1.
		moreButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail screen opens only once the contents download has completed.
				if(mContentsManager != null && mContentsManager.isDownloadComplete()){
					startActivity(0, Text.values[TextIndex.TOS_7]);
				}
				
			}
		});
		
		moreButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mContentsManager != null && mContentsManager.isDownloadComplete()){
					startActivity(1, Text.values[TextIndex.TOS_3]);
				}
				
			}
		});
		
		TextView service = (TextView)mainView.findViewById(getId("agree_text_service","id"));
		service.setText(Text.values[TextIndex.CERT_48]); // "SERVICE이용약관 동의"

		TextView privacy = (TextView)mainView.findViewById(getId("agree_text_privacy","id"));
		privacy.setText(Text.values[TextIndex.TOS_3]); // "개인정보 활용동의"
	}


	/**
	 * SMS수신동의 선택 설정 초기화<br>
	 * @param mainView
	 */
	private void initRadioGroup(final View mainView) {
		mAgreeRadioGroup = ( RadioGroup )mainView.findViewById(getId("agree_radiogroup","id"));
		
		/** MessageText ResourceID 정보 **/
		final int sms_text_1_id = getId("agree_sms_text_1","id");
		final int sms_text_2_id = getId("agree_sms_text_2","id");
		
		/**RadioBox의 Resource ID 정보 **/
		sms_radio_1_id = getId("agree_radio_1","id");
		sms_radio_2_id = getId("agree_radio_2","id");
		
		TextView smsText1 = (TextView)mainView.findViewById(sms_text_1_id);
		TextView smsText2 = (TextView)mainView.findViewById(sms_text_2_id);
		
		smsText1.setText(Text.values[TextIndex.TOS_8]);
		smsText2.setText(Text.getLanguage() == "ko" ? Text.values[TextIndex.TEXT_KOR_RECEIVE_GAME_NEWS] : "");
		
		mYesButton = (RadioButton)mainView.findViewById(sms_radio_1_id);
		mNoButton = (RadioButton)mainView.findViewById(sms_radio_2_id);

		mYesButton.setText(Text.values[TextIndex.TOS_9]);
		mNoButton.setText(Text.values[TextIndex.TOS_10]);
		
		mAgreeRadioGroup.setOnCheckedChangeListener(mRadioListener);
	}


	/** 마케팅정보 활용동의 RadioGroup 의 클릭이벤트 **/
	RadioGroup.OnCheckedChangeListener mRadioListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the first radio counts as agreement; any other id, including -1 when the check
			// is cleared, sets it false. Before any choice, isAgreeSms keeps its default of true.
			if(sms_radio_1_id == checkedId){
				mYesButton.setTextColor(Color.parseColor("#00235f"));
				mNoButton.setTextColor(Color.parseColor("#a1a1a1"));
				isAgreeSms = true;
			}else{
				mYesButton.setTextColor(Color.parseColor("#a1a1a1"));
				mNoButton.setTextColor(Color.parseColor("#00235f"));

				isAgreeSms = false;
			}
		}

	};
	
	/**
	 *  상세내용 보기 버튼 클릭 시, ContentDetail 액티비티를 실행한다
	 * @param type 컨텐츠 타입 정보(0 또는 1)
	 */
	private void startActivity(int type,String title){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AgreeDetailActivity.class);
		// The extra keys "agreeContents" and "agreeTitle" must match what AgreeDetailActivity
		// reads.
		intent.putExtra("agreeContents", mContentsManager.getContents(type)); // Activity간 정보 전달
		intent.putExtra("agreeTitle", title); // Activity간 정보 전달
		// Activity설정 추가
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With CLEAR_TOP, activities above an existing AgreeDetailActivity in the task are closed
		// first.
		startActivity(intent);
		// The transition must be requested right after startActivity() for it to apply.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // 페이드 인, 아웃 트랜지션 적용
	}
	
	/**
	 * 화면 Orientation 적용 메서드
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("InGameSP", "onConfigurationChanged "+newConfig.orientation);
		
		// Same layout orientation update as in onCreate, driven by the new configuration.
		mMainLayout.setOrientation(newConfig.orientation);
		mMarketingLayout.setOrientation(newConfig.orientation);
	}
	
	
	/**
	 * Back버튼 동작을 막음
	 */
	@Override
	public void onBackPressed() {
	}
	

    /**
     * Looks up a resource id by name in PACKAGE_NAME and returns 0 when it is not found, so
     * onCreate must set PACKAGE_NAME first.
     */
    private int getId(String name, String defType){
    	return getResources().getIdentifier(name, defType, PACKAGE_NAME);
    } 
    
    
    @Override
    public void finish() {
    	// The transition must be requested right after finish() for it to apply to this exit.
    	super.finish();
    	// Activity 종료시 페이드 인, 아웃 트랜지션 적용
    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
    }
    
    private void confirmAgreement() {
    	mAgreeRadioGroup.getCheckedRadioButtonId();
    	// A visible marketing layout means SMS consent is sent to the server first; on failure a
    	// popup shows and the screen stays open.
    	if(mMarketingLayout.getVisibility() == View.VISIBLE){
			HttpHelper.getInstance().requestAgreement(AgreeActivity.this, isAgreeSms, new HttpHelper.HttpHelperListener() {
				
				@Override
				public void onSuccess(HttpHelper.ResultData data) {
					// The listener is told before the agreement is stored and the activity
					// finishes.
					Agreement.getInstance().mAgreeViewListener.onClosedAgreement();
					Agreement.getInstance().setServiceAgreement(AgreeActivity.this, true);
					AgreeActivity.this.finish();
					
				}
				
				@Override
				public void onFailure(HttpHelper.ResultData data) {
					showPopupDialog(Text.values[TextIndex.CERT_27]);
				}
			});

    	} else {
			// No marketing choice was shown, so the agreement is stored without a server request.
			Agreement.getInstance().mAgreeViewListener.onClosedAgreement();
			Agreement.getInstance().setServiceAgreement(AgreeActivity.this, true);
			finish();
    	}
    }
}
