/*
 * Merges the protocol version, caller-supplied user fields, phone build details and device
 * identifiers into one parameter map. It posts that map to system/addsdkuserinfo only when its
 * serialized form differs from the previously reported text. The three helper methods each build a
 * fresh map for updateUseSDKinfo to combine.
 */
package com.evmero.protocol.util;

import android.os.Build;

import com.evmero.protocol.http.HttpRequest;
import com.evmero.protocol.listener.base.IUpdateSdkResponse;
import com.evmero.protocol.model.datas.PwdData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UpdateSDKInfoUtil {

    public void updateUseSDKinfo(PwdData pwdData, String lastInfo, String mac, Map<String, String> userInfoMap, final IUpdateSdkResponse response) {
        VPLogger.i("updateUseSDKinfo");

        Map<String, String> versionData = getVpProtocolVersion();

        Map<String, String> phoneInfo = getPhoneInfo();

        Map<String, String> devInfo = getDeviceInfo(pwdData, mac);

        final Map<String, String> params = new HashMap<>();
        // Later putAll calls overwrite earlier ones, so on a duplicate key device info wins over
        // phone info, which wins over user info, which wins over the version entry.
        params.putAll(versionData);
        params.putAll(userInfoMap);
        params.putAll(phoneInfo);
        params.putAll(devInfo);

        final StringBuffer sb = new StringBuffer();
        // The text follows HashMap iteration order and ends with a trailing ampersand, as in
        // a=1&b=2&. lastInfo must be non-null, or the comparison below throws.
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            final String s = entry.getKey();
            String s1 = entry.getValue();
            sb.append(s + "=" + s1 + "&");

        }
        final String allInfo = sb.toString();
        // When nothing has changed, no request is sent and response is never called.
        if (!lastInfo.equals(allInfo)) {
            final HttpRequest httpRequest = new HttpRequest();
            httpRequest.sendPost("system/addsdkuserinfo", params, new HttpRequest.OnResponse() {
                @Override
                public void onResonse(int httpCode) {
                    // allInfo is returned along with the status code, so the caller can supply it
                    // as lastInfo on a later call.
                    response.response(httpCode, allInfo);
                }
            });
        }
    }

    public Map<String, String> getVpProtocolVersion() {

        Map<String, String> params = new HashMap<>();
        params.put("VPProtocolVersion", "1.1.9");
        return params;
    }

    private Map<String, String> getPhoneInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("PhoneModel", "" + Build.MODEL);
        params.put("PhoneVersion", "" + Build.VERSION.RELEASE);
        params.put("PhoneGoogleSDK", "" + Build.VERSION.SDK_INT);
        VPLogger.i("phoneModel=" + Build.MODEL
                + ",phoneVersion=" + Build.VERSION.RELEASE
                + ",phoneGoogleSDK=" + Build.VERSION.SDK_INT
        );
        return params;
    }

    private Map<String, String> getDeviceInfo(PwdData pwdData, String mac) {
        VPLogger.i("pwdData="+pwdData.toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("DeviceNumber", "" + pwdData.getDeviceNumber());
        // These two values are stored unconverted, so a null from pwdData or a null mac appears as
        // null in the serialized text.
        params.put("DeviceTestVersion", pwdData.getDeviceTestVersion());
        params.put("Mac", mac);
        return params;
    }
}
