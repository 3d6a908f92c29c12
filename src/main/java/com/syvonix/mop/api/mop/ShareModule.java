/*
 * Exposes four share actions to mini-program code by building Android send intents and showing a
 * system chooser. invoke dispatches on the event name to one handler per action. Each handler
 * reads its fields from the untyped param map, fills an ACTION_SEND or ACTION_SEND_MULTIPLE
 * intent, and starts the chooser from the Activity of the current applet's process. A handler
 * calls onSuccess(null) after launching the chooser, or calls onFail with a message if a check
 * fails or anything throws. File sharing first copies byte payloads into the app cache and exposes
 * them through content URIs.
 */
package com.syvonix.mop.api.mop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.mop.api.BaseApi;
import com.syvonix.mop.constants.Constants;
import com.syvonix.mop.interfaces.ICallback;
import com.syvonix.mop.service.MopPluginService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ShareModule - 分享功能
 * API: shareText / shareImage / shareFile / shareWebPage
 */
public class ShareModule extends BaseApi {
    private static final String TAG = "ShareModule";
    
    public ShareModule(Context context) {
        super(context);
        Log.d(TAG, "=== ShareModule constructor called ===");
    }
    
    @Override
    public String[] apis() {
        // The names returned here must match the case labels in invoke; a name listed here but
        // missing there reaches the default branch and fails.
        Log.d(TAG, "=== ShareModule.apis() called ===");
        return new String[]{
            "shareText",
            "shareImage",
            "shareFile",
            "shareWebPage"
        };
    }
    
    @Override
    public void invoke(String event, Map param, ICallback callback) {
        Log.d(TAG, "=== ShareModule.invoke START, event: " + event + ", param: " + param + " ===");
        FLog.d(TAG, "invoke share:" + event + ", param:" + param);
        
        // Each handler catches its own exceptions and reports them through the callback instead of
        // throwing back to the caller.
        switch (event) {
            case "shareText":
                shareText(param, callback);
                break;
            case "shareImage":
                shareImage(param, callback);
                break;
            case "shareFile":
                shareFile(param, callback);
                break;
            case "shareWebPage":
                shareWebPage(param, callback);
                break;
            default:
                // An unknown event name is reported as a failure rather than ignored, so the
                // caller still receives a response.
                callback.onFail("Unsupported share type");
                break;
        }
    }
    
    /**
     * 分享文本
     */
    private void shareText(Map param, ICallback callback) {
        try {
            String text = (String) param.get("text");
            // The title serves as both the subject extra and the chooser heading. A missing title
            // falls back to a fixed default, while a missing text is passed on as null.
            String title = param.get("title") != null ? (String) param.get("title") : "分享";
            
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            
            Intent chooser = Intent.createChooser(shareIntent, title);
            // 从当前小程序所在进程的 Activity 启动
            String currentAppletId = FinAppClient.INSTANCE.getAppletApiManager().getCurrentAppletId();
            FinAppProcessClient.INSTANCE.getAppletProcessActivity(currentAppletId).startActivity(chooser);
            // Success only means the chooser was launched; the picked target, or a cancel, is
            // never reported.
            callback.onSuccess(null);
            
        } catch (Exception e) {
            FLog.e(TAG, "shareText error", e);
            Log.e(TAG, "shareText error", e);
            // A non-String value in param makes the cast throw ClassCastException, which lands
            // here and is returned as the failure message.
            callback.onFail(e.getMessage());
        }
    }
    
    /**
     * 分享图片
     */
    private void shareImage(Map param, ICallback callback) {
        try {
            String imagePath = (String) param.get("imagePath");
            String title = param.get("title") != null ? (String) param.get("title") : "分享图片";
            String text = param.get("text") != null ? (String) param.get("text") : "";
            
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            
            if (imagePath != null && !imagePath.isEmpty()) {
                // The string is parsed as given; a plain file path yields a URI with no authority
                // and skips the provider check below.
                Uri imageUri = Uri.parse(imagePath); // 传入的就是 URI 字符串
                // A URI of the host's own provider would hand the host's private files to the receiver.
                ProviderInfo provider = imageUri.getAuthority() == null ? null
                        : getContext().getPackageManager().resolveContentProvider(imageUri.getAuthority(), 0);
                // The authority is resolved against installed providers and their package is
                // compared with this app's. An authority owned by another app, or one that
                // resolves to nothing, is passed on with read permission.
                if (provider != null && getContext().getPackageName().equals(provider.packageName)) {
                    callback.onFail("Cannot share the host app's own content");
                    return;
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            
            // Text defaults to empty rather than null, so this check can skip the extra when no
            // text was given.
            if (!text.isEmpty()) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            }
            
            Intent chooser = Intent.createChooser(shareIntent, title);
            String currentAppletId = FinAppClient.INSTANCE.getAppletApiManager().getCurrentAppletId();
            FinAppProcessClient.INSTANCE.getAppletProcessActivity(currentAppletId).startActivity(chooser);
            callback.onSuccess(null);
            
        } catch (Exception e) {
            FLog.e(TAG, "shareImage error", e);
            Log.e(TAG, "shareImage error", e);
            callback.onFail(e.getMessage());
        }
    }
    
    /**
     * 分享文件
     */
    private void shareFile(Map param, ICallback callback) {
        try {
            // Each entry is a map with bytes, mimeType and name. A wrong element type is only
            // detected when a cast below throws, which the outer catch reports.
            List<Map<String, Object>> fileDataList = (List<Map<String, Object>>) param.get("fileData");
            if (fileDataList == null || fileDataList.isEmpty()) {
                callback.onFail("File list is empty");
                return;
            }
            
            ArrayList<Uri> uris = new ArrayList<>();
            String mimeType = "*/*";
            
            for (Map<String, Object> fileData : fileDataList) {
                byte[] bytes = (byte[]) fileData.get("bytes");
                String fileMimeType = (String) fileData.get("mimeType");
                String fileName = (String) fileData.get("name");
                
                // Entries with missing or empty bytes are skipped silently; if every entry is
                // skipped, the empty-URI check below fails the call.
                if (bytes == null || bytes.length == 0) {
                    continue;
                }
                
                // A null result, from a write error or a rejected name, drops only this entry.
                File tempFile = createTempFile(bytes, fileName);
                if (tempFile != null) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The authority is the package name plus ".fileprovider" and must match a
                        // FileProvider declared for this package with a path covering the cache
                        // directory. Otherwise getUriForFile throws IllegalArgumentException and
                        // the whole share fails.
                        uri = FileProvider.getUriForFile(getContext(),
                                getContext().getPackageName() + ".fileprovider",
                                tempFile);
                    } else {
                        uri = Uri.fromFile(tempFile);
                    }
                    uris.add(uri);
                    
                    // 使用第一个有 MIME 类型的文件的类型
                    if (fileMimeType != null && !fileMimeType.isEmpty() && "*/*".equals(mimeType)) {
                        mimeType = fileMimeType;
                    }
                }
            }
            
            if (uris.isEmpty()) {
                callback.onFail("No valid files to share");
                return;
            }
            
            Intent shareIntent;
            // A single URI uses ACTION_SEND with one stream extra; two or more use
            // ACTION_SEND_MULTIPLE with a list extra.
            if (uris.size() > 1) {
                shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
            
            shareIntent.setType(mimeType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            Intent chooser = Intent.createChooser(shareIntent, "");
            String currentAppletId = FinAppClient.INSTANCE.getAppletApiManager().getCurrentAppletId();
            FinAppProcessClient.INSTANCE.getAppletProcessActivity(currentAppletId).startActivity(chooser);
            callback.onSuccess(null);
            
        } catch (Exception e) {
            FLog.e(TAG, "shareFile error", e);
            Log.e(TAG, "shareFile error", e);
            callback.onFail(e.getMessage());
        }
    }
    
    /**
     * 创建临时文件
     */
    private File createTempFile(byte[] bytes, String fileName) {
        try {
            File tempDir = getContext().getCacheDir();
            // Without a name, a timestamp-based name is used; a file with the same name already in
            // the cache directory is overwritten.
            String actualFileName = fileName != null && !fileName.isEmpty() 
                    ? fileName 
                    : "share_" + System.currentTimeMillis() + ".tmp";
            
            File tempFile = new File(tempDir, actualFileName);
            // Names that would resolve outside the cache directory are rejected before anything is
            // written.
            if (!isInsideDir(tempDir, tempFile)) {
                FLog.e(TAG, "createTempFile invalid file name: " + actualFileName);
                return null;
            }
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(bytes);
            }
            
            tempFile.deleteOnExit(); // 标记删除，进程退出时自动清理
            return tempFile;
            
        } catch (IOException e) {
            FLog.e(TAG, "createTempFile error", e);
            return null;
        }
    }
    
    /**
     * 判断文件是否位于指定目录内
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links before comparing. Example: with
        // the cache at /d/cache, "../files/x" resolves to /d/files/x and fails; "." resolves to
        // /d/cache itself and also fails, because it lacks the trailing separator.
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /d/cache2/x from matching /d/cache.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }
    
    /**
     * 分享网页链接
     */
    private void shareWebPage(Map param, ICallback callback) {
        try {
            String url = (String) param.get("url");
            String title = param.get("title") != null ? (String) param.get("title") : "分享链接";
            String description = param.get("description") != null ? (String) param.get("description") : "";
            
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            
            // Description and URL are joined by a newline, e.g. "Read this" and u give "Read
            // this\nu"; with no description only the URL is sent.
            String shareContent = description.isEmpty() ? url : description + "\n" + url;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            
            Intent chooser = Intent.createChooser(shareIntent, title);
            String currentAppletId = FinAppClient.INSTANCE.getAppletApiManager().getCurrentAppletId();
            FinAppProcessClient.INSTANCE.getAppletProcessActivity(currentAppletId).startActivity(chooser);
            callback.onSuccess(null);
            
        } catch (Exception e) {
            FLog.e(TAG, "shareWebPage error", e);
            Log.e(TAG, "shareWebPage error", e);
            callback.onFail(e.getMessage());
        }
    }
    
    /**
     * 启动 Activity
     */
    private void startActivity(Intent intent, ICallback callback) {
        Log.d(TAG, "=== ShareModule.startActivity called ===");
        // The intent is started from the Activity held by MopPluginService with
        // REQUEST_CODE_SHARE, so any result returns to that Activity. A null Activity is reported
        // through onFail and nothing is started.
        Activity activity = MopPluginService.getInstance().getActivity();
        if (activity != null) {
            Log.d(TAG, "=== Starting activity for result ===");
            activity.startActivityForResult(intent, Constants.REQUEST_CODE_SHARE);
        } else {
            Log.e(TAG, "=== Activity is null, cannot start share ===");
            callback.onFail("Activity is null");
        }
    }
}
