/*
 * Holds the app-wide settings that other code reads directly: backend hosts, flag and HTTP status
 * numbers, login and layout type codes, content type names, storage keys and crypto configuration.
 * Every field is public static and not final, so any code can reassign it at run time.
 */
package com.caldavan.ganggartoonandroid.d;

public class Constants {
    public static String platform = "android";
    public static String clientSecret = "YOUR_CLIENT_SECRET";
    /**
     * Where the app finds its backend: the base URL of each RetrofitClient type and the
     * maintenance status URL the splash screen reads.
     */
    public static class Host {
        public static String loginTypeOneUrl = "http://www.mocky.io/";
        public static String loginTypeTwoUrl = "https://api.backend.example/v1/";
        public static String maintenanceUrl = "https://updates.app.example/maintenance/gangcartoon/android.php";
    }

    public static class Flag{
        /**
         * Integer on and off values for flags that travel as numbers.
         */
        public static int flagOn = 1;
        public static int flagOff = 0;
    }

    public static class Events{
        public static String loginEvent = "eventLogin";
    }

    public static class HttpStatus{
        /**
         * Status codes that response handling can compare against by name instead of by literal.
         */
        public static int unauthorizedStatus = 401;
        public static int notFoundStatus = 404;
    }

    /**
     * Picks which RetrofitClient environment a call goes to; UserPrefs sends logout through
     * loginTypeTwo.
     */
    public static class LoginType {
        public static int loginTypeOne = 1;
        public static int loginTypeTwo = 2;
    }

    /**
     * Three adapter layouts: grid, list, and the state shown when there are no items.
     */
    public static class ItemLayout {
        public static int layoutGrid = 0;
        public static int layoutList = 1;
        public static int layoutEmpty = 2;
    }

    public static class ContentType{
        public static String contentMovie = "movie";
        public static String contentSeries = "series";
    }

    public static class MediaType {

        public static String jsonMediaType = "application/json";

    }

    /**
     * Stored by UserPrefs.setItemViewType; grid is 0 and is also the value returned when nothing
     * is stored.
     */
    public static class ViewType{
        public static int viewTypeList = 1;
        public static int viewTypeGrid = 0;

    }

    public static class Storage{
        /**
         * Renaming any of these strings leaves values saved under the old name unreadable to the
         * app.
         */
        public static class Keys{
            public static String keyUserToken = "userToken";
            public static String keyEmail = "Email";
            public static String keyUsername = "username";
            public static String keyUserId = "UserId";
            public static String keyFacebookToken = "FacebookToken";
            public static String keyItemViewType = "key_item_view_type";
            public static String keyFirstTimeLaunch = "isFirstTimeLaunch";
            /**
             * UserPrefs.logout also writes null under this key.
             */
            public static String prefsName = "GangCartoonConfiguration";


        }
    }

    public static class CryptoConfig {
        public static int appId = 1001;
        public static String appSecret = "YOUR_APP_SECRET";
        public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjDwNuYkMzlGxkGVY8HqrCWFXgrE3Ed/mJQg0hj52qWlGTkcinewChcaLZU6EqD3gbfw+0N32uFGIqaP0bBgjJpFgaY5walzTOV5SZoHIQougVM4oO9/3oatPZPsa6OFNzRk74o+nxZr6RW7ghaJFioyO9C3qslYfMTuzgjo+gqBoJA8IOU6hymZGII9t5VBxfUz72SevxbO95Kf26iXDfm/ebwLpx5QPnhEmYJI8qHZM+2dMzKOCYHU9eMvAvcz5oZbHFF6+0vQObFAKRfTOx11/1q5XCWaSC9l6V+5tSPv+uHCVpUBleLviG0/Bl5xP7m1g/OYiSiwF1ffUaFyCtQIDAQAB";
    }

}
