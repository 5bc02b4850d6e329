package app.parser;

import com.android.ttdown.bean.TTResultBean;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.DownloadItem;
import app.util.AnalyticsLogger;
import app.util.ResultMapper;
import app.util.SettingsUtils;

import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.Response;

import java.net.URLEncoder;

public class RapidApiParser extends AbstractParser {
    @Override
    public DownloadItem createEmptyResult(String url) {
        AnalyticsLogger.logSelectContent(context, getLogTag(), "tik_abc_parse_start");
        DownloadItem result = fetchResult(url);
        if (isValid(result)) {
            AnalyticsLogger.logSelectContent(context, getLogTag(), "tik_abc_parse_success");
        } else {
            AnalyticsLogger.logSelectContent(context, getLogTag(), "tik_abc_parse_fail");
        }
        return result;
    }


    public final Request buildRequest(String url) {
        String enc = URLEncoder.encode(url);
        String apiUrl = SettingsUtils.getParseServer(context) + "/?url=" + enc + "";

        Request.Builder builder = new Request.Builder();
        builder.url(apiUrl);
        builder.get();
        builder.addHeader("User-Agent", "");
        builder.addHeader("Connection", "Keep-Alive");
        builder.addHeader("Host", "tiktok-video-no-watermark2.p.rapidapi.com");
        builder.addHeader("X-RapidAPI-Host", "tiktok-video-no-watermark2.p.rapidapi.com");
        builder.addHeader("X-RapidAPI-Key", "");
        return builder.build();
    }

    public DownloadItem fetchResult(String url) {
        DownloadItem result = new DownloadItem();
        try {
            Request request = buildRequest(url);
            Response response = execute(request);
            if (response == null || response.body() == null) {
                return result;
            }

            String responseString = response.body().string();
            TTResultBean responseBean = new Gson().fromJson(responseString, TTResultBean.class);
            result = ResultMapper.toTaskItem(url, responseBean);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
        return result;
    }

    public String getLogTag() {
        return "BaseParser2";
    }
}
