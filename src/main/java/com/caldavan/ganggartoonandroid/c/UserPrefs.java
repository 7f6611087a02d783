/*
 * Keeps the signed-in user's profile and tokens, plus two UI settings, in one Tray AppPreferences
 * store reached through a lazily created singleton. Each getter and setter reads or writes one key
 * from Constants.Storage.Keys, and getters return null, or a stated default, when the key is
 * unset. logout clears the account keys, signs out of the Facebook login manager and then tells
 * the backend, using the token it read before clearing.
 */
package com.caldavan.ganggartoonandroid.c;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.model.LogoutRequest;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;

import net.grandcentrix.tray.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPrefs {

    /**
     * Used only by sendLogoutRequest, for the device id and the request token; the store keeps the
     * context it was built with.
     */
    private Context context;
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static UserPrefs instance = null;
    private AppPreferences trayStorage;

    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    private UserPrefs() {
        // The field is still null when the constructor runs, so the store is always built from the
        // application-wide context.
        if(context == null)
            context = AppContext.getInstance().getContext();
        trayStorage = new AppPreferences(context);
    }

    /**
     * A later context affects only the logout request, not trayStorage, which was already built.
     */
    public void setContext(Context context){
        this.context = context;
    }


    public void setEmail(String email){
        trayStorage.put(Constants.Storage.Keys.keyEmail,email);
    }

    public void setUserToken(String userToken){
        trayStorage.put(Constants.Storage.Keys.keyUserToken,userToken);
    }

    public String getEmail(){
        return trayStorage.getString(Constants.Storage.Keys.keyEmail,null);
    }

    public String getUserToken(){
        return trayStorage.getString(Constants.Storage.Keys.keyUserToken,null);
    }

    public String getUsername(){
        return trayStorage.getString(Constants.Storage.Keys.keyUsername,null);
    }

    public void setUsername(String username){
        trayStorage.put(Constants.Storage.Keys.keyUsername,username);
    }

    public void setFacebookToken(String facebookToken){
        trayStorage.put(Constants.Storage.Keys.keyFacebookToken,facebookToken);
    }

    public String getFacebookToken(){
        return trayStorage.getString(Constants.Storage.Keys.keyFacebookToken,null);
    }

    public void setUserId(String UserId){
        trayStorage.put(Constants.Storage.Keys.keyUserId,UserId);
    }

    public String getUserId(){
        return trayStorage.getString(Constants.Storage.Keys.keyUserId,null);
    }

    /**
     * The token must be read before its key is cleared below, or the server call would carry no
     * session. The first-launch flag and item view type are left as they are.
     */
    public void logout(){
        //Store
        String userToken = getUserToken();

        trayStorage.put(Constants.Storage.Keys.keyUserToken,null);
        trayStorage.put(Constants.Storage.Keys.keyFacebookToken,null);
        trayStorage.put(Constants.Storage.Keys.keyEmail,null);
        trayStorage.put(Constants.Storage.Keys.prefsName,null);
        trayStorage.put(Constants.Storage.Keys.keyUsername,null);;
        trayStorage.put(Constants.Storage.Keys.keyUserId,null);


        LoginManager.getInstance().logOut();
        // With no saved token the logout request is sent with a null token.
        sendLogoutRequest(userToken);
    }

    public void setFirstTimeLaunch(boolean isFirstTimeLaunch) {
        trayStorage.put(Constants.Storage.Keys.keyFirstTimeLaunch,isFirstTimeLaunch);
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true when the flag has never been written, so a fresh install counts as a
        // first launch.
        return trayStorage.getBoolean(Constants.Storage.Keys.keyFirstTimeLaunch,true);
    }



    public void setItemViewType(int type) {
        trayStorage.put(Constants.Storage.Keys.keyItemViewType, type);
    }


    public int getItemViewType() {
        // Unset means grid, which is 0 in Constants.ViewType.
        return trayStorage.getInt(Constants.Storage.Keys.keyItemViewType, Constants.ViewType.viewTypeGrid);
    }


    public boolean hasUserToken(){
        // False when nothing is stored under the token key.
        return !(trayStorage.getString(Constants.Storage.Keys.keyUserToken,null) == null);
    }

    private void sendLogoutRequest(String userToken){
        LogoutRequest request = new LogoutRequest(DeviceUtils.getDeviceId(context));
        // The call is queued by Retrofit and both callbacks ignore the result, so the local logout
        // does not depend on the server answering.
        RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo)
                .getApiService()
                .logout(Constants.platform,Constants.MediaType.jsonMediaType,TokenGenerator.getInstance().generateToken(context),userToken,request)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        //Nothing
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                    }
                });
    }

}
