package app.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import app.model.DownloadItem;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class AbstractParser {
    public OkHttpClient httpClient;
    public Context context;
    public static Map<String, DownloadItem> pendingRequests = Collections.synchronizedMap(new HashMap<String, DownloadItem>());
    public static Map<String, DownloadItem> resultCache = Collections.synchronizedMap(new HashMap<String, DownloadItem>());
    public Map<String, Throwable> errorCache = Collections.synchronizedMap(new HashMap<String, Throwable>());
    public final List<ParseListener> listeners = Collections.synchronizedList(new ArrayList<ParseListener>());

    public void addListener(ParseListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ParseListener listener) {
        listeners.remove(listener);
    }

    public DownloadItem getCachedResult(String url) {
        DownloadItem result = resultCache.get(url);
        if (isValid(result)) {
            DownloadItem clonedResult = result.clone();
            clonedResult.setCreateTime(System.currentTimeMillis());
            return clonedResult;
        }
        return null;
    }

    public DownloadItem createEmptyResult(String url) {
        return new DownloadItem();
    }

    public boolean isPending(String url) {
        return pendingRequests.containsKey(url);
    }

    public static boolean isValid(DownloadItem result) {
        return result != null && result.isValid();
    }

    public void notifyError(Throwable error) {
        synchronized (listeners) {
            for (ParseListener listener : listeners) {
                listener.onError(error);
            }
        }
    }

    public void notifyResult(DownloadItem result) {
        synchronized (listeners) {
            for (ParseListener listener : listeners) {
                listener.onResult(result);
            }
        }
    }

    public interface ParseListener {
        void onResult(DownloadItem result);

        void onError(Throwable error);
    }

    public void init(Context context) {
        this.context = context;
        initClient();
    }

    public void onParseStart(@NonNull String url) {
    }

    public void initClient() {
        if (httpClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder bdr = new OkHttpClient.Builder();
            bdr.addInterceptor(interceptor);
            bdr.connectTimeout(60L, TimeUnit.SECONDS);
            bdr.readTimeout(60L, TimeUnit.SECONDS);
            bdr.writeTimeout(60L, TimeUnit.SECONDS);
            httpClient = bdr.build();
        }
    }

    public Throwable getError(String key) {
        return errorCache.get(key);
    }

    public void cacheResult(String url, DownloadItem item) {
        if (isValid(item)) {
            resultCache.put(url, item.clone());
        }
    }

    public void putError(String url, Throwable thr) {
        if (thr != null) {
            errorCache.put(url, thr);
        }
    }

    public Response execute(Request request) throws Exception {
        Response response = httpClient.newCall(request).execute();
        if (response.body() == null) {
            throw new Exception("response body null");
        }
        return response;
    }
}
