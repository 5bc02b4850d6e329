package app.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import app.crash.ParseError;
import app.model.DownloadItem;

import com.ttdown.tiktok.nowatermark.video.R;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CompositeParser extends AbstractParser {
    public final List<AbstractParser> parsers = new ArrayList<>();

    @Override
    public void init(Context context) {
        super.init(context);
        parsers.clear();
        parsers.add(new RapidApiParser());
        parsers.add(new WebParser());
        for (int i = 0; i < parsers.size(); i++) {
            parsers.get(i).init(context);
        }
    }

    // Tries the cache first, then each parser in order until one yields a valid result
    @Override
    public void onParseStart(@NonNull String url) {
        super.onParseStart(url);
        pendingRequests.put(url, null);
        List<AbstractParser> parsers = new ArrayList<>(this.parsers);
        DownloadItem item = getCachedResult(url);
        if (!isValid(item)) {
            for (int i = 0; i < parsers.size(); i++) {
                AbstractParser parser = parsers.get(i);
                if (parser == null) {
                    continue;
                }
                item = parser.createEmptyResult(url);
                if (isValid(item)) {
                    break;
                }
            }
        }

        if (isValid(item)) {
            cacheResult(url, item);
            notifyResult(item);
        } else {
            ParseError error = new ParseError(context.getString(R.string.check_a_broken_link));
            putError(url, error);
            notifyError(error);
        }
        pendingRequests.remove(url);
    }

    @Override
    public void initClient() {
        if (httpClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder bdr = new OkHttpClient.Builder();
            bdr.addInterceptor(interceptor);
            bdr.connectTimeout(60L, TimeUnit.SECONDS);
            bdr.readTimeout(60L, TimeUnit.SECONDS);
            bdr.writeTimeout(60L, TimeUnit.SECONDS);
            bdr.followRedirects(true);
            httpClient = bdr.build();
        }
    }
}
