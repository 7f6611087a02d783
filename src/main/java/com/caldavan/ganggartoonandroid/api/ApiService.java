/*
 * Declares the app's HTTP API as a Retrofit interface, so each method builds one request and
 * returns a Call that the caller runs or enqueues. Relative paths resolve against the base URL of
 * the Retrofit instance, while the @Url methods take a full or relative address at call time. Most
 * replies come wrapped in ApiResponse, with a status code, a message and a typed "responseObject".
 * The login and auth calls return a TokenResponse whose access token later goes into the
 * G-Authorization header of the calls that take one. The caller supplies the Content-Type, G-NONCE
 * and client values on every call.
 */
package com.caldavan.ganggartoonandroid.api;

import com.caldavan.ganggartoonandroid.activity.main.model.BrowseModel;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.activity.main.model2.MovieDetailResponse;
import com.caldavan.ganggartoonandroid.activity.main.model.love.LoveModel;
import com.caldavan.ganggartoonandroid.activity.main.model.favorite.FavoriteModel;
import com.caldavan.ganggartoonandroid.activity.main.model3.CustomViewSection;
import com.caldavan.ganggartoonandroid.activity.main.schedule.model.LiveResponse;
import com.caldavan.ganggartoonandroid.activity.main.redeem.model.RedeemRequest;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;
import com.caldavan.ganggartoonandroid.activity.main.subscription.Subscription;
import com.caldavan.ganggartoonandroid.activity.main.player.presenter.model.TransactionInfo;
import com.caldavan.ganggartoonandroid.activity.splashscreen.model.SplashResponse;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.model.AccountRequest;
import com.caldavan.ganggartoonandroid.model.AuthRequest;
import com.caldavan.ganggartoonandroid.model.IapRequest;
import com.caldavan.ganggartoonandroid.model.LoginFacebookRequest;
import com.caldavan.ganggartoonandroid.model.LogoutRequest;
import com.caldavan.ganggartoonandroid.model.PlaybackRequest;
import com.caldavan.ganggartoonandroid.model.RegisterRequest;
import com.caldavan.ganggartoonandroid.model.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Fixed page path with no headers or query, so it can be called before any login.
     */
    @GET("page/1")
    Call<ApiResponse<CustomViewSection>> getHomePage();

    @GET
    Call<SplashResponse> getPageByUrl(@Url String url);

    /**
     * Only the token and client are sent; there is no nonce or Content-Type header here.
     */
    @GET("page/live")
    Call<ApiResponse<LiveResponse>> getLivePage(
            @Header("G-Authorization") String accessToken,
            @Query("client") String client);

    /**
     * Retrofit appends max and offset as query parameters to the given url, for example max "20"
     * and offset "40" add max=20&offset=40, and it leaves out a parameter whose value is null.
     */
    @GET
    Call<ApiResponse<GridContentModel>> getMoviesByUrl(
            @Url String url,
            @Query("max") String max,
            @Query("offset") String offset);

    /**
     * Although this is a POST, every search input travels in the query string and there is no
     * body; the int paging values cannot be null, so they are always sent.
     */
    @POST("movie/search")
    Call<ApiResponse<GridContentModel>> searchMovies(
            @Header("G-Authorization") String accessToken,
            @Query("client") String client,
            @Query("keyword") String searchQuery,
            @Query("max") int maxResult,
            @Query("offset") int offset);

    /**
     * No G-Authorization header here because the caller has no token yet; the returned
     * TokenResponse supplies it.
     */
    @POST("user/loginByFacebook")
    Call<ApiResponse<TokenResponse>> loginWithFacebook(
            @Query("client") String client,
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Body LoginFacebookRequest request);

    /**
     * Same header and query shape as the Facebook login, with the credentials carried in the
     * AuthRequest body.
     */
    @POST("user/auth")
    Call<ApiResponse<TokenResponse>> authenticateUser(
            @Query("client") String client,
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Body AuthRequest request);

    /**
     * Uses the raw ApiResponse type, so getData gives an untyped Object and callers can rely only
     * on the code and message.
     */
    @POST("user/forgotpassword")
    Call<ApiResponse> forgotPassword(@Query("client") String client,
                                     @Header("Content-Type") String contentType,
                                     @Header("G-NONCE") String nonceValue,
                                     @Body AccountRequest request);

    @POST("user/register")
    Call<ApiResponse> registerUser(
            @Query("client") String client,
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Body RegisterRequest request);

    /**
     * Takes no body; the token alone identifies the user whose subscription is checked.
     */
    @POST("user/isSubscription")
    Call<ApiResponse<Subscription>> isSubscription(
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Header("G-Authorization") String accessToken,
            @Query("client") String client);

    @POST("user/redeem")
    Call<ApiResponse> redeemCode(
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Header("G-Authorization") String accessToken,
            @Query("client") String client,
            @Body RedeemRequest request);

    /**
     * encoded = true inserts movieId into the path as given, without URL-encoding, so the caller
     * must pass a value that is already valid as a path segment.
     */
    @POST("user/toggleWishlist/{movie_id}")
    Call<ApiResponse<FavoriteModel>> toggleWishlist(
            @Path(value = "movie_id", encoded = true) String movieId,
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Header("G-Authorization") String accessToken,
            @Body PlaybackRequest request,
            @Query("client") String client);

    /**
     * The body carries only the device id, alongside the token being logged out.
     */
    @POST("user/logout")
    Call<ApiResponse> logout(
            @Query("client") String client,
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Header("G-Authorization") String accessToken,
            @Body LogoutRequest request);

    /**
     * The IapRequest body carries the purchase data, and only the code and message of the reply
     * are typed.
     */
    @POST("payment/iap/android")
    Call<ApiResponse> verifyIapPayment(
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Header("G-Authorization") String accessToken,
            @Query("client") String client,
            @Body IapRequest request);

    /**
     * Sends a nonce but no Content-Type header and no body, and takes string paging values that
     * are left out when null.
     */
    @POST("user/wishlist")
    Call<ApiResponse<GridContentModel>> getWishlist(
            @Header("G-Authorization") String accessToken,
            @Header("G-NONCE") String nonce,
            @Query("client") String client,
            @Query("max") String max,
            @Query("offset") String offset);

    /**
     * Fixed page path like getHomePage, but its payload is a BrowseModel.
     */
    @GET("page/3")
    Call<ApiResponse<BrowseModel>> getFeaturedPage();

    /**
     * A plain GET keyed by the movie id in the path, which is inserted without encoding, just as
     * in toggleWishlist.
     */
    @GET("movie/{movie_id}")
    Call<ApiResponse<MovieDetailResponse>> getMovieDetail(
            @Path(value = "movie_id", encoded = true) String movieId,
            @Header("G-Authorization") String accessToken,
            @Query("client") String client);

    /**
     * Same header, body and query shape as toggleWishlist; only the path and the LoveModel payload
     * differ.
     */
    @POST("user/toggleLove/{movie_id}")
    Call<ApiResponse<LoveModel>> toggleLove(
            @Path(value = "movie_id", encoded = true) String movieId,
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Header("G-Authorization") String accessToken,
            @Body PlaybackRequest request,
            @Query("client") String client);

    /**
     * The PlaybackRequest body and the unencoded movie id select the Episode whose links come
     * back.
     */
    @POST("movies/streamlinks/{movie_id}")
    Call<ApiResponse<Episode>> getStreamLinks(
            @Path(value = "movie_id", encoded = true) String movieId,
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Header("G-Authorization") String accessToken,
            @Body PlaybackRequest request,
            @Query("client") String client);

    /**
     * Returns the TransactionInfo for the movie; parameter order does not matter to Retrofit,
     * since each annotation places its value.
     */
    @POST("user/playMovie/{movie_id}")
    Call<ApiResponse<TransactionInfo>> startPlayback(
            @Path(value = "movie_id", encoded = true) String movieId,
            @Header("Content-Type") String contentType,
            @Header("G-NONCE") String nonceValue,
            @Header("G-Authorization") String accessToken,
            @Body PlaybackRequest request,
            @Query("client") String client);
}
