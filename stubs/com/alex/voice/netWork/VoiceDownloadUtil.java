// Stand-in for com.alex.voice's VoiceDownloadUtil (not served here): downloads a sound URL into the app cache with OkHttp, reusing a cached copy.
package com.alex.voice.netWork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alex.voice.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Listener calls arrive on the main thread. A URL already being downloaded is not fetched twice:
 * later listeners join the running download.
 */
public class VoiceDownloadUtil {
    private static volatile VoiceDownloadUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<OnDownloadListener>> running = new HashMap<>();

    public static VoiceDownloadUtil instance() {
        if (instance == null) {
            synchronized (VoiceDownloadUtil.class) {
                if (instance == null) {
                    instance = new VoiceDownloadUtil();
                }
            }
        }
        return instance;
    }

    /** Where the download of {@code url} is (or will be) kept: cacheDir/voice/md5(url)[.ext]. */
    public File getCacheFile(String url) {
        File dir = new File(appContext().getCacheDir(), "voice");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        String name = md5(url);
        String path = url.split("[?#]")[0];
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        if (dot >= 0 && last.length() - dot <= 6) {
            name += last.substring(dot);
        }
        return new File(dir, name);
    }

    public void download(final String url, OnDownloadListener listener) {
        final File file;
        try {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("No url to download");
            }
            file = getCacheFile(url);
        } catch (RuntimeException e) {
            mainHandler.post(() -> listener.onDownloadFailed(e));
            return;
        }
        if (file.isFile() && file.length() > 0) {
            mainHandler.post(() -> listener.onDownloadSuccess(file));
            return;
        }
        synchronized (running) {
            List<OnDownloadListener> listeners = running.get(url);
            if (listeners != null) {
                listeners.add(listener);
                return;
            }
            listeners = new ArrayList<>();
            listeners.add(listener);
            running.put(url, listeners);
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            finish(url, null, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(url, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    File tmp = new File(file.getPath() + ".tmp");
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0 && (int) (done * 100 / total) != lastPercent) {
                                lastPercent = (int) (done * 100 / total);
                                progress(url, lastPercent);
                            }
                        }
                    }
                    if (!tmp.renameTo(file)) {
                        throw new IOException("Cannot move " + tmp + " to " + file);
                    }
                    finish(url, file, null);
                } catch (IOException | RuntimeException e) {
                    finish(url, null, e);
                }
            }
        });
    }

    private List<OnDownloadListener> listenersOf(String url, boolean remove) {
        synchronized (running) {
            List<OnDownloadListener> listeners = remove ? running.remove(url) : running.get(url);
            return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
        }
    }

    private void progress(String url, int percent) {
        List<OnDownloadListener> listeners = listenersOf(url, false);
        mainHandler.post(() -> {
            for (OnDownloadListener listener : listeners) {
                listener.onDownloading(percent);
            }
        });
    }

    private void finish(String url, File file, Exception error) {
        List<OnDownloadListener> listeners = listenersOf(url, true);
        mainHandler.post(() -> {
            for (OnDownloadListener listener : listeners) {
                if (error == null) {
                    listener.onDownloadSuccess(file);
                } else {
                    listener.onDownloadFailed(error);
                }
            }
        });
    }

    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException ignored) {
            // fall through
        }
        throw new IllegalStateException("No application to hold the download cache");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
