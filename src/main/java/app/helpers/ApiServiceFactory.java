/*
 * Builds Retrofit instances whose OkHttp clients share a base address read from preferences, Gson
 * JSON conversion and a chain of application interceptors. A call passes through the interceptors
 * in the order they are added. HeaderInterceptor attaches auth and device headers,
 * NetworkActiveInterceptor throws NoNetworkException while the observed network state is false,
 * RetryInterceptor (added only by createServiceForMode) repeats failed attempts, and the optional
 * logging interceptor runs last. The factories differ in base path (root or "fmcgws/"), Gson field
 * naming, timeouts and whether headers are added. Each call builds a fresh client and a fresh
 * network subscription.
 */
package app.helpers;

import android.content.Context;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import auth.AuthHeaders;
import errors.NoNetworkException;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import reactive.StateObservable;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import util.AppInfo;
import util.DeviceInfo;
import util.NetworkMonitor;
import utils.PrefStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiServiceFactory {

    /**
     * Off by default, so BODY-level logging is not added. When on, it writes full request
     * and response bodies to logcat, with only the Authorization header value redacted.
     */
    private static boolean loggingEnabled = false;

    /**
     * The gateway address is a setting: PREF_BASE_URL when set, else the production gateway.
     */
    public static String getBaseUrl(Context context) {
        // Retrofit rejects a base URL that does not end in "/", so a stored PREF_BASE_URL must end
        // with one. Appending "fmcgws/" to such a value keeps the trailing slash the factories
        // need.
        return PrefStore.getString(context, "PREF_BASE_URL", "https://gateway.example/");
    }

    private static void logDebug(String msg) {
        Log.d("HttpApi", msg);
    }

    /**
     * Builds a client for the fmcgws path with fixed 60 second timeouts and no retry.
     * UPPER_CAMEL_CASE makes Gson map a Java field userName to the JSON key "UserName", both when
     * sending and when parsing.
     */
    public static Retrofit createFmcgwsService(Context context) {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl(context) + "fmcgws/")
                .addConverterFactory(GsonConverterFactory.create(gson));
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        // Header stamping is added before the network check, so headers are built even for calls
        // that the network check then rejects.
        httpClient.addInterceptor(new HeaderInterceptor(context));
        httpClient.addInterceptor(new NetworkActiveInterceptor(StateObservable.from(NetworkMonitor.observe(context))));
        // Logging is added last, so it sees the request with every header already attached. Only
        // the Authorization value is redacted; all other headers and full bodies are written.
        if (loggingEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("HttpApi", message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.redactHeader("Authorization");
            httpClient.addInterceptor(loggingInterceptor);
        }
        builder.client(httpClient.build());
        return builder.build();
    }
    /**
     * Adds no HeaderInterceptor, unlike the other factories, so requests carry no Authorization or
     * device headers. Gson keeps default field names, and the base URL is the root rather than
     * fmcgws/.
     */
    public static Retrofit createBaseService(Context context) {
        Gson gson = new GsonBuilder().create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create(gson));

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(new NetworkActiveInterceptor(StateObservable.from(NetworkMonitor.observe(context))))
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);

        if (loggingEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("HttpApi", message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.redactHeader("Authorization");
            httpClient.addInterceptor(loggingInterceptor);
        }

        builder.client(httpClient.build());
        return builder.build();
    }

    public static Retrofit createDefaultService(Context context) {
        // Gives the same client as createServiceWithTimeout, with 60 seconds each for connect,
        // write and read.
        return ApiServiceFactory.createServiceWithTimeout(context, 60);
    }

    /**
     * Builds a root-path client with headers and the network check, but no retry. timeoutSeconds
     * is applied separately to connect, write and read, so a value of 30 gives each phase its own
     * 30 second limit.
     */
    public static Retrofit createServiceWithTimeout(Context context, int timeoutSeconds) {
        Gson gson = new GsonBuilder()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create(gson));

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(context))
                .addInterceptor(new NetworkActiveInterceptor(StateObservable.from(NetworkMonitor.observe(context))))
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS);

        if (loggingEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("HttpApi", message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.redactHeader("Authorization");
            httpClient.addInterceptor(loggingInterceptor);
        }

        builder.client(httpClient.build());
        return builder.build();
    }

    public static Retrofit createServiceFromDefault(Context context) {
        // Returns the fmcgws client, with 60 second timeouts and upper-camel field names, not the
        // root client.
        return ApiServiceFactory.createFmcgwsService(context);
    }
    /**
     * isDefaultSelected chooses a pair of settings. true gives the root URL with Gson IDENTITY
     * naming (field userName stays "userName"); false gives the fmcgws/ URL with UPPER_CAMEL_CASE
     * ("UserName"). This is the only factory that adds RetryInterceptor(5, 15000). With it, a call
     * that keeps failing makes six attempts with five 15 second pauses between them, blocking for
     * 75 seconds of sleep plus each attempt's own timeouts.
     */
    public static Retrofit createServiceForMode(Context context, boolean isDefaultSelected, int timeoutSeconds) {


        FieldNamingPolicy namingPolicy = isDefaultSelected
                ? FieldNamingPolicy.IDENTITY
                : FieldNamingPolicy.UPPER_CAMEL_CASE;

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(namingPolicy)
                .create();

        // Build OkHttp client
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(context))
                .addInterceptor(new NetworkActiveInterceptor(StateObservable.from(NetworkMonitor.observe(context))))
                .addInterceptor(new RetryInterceptor(5, 15000));


        // Logging sits after RetryInterceptor in the chain, so each retry attempt is logged as a
        // separate request.
        if (loggingEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {logDebug(message);});
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.redactHeader("Authorization");
            httpClientBuilder.addInterceptor(loggingInterceptor);
        }

        // Retrofit setup
        String baseUrl = isDefaultSelected ? getBaseUrl(context) : getBaseUrl(context) + "fmcgws/";

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClientBuilder.build());

        return builder.build();
    }

    /**
     * Rebuilds every outgoing request with auth and device headers. The values are read again on
     * each call, so token, battery and GPS values come from the moment of sending.
     */
    static class HeaderInterceptor implements Interceptor {
        private Context context;
        public HeaderInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();
            // Authorization is attached only when a stored access token exists. The header value
            // itself comes from AuthHeaders, not directly from the token.
            if (AuthPrefs.getAccessToken(context) != null) {
                builder.addHeader("Authorization", AuthHeaders.getHeader(context));
            }
            // addHeader appends rather than replaces, so a request that already carries one of
            // these names ends up with two values for it.
            builder.addHeader("client_type", "MOBILE");
            builder.addHeader("client_uuid", DeviceInfo.getUuid(context));
            builder.addHeader("os", "Android");
            builder.addHeader("os_version", DeviceInfo.getOsVersion());
            builder.addHeader("app_version", AppInfo.getVersionName());
            builder.addHeader("device_info", DeviceInfo.getDeviceInfo());
            builder.addHeader("battery_status", DeviceInfo.getBatteryStatus(context));
            // The GPS state is sent as the text "true" or "false".
            builder.addHeader("gps_enabled", Boolean.toString(DeviceInfo.isGpsEnabled(context)));
            builder.addHeader("user_info", RoleChecker.getUserInfo(context));
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Fails requests locally while the last network state delivered by the observable is false,
     * instead of letting OkHttp attempt a connection.
     */
    static class NetworkActiveInterceptor implements Interceptor {
        /**
         * Written on the observable's callback thread and read on the thread running the call,
         * hence volatile. It starts false, so requests throw NoNetworkException until the
         * subscription has delivered true.
         */
        private volatile boolean networkActive;

        public NetworkActiveInterceptor(StateObservable<Boolean> networkActiveObserver) {
            // Errors from the state stream are only logged. networkActive keeps its last value
            // after an error.
            networkActiveObserver.subscribe(value -> setNetworkActive(value), error -> logNetworkError(error));
        }

        private void setNetworkActive(Boolean value) {
            this.networkActive = value;
        }

        private static void logNetworkError(Throwable error) {
            Log.e("HttpApi", "NetworkActive error " + error.getMessage());
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Throwing here ends the call before any later interceptor runs, so RetryInterceptor
            // never retries a missing network.
            if (!networkActive) {
                throw new NoNetworkException();
            }
            return chain.proceed(chain.request());
        }
    }

    /**
     * Repeats a call until it gets a 2xx response. It makes maxRetries + 1 attempts in all, with a
     * blocking sleep between them.
     */
    public static class RetryInterceptor implements Interceptor {

        private int maxRetries;
        private long retryDelayMillis;

        public RetryInterceptor(int maxRetries, long retryDelayMillis) {
            this.maxRetries = maxRetries;
            this.retryDelayMillis = retryDelayMillis;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            IOException lastException = null;

            // attempt runs from 0 to maxRetries inclusive. With maxRetries 5 that gives six
            // attempts and five sleeps, since no sleep follows the last attempt.
            for (int attempt = 0; attempt <= maxRetries; attempt++) {
                try {
                    Response response = chain.proceed(request);

                    // A 2xx response is returned at once. A non-2xx response is closed and
                    // retried, and so is an IOException.
                    if (response.isSuccessful()) {
                        return response;
                    }
                    // Release the failed response before trying again
                    response.close();

                } catch (IOException e) {
                    lastException = e;
                }

                if (attempt < maxRetries) {
                    try {
                        // Thread.sleep blocks the thread executing the call, so these waits stall
                        // whichever thread runs the request.
                        Thread.sleep(retryDelayMillis);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored before wrapping, so callers up the stack
                        // can still see that the thread was interrupted.
                        Thread.currentThread().interrupt();
                        throw new IOException("Retry interrupted", e);
                    }
                }
            }

            // The most recent IOException is thrown even if later attempts got non-2xx responses
            // instead. For example, an exception on attempt 2 and a 500 on every other attempt
            // throws attempt 2's exception.
            if (lastException != null) {
                throw lastException;
            }

            // Reached only when every attempt returned a non-2xx response without throwing. The
            // message counts retries, not attempts, so six attempts read "after 5 retries".
            throw new IOException("Failed to complete request after " + maxRetries + " retries");
        }
    }
}
