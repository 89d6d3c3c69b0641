/*
 * Checks registration form fields and deep-link intents. Each field method returns -1 when the
 * input is valid, and otherwise the id of a string resource holding the error message. The two URI
 * methods return whether an intent's action and data point at a booking or a navigation screen.
 */
package spark.app.misc;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import spark.app.parking.R;

public class InputValidator {
    public int getFirstNameErrorStringResource(CharSequence text) {
        // The value -1 means no error, since callers get either this or a real resource id.
        int errorStringResource = -1;
        if(TextUtils.isEmpty(text))
        {
            errorStringResource = R.string.registration__required_field;
        }
        else if(text.length() < 2){
            errorStringResource = R.string.registration__required_field;
        }

        return errorStringResource;
    }

    public int getLastNameErrorStringResource(CharSequence text) {
        int errorStringResource = -1;
        if(TextUtils.isEmpty(text))
        {
            errorStringResource = R.string.registration__required_field;
        }
        else if(text.length() < 2){
            errorStringResource = R.string.registration__required_field;
        }

        return errorStringResource;
    }

    public int getPasswordErrorStringResource(CharSequence text) {
        int errorStringResource = -1;
        // Five characters, such as "abc12", fail and six pass. An empty or null value gets the
        // same message.
        if(TextUtils.isEmpty(text) || text.length() < 6)
        {
            errorStringResource = R.string.registration__passwork_at_least;
        }

        return errorStringResource;
    }

    public int getEmailErrorStringResource(CharSequence text) {
        int errorStringResource = -1;
        if(TextUtils.isEmpty(text))
        {
            errorStringResource = R.string.registration__required_field;
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(text).matches())
        {
            errorStringResource = R.string.registration__invalid_email_error;
        }

        return errorStringResource;
    }

    public int getPhoneErrorStringResource(CharSequence text) {
        int errorStringResource = -1;
        if(TextUtils.isEmpty(text))
        {
            errorStringResource = R.string.registration__required_field;
        }
        else if(!Patterns.PHONE.matcher(text).matches())
        {
            errorStringResource = R.string.registration__invalid_phone_number;
        }

        return errorStringResource;
    }

    public int getVehicleNameErrorStringResource(CharSequence text) {
        int errorStringResource = -1;
        if(TextUtils.isEmpty(text))
        {
            errorStringResource = R.string.registration__required_field;
        }
        else if(text.length() < 2){
            errorStringResource = R.string.registration__required_field;
        }

        return errorStringResource;
    }

    public int getVehiclePlateErrorStringResource(CharSequence text) {
        int errorStringResource = -1;
        if(TextUtils.isEmpty(text))
        {
            errorStringResource = R.string.registration__required_field;
        }
        else if(text.length() < 2){
            errorStringResource = R.string.registration__required_field;
        }

        return errorStringResource;
    }

    public boolean areExternalBookingParametersValid(Uri data, String action){

        if (!Intent.ACTION_VIEW.equals(action) && !Intent.ACTION_SEND.equals(action)) {
            return false;
        }

        // Opaque URIs such as mailto: are rejected here first, because getQueryParameter throws on
        // them.
        if(data == null || !data.isHierarchical()){
            return false;
        }

        String host = data.getHost();
        if(host==null || !"booking".equals(host)){
            return false;
        }

        String path = data.getPath();
        // A prefix match, so paths such as "/3rdparty" are also accepted.
        if(path==null || !path.startsWith("/3rd")){
            return false;
        }

        String provider = data.getQueryParameter("provider");
        if(provider==null){
            return false;
        }

        return true;
    }

    public boolean areExternalNavigationParametersValid(Uri data, String action){

        // Unlike booking, only ACTION_VIEW is accepted here, and only the host is checked.
        if (!Intent.ACTION_VIEW.equals(action)) {
            return false;
        }

        if(data == null || !data.isHierarchical()){
            return false;
        }

        String host = data.getHost();
        if(host==null || !"navigation".equals(host)){
            return false;
        }

        return true;
    }
}
