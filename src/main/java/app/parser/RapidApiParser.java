package app.parser;

import com.android.ttdown.bean.TTResultBean;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.DownloadItem;
import app.util.AnalyticsLogger;
import app.util.ResultMapper;

import e.x;
import e.z;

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


    public final x buildRequest(String url) {
        String enc = URLEncoder.encode(url);
        String apiUrl = "https://tiktok-video-no-watermark2.p.rapidapi.com/?url=" + enc + "";

        x.a_2 builder = new x.a_2();
        builder.b(apiUrl);
        builder.b();
        builder.a("User-Agent", "");
        builder.a("Connection", "Keep-Alive");
        builder.a("Host", "tiktok-video-no-watermark2.p.rapidapi.com");
        builder.a("X-RapidAPI-Host", "tiktok-video-no-watermark2.p.rapidapi.com");
        builder.a("X-RapidAPI-Key", "");
        return builder.a();
    }

    public DownloadItem fetchResult(String url) {
        DownloadItem result = new DownloadItem();
        try {
            x request = buildRequest(url);
            z response = execute(request);
            if (response == null || response.e() == null) {
                return result;
            }

            String responseString = response.e().o();
            TTResultBean responseBean = new d.c.e.e_2().a(responseString, TTResultBean.class);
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
