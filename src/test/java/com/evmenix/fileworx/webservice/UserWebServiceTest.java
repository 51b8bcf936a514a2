/*
 * Calls the account web service classes directly, each blocking on executeWebservice, with a bare
 * Activity as context and TestServer answering. Each test builds a request Bundle whose keys come
 * from string resources. It then checks the service's success flag and message, the parsed result
 * code, or the preferences the call stored. Two helpers cover login and password change; the last
 * test drives WsMain's parsing and GET on bad input.
 */
package com.evmenix.fileworx.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.webservice.news.WSExecuteTask;
import com.evmenix.fileworx.webservice.user.WsChangePassword;
import com.evmenix.fileworx.webservice.user.WsLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account web services against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UserWebServiceTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // A plain Activity is enough to give the services a context and the string resources that
        // name the request keys.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BaseResponseModel login(WsLogin ws, String user, String password) {
        Bundle bundle = new Bundle();
        bundle.putString(activity.getString(R.string.arg_username), user);
        bundle.putString(activity.getString(R.string.arg_password), password);
        // Every login here sends authentication type "0".
        bundle.putString(activity.getString(R.string.arg_AuthenticationType), "0");
        return ws.executeWebservice(bundle);
    }

    @Test
    public void loginWithGoodPasswordStoresTheSession() {
        WsLogin ws = new WsLogin(activity);
        BaseResponseModel response = login(ws, "user", "pass123");

        // The success check must pass and the result code must be "0" for a normal login.
        assertTrue(ws.checkForSuccess(false, false));
        assertEquals("0", response.getResult());
        SharedPreferences preferences = Fileworx.getInstance().getSharedPreferences();
        assertFalse(preferences.getString("user_token", "").isEmpty());
        // The stored login model is checked only for containing availableModules; language code
        // "1" is what this account's login stores.
        assertTrue(preferences.getString("shared_login_model", "").contains("availableModules"));
        assertEquals("1", preferences.getString("language_code", ""));
    }

    @Test
    public void loginWithWrongPasswordGivesTheServerMessageAndStoresNothing() {
        WsLogin ws = new WsLogin(activity);
        login(ws, "user", "wrong");

        assertFalse(ws.isSuccess());
        assertFalse(ws.getMessage().isEmpty());
        // A refused login leaves user_token at its "" default.
        assertEquals("", Fileworx.getInstance().getSharedPreferences().getString("user_token", ""));
    }

    @Test
    public void loginOfAUserWhoMustChangeThePasswordAnswersMinusNine() {
        WsLogin ws = new WsLogin(activity);
        BaseResponseModel response = login(ws, "newuser", "first123");

        // The call itself succeeds, but result "-9" marks an account that must change its password
        // before going on.
        assertTrue(ws.isSuccess());
        assertEquals("-9", response.getResult());
    }

    @Test
    public void mobileSettingsStoreTheGuestAccount() {
        // The settings call takes no arguments, so a null bundle is passed.
        new WsMobileSettings(activity).executeWebservice(null);

        // The guest account lands in the separate guest preferences, not the ones the login tests
        // read.
        SharedPreferences guest = Fileworx.getInstance().getSharedPreferencesGuest();
        assertTrue(guest.getBoolean("is_anonymous", false));
        assertEquals("guest", guest.getString("anonymousUserName", ""));
        assertEquals("guest", guest.getString("anonymousPassword", ""));
    }

    private BaseResponseModel changePassword(String current, String newPassword, String confirmation) {
        Bundle bundle = new Bundle();
        bundle.putString(activity.getString(R.string.arg_UserName), "user");
        bundle.putString(activity.getString(R.string.arg_Password), current);
        bundle.putString(activity.getString(R.string.arg_NewPassword), newPassword);
        bundle.putString(activity.getString(R.string.arg_ConfirmingPassword), confirmation);
        WsChangePassword ws = new WsChangePassword(activity);
        BaseResponseModel response = ws.executeWebservice(bundle);
        // Ties the success flag to the result code on every change: result "0" must give isSuccess
        // true, and any other result false.
        assertEquals(response.getResult().equals("0"), ws.isSuccess());
        return response;
    }

    @Test
    public void changePasswordStoresTheNewPasswordOnlyWhenTheConfirmationMatches() {
        // A matching confirmation stores secret9, and login with it succeeds. The mismatched
        // other1 and other2 is refused, and login with other1 fails, so secret9 is still the
        // password. The same WsLogin is reused, so isSuccess reflects only the latest call.
        assertEquals("0", changePassword("pass123", "secret9", "secret9").getResult());
        WsLogin ws = new WsLogin(activity);
        login(ws, "user", "secret9");
        assertTrue(ws.isSuccess());

        assertFalse("0".equals(changePassword("secret9", "other1", "other2").getResult()));
        login(ws, "user", "other1");
        assertFalse(ws.isSuccess());
    }

    @Test
    public void aTaskTheServerRefusesGivesTheServerMessage() {
        Bundle bundle = new Bundle();
        bundle.putString(activity.getString(R.string.arg_news_fn), "ctrlNoSuchTask");
        WSExecuteTask ws = new WSExecuteTask(activity);
        ws.executeWebservice(bundle);

        assertFalse(ws.isSuccess());
        // The server's refusal text reaches getMessage word for word.
        assertEquals("The task ctrlNoSuchTask cannot be run on this item.", ws.getMessage());
    }

    @Test
    public void anEmptyOrUnparsableAnswerIsNoResponseAndNoSuccess() {
        WsMain ws = new WsMain(activity);
        // An empty body and an HTML body both parse to null. So does a GET to port 1 on localhost,
        // where no server is expected to answer. After these, the success check reports false.
        assertNull(ws.parseBaseResponse(""));
        assertNull(ws.parseBaseResponse("<html>error</html>"));
        assertNull(ws.GET("http://localhost:1/api/nothing"));
        assertFalse(ws.checkForSuccess(false, false));

        // The result is a JSON number 0 here, yet getResult gives the string "0".
        BaseResponseModel parsed = ws.parseBaseResponse("{\"result\":0,\"message\":\"ok\",\"data\":{\"a\":1}}");
        assertNotNull(parsed.getData());
        assertEquals("0", parsed.getResult());
    }
}
