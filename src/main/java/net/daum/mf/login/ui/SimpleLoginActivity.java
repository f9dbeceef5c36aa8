package net.daum.mf.login.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import net.daum.mf.login.impl.kakao.KakaoLoginReceiver;

/**
 * The login screen: the accounts used on this device, to log in with a tap, and the way to other
 * logins. Opened for a result under REQUEST_CODE; its extras go to the list fragment.
 */
public class SimpleLoginActivity extends FragmentActivity implements LoginStatusChangedCallbacks {
    public static final int REQUEST_CODE = 9029;

    private final KakaoLoginReceiver kakaoLoginReceiver = new KakaoLoginReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SimpleListLogoutedInFragment fragment = new SimpleListLogoutedInFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    /** The list shows the new state itself; a finished login closes the screen. */
    @Override
    public void onLoginStatusChanged() {
        setResult(RESULT_OK);
    }

    @Override
    public KakaoLoginReceiver getKakaoLoginReciver() {
        return kakaoLoginReceiver;
    }
}
