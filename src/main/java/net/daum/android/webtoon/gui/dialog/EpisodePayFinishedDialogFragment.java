package net.daum.android.webtoon.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 유료 에피소드 결제가 성공하는 경우 성공했다고 알리는 다이얼로그
 */
@EFragment
public class EpisodePayFinishedDialogFragment extends DialogFragment {

	private static final Logger logger = LoggerFactory.getLogger(EpisodePayFinishedDialogFragment.class);

	public static final String FRAGMENT_TAG = "EpisodePayFinishedDialogFragment";
	
	/**
	 * Only show() sets this. While it is null, the confirm button only dismisses the dialog and does
	 * not call back.
	 */
	public DialogButtonClickedCallback confirmButtonCallback;
	
	//다이얼로그가 뜰때 적용되어 있던 orientation 값
	//다이얼로그가 닫힐 때 orientation 값을 돌려주기 위해 필요하다.
	private int requestedOrientation; 
	
	private static final String STATE_REQUESTED_ORIENTATION = "requestedOrientation";
	
	/**
	 * DialogFragment가 최초로 만들어질때
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog의 스타일을 설정한다.
		setStyle(DialogFragment.STYLE_NORMAL,
				R.style.transparentDialogFragment);
	}

	/**
	 * DialogFragment가 Activity에 attach될때
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Fragment의 content view를 만들어낼때 호출된다.<br>
	 * view를 리턴하면 된다.<br>
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 다이얼로그 레이아웃을 만든다.
		return inflater.inflate(R.layout.episode_pay_finished_dialog, container, false);
	}

	/**
	 * 부모 activity의 onCreate() 메소드가 끝났을때
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 다이얼로그 떠있는 동안에는 세로화면 고정
		try {
			// Remember the current orientation before forcing portrait so onDismiss can put it
			// back. After recreation the value saved at first show is used instead.
			// If there is no activity, the field keeps its default of 0.
			if (savedInstanceState != null) requestedOrientation = savedInstanceState.getInt(STATE_REQUESTED_ORIENTATION, requestedOrientation);
			else if (getActivity() != null) requestedOrientation = getActivity().getRequestedOrientation();
		} catch (Exception e){
			logger.error(e.getMessage());
		}
		
		// The dialog is locked to portrait while it is showing.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Called when the dialog is dismissed.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// DialogFragment가 닫히는 시점에 orientation setting 을 원래대로 복구한다.
		try {
			// Restores the orientation saved in onActivityCreated, whatever other screen changed
			// it in the meantime.
			if (getActivity() != null) getActivity().setRequestedOrientation(requestedOrientation);
		} catch (Exception e){
			logger.error(e.getMessage());
		}
		
		super.onDismiss(dialog);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_REQUESTED_ORIENTATION, requestedOrientation);
	}
	
	
	/**
	 * "확인" 버튼을 클릭한 경우
	 */
	@Click
	void confirmButtonClicked() {
		// 버튼 클릭 후 Dialog 제거
		dismissAllowingStateLoss();
		if (confirmButtonCallback != null) {
			// The callback runs after dismissal is requested, so it must not expect the dialog to
			// still be on screen.
			confirmButtonCallback.doSomethingWhenButtonClicked();
		}
	}

	/**
	 * 다이얼로그 창을 화면에서 닫는다.
	 */
	@UiThread
	protected void closeDialog() {
		// Allowing state loss avoids the exception dismiss() throws after the activity has saved
		// its state.
		dismissAllowingStateLoss();
	}

	/**
	 * Dialog 생성
	 */
	public static void show(Handler handler, final FragmentManager fragmentManager, final DialogButtonClickedCallback confirmButtonCallback) {
		// 뷰를 업데이트 할 수 있는 Thread에서 show를 호출한다.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// 기존에 떠있는 다이얼로그가 있으면 찾아서 제거한다.
					EpisodePayFinishedDialogFragment dialogFragment = (EpisodePayFinishedDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
					// Any dialog already under the same tag is removed in the same transaction, so
					// at most one is shown.
					if (dialogFragment != null){
						fragmentTransaction.remove(dialogFragment);
					}
					// 생성
					dialogFragment = EpisodePayFinishedDialogFragment_.builder().build();
					// The callback must be set before show() so the click handler can see it.
					dialogFragment.confirmButtonCallback = confirmButtonCallback;
					// 진행
					dialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
				} catch (RuntimeException ignore) {
					// show 수행 시점에 Activity가 사라진 경우이므로 무시한다.
				}
			}
		});
	}

}
