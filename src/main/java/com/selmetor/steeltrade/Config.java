/*
 * Central constants for the activities' network calls: form field names sent in POST bodies, and
 * the endpoint URL for each server action (login, registration, update check, confirmation,
 * profile details and the subscription plans). The Contact screens, for example, post KEY_MOBILE
 * to DETAILS_URL.
 */
package com.selmetor.steeltrade;

public class Config {


    /**
     * The KEY_ values are the form parameter names the server reads, so renaming one changes the
     * wire format of every request that uses it.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_OTP = "otp";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ADDRESS = "address";
    public static final String LOGIN_URL="https://trade-portal.example/mobileapp/login.php";
    public static final String REGISTER_URL="https://trade-portal.example/mobileapp/register.php";
    public static final String UPDATECHECK_URL="https://trade-portal.example/mobileapp/checkupdate.php";
    public static final String CONFIRM_URL="https://trade-portal.example/mobileapp/confirm.php";
    public static final String DETAILS_URL="https://trade-portal.example/mobileapp/getdetails.php";
    public static final String HALFYEAR_URL="https://trade-portal.example/mobileapp/halfyearsub.php";
    public static final String YEAR_URL="https://trade-portal.example/mobileapp/yearlysub.php";


    public static final String TAG_RESPONSE = "ErrorMessage";
    public static final String MONTH_URL="https://trade-portal.example/mobileapp/monthsub.php";

}
