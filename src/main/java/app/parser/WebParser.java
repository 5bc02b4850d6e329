package app.parser;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import app.model.DownloadItem;
import app.util.AnalyticsLogger;
import app.util.CrashLog;
import app.util.Md5Utils;
import app.util.ResultMapper;
import app.util.SettingsUtils;

import com.android.ttdown.bean.TTResultBeanBackup;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class WebParser extends AbstractParser {
    public final String requestVideoUrl(Context context, String url) {
        String defaultUA = "com.ss.android.ugc.trill/494 Mozilla/5.0 (Linux; Android 10; HRY-AL00a Build/HONORHRY-AL00a; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/80.0.3987.99 Mobile Safari/537.36";
        try {
            defaultUA = "com.ss.android.ugc.trill/494 " + WebSettings.getDefaultUserAgent(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        String videoUrl = resolveRedirect(url);
        Map<String, String> param = new TreeMap<>();
        Map<String, String> headers = new HashMap<>();
        try {
            param.put("headStr", URLEncoder.encode(defaultUA, "utf-8"));
            param.put("params", URLEncoder.encode(DeviceParams.buildQueryString(context), "utf-8"));
            param.put("videoUrl", URLEncoder.encode(videoUrl.trim(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.put("userId", String.valueOf(System.currentTimeMillis()));
        headers.put( "timestamp" , String.valueOf(System.currentTimeMillis()));
        param.putAll(headers);

        StringBuilder beforeSign = new StringBuilder();
        Gson gsonInstance = new Gson();
        beforeSign.append(gsonInstance.toJson(param)).append("");
        String sign = "";

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digestVal = md.digest(beforeSign.toString().getBytes("UTF-8"));
            sign = Md5Utils.toHex(digestVal);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        headers.put("sign" , String.valueOf(sign));
        headers.put( "version" , String.valueOf( 36));
        headers.put( "random" , UUID.randomUUID().toString().replace("-", ""));

        // XOR the random value with a cycled key before hashing it
        String random = headers.get("random");
        char[] chars = random.toCharArray();
        String keyMD5 = Md5Utils.md5("".concat(Md5Utils.md5("")));
        char[] keys = keyMD5.toCharArray();
        int k = 0;
        for (int i = 0; i < chars.length; i++) {
            char temp = (char) (chars[i] ^ keys[k]);
            chars[i] = temp;
            k++;
            if (k == keys.length) {
                k = 0;
            }
        }
        random = String.valueOf(chars);

        String randomEncry = "";

        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(random.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }

            randomEncry = sb.toString();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        headers.put("randomEncry" , String.valueOf(randomEncry));
        headers.put("Content-Type", "application/json; charset=utf-8");

        Request.Builder requestBuilder = new Request.Builder();
        for(Map.Entry<String, String> key : headers.entrySet()){
            requestBuilder.header(key.getKey(), key.getValue());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gsonInstance.toJson(param));
        requestBuilder.url(SettingsUtils.getBackupServer(context) + "/api/tiktok/getTikTokData");
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();

        try {
            Response res = execute(request);

            if (res == null) {
                return "";
            }
            ResponseBody body = res.body();
            if (body == null) {
                return "";
            }
            return body.string();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    @Override
    public DownloadItem createEmptyResult(@NonNull String url) {

        Gson gson = new Gson();
        DownloadItem item = null;
        String content = "";
        try {
            AnalyticsLogger.logSelectContent(context, getLogTag(), "tik_abc_parse_start");
            content = requestVideoUrl(context, url);
            if (!TextUtils.isEmpty(content)) {
                TTResultBeanBackup resultBean = gson.fromJson(content, TTResultBeanBackup.class);
                if (resultBean != null && resultBean.isValid()) {
                    item = ResultMapper.toTaskItemFromBackup(url, resultBean);
                }
            }
            CrashLog.logError(getLogTag(), "genFirstRequest url = " + url + "', content = " + content);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception("genFirstRequest video failed, url = " + url + ", msg = " + throwable.getMessage()));
        }
        if (isValid(item)) {
            AnalyticsLogger.logSelectContent(context, getLogTag(), "tik_abc_parse_success");
        } else {
            AnalyticsLogger.logSelectContent(context, getLogTag(), "tik_abc_parse_fail");
        }
        return item;
    }

    // Returns the final URL after redirects, or the original URL if it did not change
    public final String resolveRedirect(String url) {
        int requestCount = 3;
        Request.Builder builder = new Request.Builder();
        builder.addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.51 Mobile Safari/537.36");
        builder.url(url);
        Request okHttpRequest = builder.build();
        for (int i = 0; i < requestCount; i++) {
            try {
                Response response = execute(okHttpRequest);
                String newUrl = url;
                if (response != null) {
                    Request lastLocation = response.request();
                    if (lastLocation != null && lastLocation.url() != null) {
                        newUrl = lastLocation.url().toString();
                    }
                    response.close();
                }
                if (TextUtils.isEmpty(newUrl) || newUrl.equalsIgnoreCase(url)) {
                    return url;
                } else {
                    return newUrl;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return url;
    }

    public String getLogTag() {
        return "TTAbsServer1";
    }
}
