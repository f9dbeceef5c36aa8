package net.daum.mf.login.impl;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.daum.mf.login.LoginAccount;

/**
 * The accounts that have logged in on this device, kept in the library's preferences: the last
 * one used, and the simple-login list (up to Constant.MAX_SIMPLE_LOGIN_COUNT, newest first).
 * Until the library is initialised there is no storage and every list is empty.
 */
public final class LoginAccountManager {
    public static final List<LoginAccount> EMPTY_ACCOUNTS = Collections.emptyList();

    private static final String PREFS_NAME = "net.daum.mf.login.accounts";
    private static final String KEY_LAST_ACCOUNT = "last.account";
    private static final String KEY_SIMPLE_ACCOUNTS = "simple.accounts";
    private static final String KEY_OLD_ACCOUNTS = "old.accounts";

    private static final LoginAccountManager INSTANCE = new LoginAccountManager();

    private SharedPreferences prefs;

    private LoginAccountManager() {
    }

    public static LoginAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized LoginAccount getLastLoginAccount() {
        if (prefs == null) {
            return null;
        }
        String json = prefs.getString(KEY_LAST_ACCOUNT, null);
        if (json == null) {
            return null;
        }
        try {
            return LoginAccount.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public List<LoginAccount> getSimpleLoginAccounts() {
        return readList(KEY_SIMPLE_ACCOUNTS);
    }

    /** Accounts saved in the pre-Kakao format, which must be converted before they can be used. */
    public List<LoginAccount> getOldLoginAccounts() {
        return readList(KEY_OLD_ACCOUNTS);
    }

    /** The stored login token of account, or null when it has none. */
    public String getTokenFromAccount(LoginAccount account) {
        return account == null ? null : account.getToken();
    }

    /** Remembers account as the last one used and puts it first in the simple-login list. */
    public synchronized void saveLoginAccount(LoginAccount account) {
        if (prefs == null || account == null) {
            return;
        }
        List<LoginAccount> accounts = new ArrayList<>(getSimpleLoginAccounts());
        removeById(accounts, account.getLoginId());
        accounts.add(0, account);
        while (accounts.size() > Constant.MAX_SIMPLE_LOGIN_COUNT) {
            accounts.remove(accounts.size() - 1);
        }
        try {
            prefs.edit().putString(KEY_LAST_ACCOUNT, account.toJson().toString()).apply();
        } catch (JSONException ignore) {
        }
        writeList(KEY_SIMPLE_ACCOUNTS, accounts);
    }

    public synchronized void removeSimpleLoginAccount(String loginId) {
        if (prefs == null) {
            return;
        }
        List<LoginAccount> accounts = new ArrayList<>(getSimpleLoginAccounts());
        removeById(accounts, loginId);
        writeList(KEY_SIMPLE_ACCOUNTS, accounts);
    }

    private static void removeById(List<LoginAccount> accounts, String loginId) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            String id = accounts.get(i).getLoginId();
            if (id != null && id.equals(loginId)) {
                accounts.remove(i);
            }
        }
    }

    private synchronized List<LoginAccount> readList(String key) {
        if (prefs == null) {
            return EMPTY_ACCOUNTS;
        }
        List<LoginAccount> accounts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                accounts.add(LoginAccount.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException ignore) {
        }
        return accounts;
    }

    private void writeList(String key, List<LoginAccount> accounts) {
        JSONArray array = new JSONArray();
        try {
            for (LoginAccount account : accounts) {
                array.put(account.toJson());
            }
        } catch (JSONException ignore) {
        }
        prefs.edit().putString(key, array.toString()).apply();
    }
}
