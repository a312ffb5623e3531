package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.helpers.ApiServiceFactory;
import app.helpers.AuthPrefs;

import api.AuthApi;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.response.TokenResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import exception.AccessControlException;
import exception.DomainException;
import network.TokenRefresher;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseLoaderTest {
    private Context context;
    private BaseLoader loader;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        context = RuntimeEnvironment.getApplication();
        loader = new BaseLoader(context, null) { };
    }

    private static BaseResponse reply(String json) {
        return new Gson().fromJson(json, BaseResponse.class);
    }

    private void logIn() throws Exception {
        TokenRefresher.saveTokens(context, ApiServiceFactory.createBaseService(context).create(AuthApi.class)
                .login("password", "rahim", "field123").execute().body());
    }

    @Test
    public void checkResponseByStatus() throws Exception {
        loader.checkResponse(reply("{\"statusCode\":200}"));
        try {
            loader.checkResponse(reply("{\"statusCode\":409,\"statusMessage\":\"Duplicate code\"}"));
            fail();
        } catch (DomainException e) {
            assertEquals("Duplicate code", e.getMessage());
        }
        try {
            loader.checkResponse(reply("{\"statusCode\":500}"));
            fail();
        } catch (DomainException e) {
            assertEquals(context.getString(R.string.common_internal_server_error), e.getMessage());
        }
    }

    @Test
    public void invalidTokenRefreshesTheToken() throws Exception {
        logIn();
        String before = AuthPrefs.getAccessToken(context);
        try {
            loader.checkResponse(reply("{\"statusCode\":401,\"error\":\"invalid_token\"}"));
            fail();
        } catch (AccessControlException e) {
            assertEquals(context.getString(R.string.common_refresh_token_updated), e.getMessage());
        }
        TestApp.waitFor(() -> !before.equals(AuthPrefs.getAccessToken(context)));
        assertNotEquals(before, AuthPrefs.getAccessToken(context));
    }

    @Test
    public void httpErrorReachesOnFailure() {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        ApiServiceFactory.createBaseService(context).create(AuthApi.class).login("password", "rahim", "wrong")
                .enqueue(new ApiCallback<TokenResponse>(context) {
                    @Override
                    public void onSuccess(Response<TokenResponse> response) {
                        fail("a 401 is no success");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failure.set(throwable);
                    }
                });
        TestApp.waitFor(() -> failure.get() != null);
        assertTrue(failure.get().getMessage().startsWith("HTTP 401"));
    }
}
