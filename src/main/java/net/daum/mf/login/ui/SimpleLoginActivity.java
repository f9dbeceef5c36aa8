package net.daum.mf.login.ui;

import androidx.fragment.app.FragmentActivity;

public class SimpleLoginActivity extends FragmentActivity {
    public static final int REQUEST_CODE = 9029;
}
