/*
 * Signs in to a Google account and saves an OAuth token for YouTube calls. execute picks the
 * account: a lone Google account on the device is saved automatically, and a saved account that is
 * still present is used directly. Otherwise, unless silent, the user picks one from a dialog, or,
 * on API 26+ without a passed context, from the system account picker. loginToAccount then asks
 * AccountManager for a token with YouTube and profile/email scopes, saves it in YoutubeModel and
 * calls the callback. Set options through the chained setters before calling execute.
 */
package com.evlalio.your_voice.youtube.upload.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.AccountPicker;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.utils.Command;

import java.io.IOException;

public class YoutubeSigninCommand implements Command {

    private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    /**
     * When true, execute stops without prompting if no saved account matches a device account.
     */
    private boolean silentSignIn;
    private SigninCallback callback;
    /**
     * When set, the account dialog uses this context and the API 26+ picker path is skipped.
     */
    private Context context = null;
    /**
     * When true, the saved token is invalidated before a new one is requested, so the account
     * manager cannot hand back the same cached token.
     */
    private boolean retry;

    public YoutubeSigninCommand setSilentSignIn(boolean silentSignIn) {
        this.silentSignIn = silentSignIn;
        return this;
    }

    public YoutubeSigninCommand setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public YoutubeSigninCommand setCallback(SigninCallback callback) {
        this.callback = callback;
        return this;
    }

    public YoutubeSigninCommand setCallback(SigninCallback callback, Context context) {
        this.context = context;
        this.callback = callback;
        return this;
    }

    @Override
    public void execute() {
        AccountManager am = AccountManager.get(G.app);
        final Account ac[] = am.getAccountsByType("com.google");
        // Exactly one Google account overwrites any saved choice.
        if (ac.length == 1) {
            youtubeModel.setAccount(ac[0].name);
        }
        String account = youtubeModel.getAccount();
        // A saved name that no longer matches any device account falls through to prompting.
        if (account != null) {
            for (final Account temAccount : ac) {
                if (temAccount.name.equals(account)) {
                    loginToAccount(temAccount);
                    return;
                }
            }
        }

        if(this.silentSignIn){
            return;
        }
        // Names are kept in the same order as ac, so a dialog index maps straight back to its
        // Account.
        final String accounts[] = new String[ac.length];
        for (int a = 0; a < ac.length; a++) {
            accounts[a] = ac[a].name;
        }



        if (context == null) {
            // The picker result returns to the activity with request code 524. This command never
            // calls loginToAccount on that path.
            if (Build.VERSION.SDK_INT >= 26) {
                pickUserAccount();
            } else {
                // A choice saves the account name before login, so later calls can sign in without
                // prompting.
                new AlertDialog.Builder(activityContext.getContext()).setTitle("Select your account").setItems(accounts, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Account currentAccount = ac[which];
                        youtubeModel.setAccount(currentAccount.name);
                        loginToAccount(currentAccount);
                    }
                }).show();
            }
        } else {
            new AlertDialog.Builder(context).setTitle("Select your account 2").setItems(accounts, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Account currentAccount = ac[which];
                    youtubeModel.setAccount(currentAccount.name);
                    loginToAccount(currentAccount);
                }
            }).show();
        }
    }

    private void loginToAccount(Account account) {
        Log.e("aaccxx",account.name);
        AccountManager mAccountManager = AccountManager.get(G.app);
        // Invalidation uses the token saved by the last successful sign-in.
        if(retry){
            mAccountManager.invalidateAuthToken(account.type,youtubeModel.getToken());
        }
        // Passing the activity lets AccountManager show its consent screen. Because the handler is
        // null, the callback runs on the main thread.
        mAccountManager.getAuthToken(account, "oauth2:https://www.googleapis.com/auth/youtube https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email", null, activityContext.getContext(), new AccountManagerCallback<Bundle>() {
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    // On failure the exception is only printed and the callback is never called,
                    // so callers get no error signal.
                    String authToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                    youtubeModel.setToken(authToken);
                    callback.onSignin();
                } catch (OperationCanceledException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (AuthenticatorException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Opens the Google Play services account chooser, limited to Google accounts. It starts only
     * if some activity can handle the intent, and the chosen account is not read here.
     */
    private void pickUserAccount() {
        Log.e("29aug","xxxxx");
        String[] accountTypes = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null, null, null, null);
        if (intent.resolveActivity(activityContext.getContext().getPackageManager()) != null) {
            activityContext.getContext().startActivityForResult(intent, 524);
            Log.e("mIntentxx",intent.getData()+"");
        }
    }
}
