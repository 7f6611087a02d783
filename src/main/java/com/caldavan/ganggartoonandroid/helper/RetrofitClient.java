/*
 * Builds and hands out one shared Retrofit setup: an OkHttp client with 60-second timeouts, RxJava
 * call adapters, and a Gson converter that parses ApiResponse through ResponseDeserializer. The
 * base URL comes from the login type. The static instance is rebuilt whenever a caller asks for a
 * login type other than the one in currentEnvironment. getApiService exposes the generated API
 * interface, and getResponseConverter lets other code parse bodies with the same Gson rules.
 */
package com.caldavan.ganggartoonandroid.helper;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import com.caldavan.ganggartoonandroid.activity.main.subscription.Subscription;
import com.caldavan.ganggartoonandroid.api.ApiService;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.model.ApiResponse;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    private static RetrofitClient instance;
    private String baseUrl = null;
    private Retrofit retrofit;
    private ApiService apiService;
    private static int currentEnvironment = 0;
    // Logs each request and response; not attached to the client
    private static Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.nanoTime();
            Log.d("retrofit", String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            // (t2 - t1) / 1e6 turns nanoseconds into milliseconds, e.g. 25,000,000 ns prints as
            // 25.0ms.
            Log.d("retrofit", String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            ResponseBody body = response.body();
            // bytes() reads and closes the original stream, so a new body is built from the string
            // and put on the returned response. Without it, later parsing would find the body
            // already consumed.
            byte[] bytes = body.bytes();
            String val = new String(bytes);
            Log.d("retrofit", "Response: " + val);
            ResponseBody newbody = ResponseBody.create(response.body().contentType(), val);
            return response.newBuilder().body(newbody).build();
        }
    };

    private RetrofitClient(int loginType) {
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapter(type,
                        new ResponseDeserializer())
                .create();
        // Only the literal values 1 and 2 pick a URL. Any other login type leaves baseUrl null, so
        // retrofit and apiService stay null: getApiService returns null and getResponseConverter
        // throws NullPointerException.
        switch (loginType) {
            case 1 : {
                baseUrl = Constants.Host.loginTypeOneUrl;
                break;
            }
            case 2 : {
                baseUrl = Constants.Host.loginTypeTwoUrl;
                break;
            }
        }
        if (baseUrl != null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
    }

    /**
     * Always asks for loginTypeOne. If getInstanceForEnvironment switched to another type, this
     * call drops that instance and builds a new one, while callers still holding the old object
     * keep using it.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient(Constants.LoginType.loginTypeOne);
        } else {
            if (currentEnvironment != Constants.LoginType.loginTypeOne) {
                instance = new RetrofitClient(Constants.LoginType.loginTypeOne);
            }
        }
        currentEnvironment = Constants.LoginType.loginTypeOne;
        return instance;
    }

    /**
     * Same reuse rule for any login type: e.g. calls with 2, 2, then 1 build once, reuse once,
     * then rebuild. Each new instance replaces the static field for all later callers.
     */
    public static RetrofitClient getInstanceForEnvironment(int loginType) {
        if (instance == null) {
            instance = new RetrofitClient(loginType);
        } else {
            if (currentEnvironment != loginType) {
                instance = new RetrofitClient(loginType);
            }
        }
        currentEnvironment = loginType;
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Takes the converter from the registered Gson factory, so bodies parsed here go through
     * ResponseDeserializer just like API call results.
     */
    public Converter<ResponseBody,ApiResponse> getResponseConverter() {
        return retrofit.responseBodyConverter(ApiResponse.class, new Annotation[0]);
    }

    private static class ResponseDeserializer implements JsonDeserializer<ApiResponse> {
        @Override
        public ApiResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeResponse(json, typeOfT, context);
        }

        /**
         * Expects a JSON object with responseObject, code and message keys. If responseObject is
         * absent, get returns null and isJsonNull throws NullPointerException.
         */
        public ApiResponse deserializeResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonElement responseObjectData = jsonObject.get("responseObject");
            if (responseObjectData.isJsonNull()) {
                Integer code = jsonObject.get("code").getAsInt();
                String message = jsonObject.get("message").getAsString();
                return new ApiResponse(code, message);
            } else {
                Integer code = jsonObject.get("code").getAsInt();
                String message = jsonObject.get("message").getAsString();
                // 403 carries subscription details in responseObject
                if (code == 403) {
                    Subscription subscription = new Gson().fromJson(jsonObject.get("responseObject"), Subscription.class);
                    ApiResponse apiResponse = new ApiResponse(code, message);
                    apiResponse.setData(subscription);
                    return apiResponse;
                }
            }
            // A plain new Gson has no adapter for ApiResponse, so this parses the whole object by
            // default reflection instead of recursing into this deserializer. It also ignores the
            // configured date format.
            return new Gson().fromJson(json, typeOfT);
        }
    }
}
