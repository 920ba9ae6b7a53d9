// Stand-in for com.alex.voice's VoiceDownloadUtil (not served here): downloads a sound URL into the app cache with OkHttp, reusing a cached copy.
package com.alex.voice.netWork;

import android.os.Handler;
import android.os.Looper;

import com.alex.voice.listener.OnDownloadListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Listener calls arrive on the main thread. Each call downloads on its own; the file is written
 * under a temporary name and then moved into place, so concurrent downloads of one URL do not mix.
 */
public class VoiceDownloadUtil {
    private static volatile VoiceDownloadUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
        // FileDownloader.setup in the application has set this context.
        File dir = new File(FileDownloadHelper.getAppContext().getCacheDir(), "voice");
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
        final Request request;
        try {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("No url to download");
            }
            file = getCacheFile(url);
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            mainHandler.post(() -> listener.onDownloadFailed(e));
            return;
        }
        if (file.isFile() && file.length() > 0) {
            mainHandler.post(() -> listener.onDownloadSuccess(file));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
                    try {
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
                                    int percent = lastPercent;
                                    mainHandler.post(() -> listener.onDownloading(percent));
                                }
                            }
                        }
                        if (!tmp.renameTo(file)) {
                            throw new IOException("Cannot move " + tmp + " to " + file);
                        }
                    } finally {
                        // Gone already once moved into place.
                        tmp.delete();
                    }
                    mainHandler.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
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
