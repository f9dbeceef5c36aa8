package net.daum.mf.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The id and password login. There is no login server for it in this build, so the screen says so
 * and closes with RESULT_CANCELED.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "id and password login is not available", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
