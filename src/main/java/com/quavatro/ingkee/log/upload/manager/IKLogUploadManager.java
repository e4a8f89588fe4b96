/*
 * Bundles log directories into one zip, then uploads it in two network stages driven by RxJava: a
 * token request that yields upload URL descriptions, followed by the file upload to the returned
 * URL. upload and uploadFiles gather every regular file under the given directories and write them
 * into uploadTemp.zip. ZipUploadListener is then handed the finished zip, and uploadLogFile builds
 * the request model from it. The static bridge methods expose manager state and methods to the
 * listener, function and runnable classes that drive the chain. Dialog, progress, result and
 * status updates are all posted to a main-looper Handler, so they run on the UI thread regardless
 * of which thread the Rx stages use.
 */
package com.quavatro.ingkee.log.upload.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quavatro.ingkee.log.upload.model.ReqUploadUrlModel;
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlParamEntity;
import com.quavatro.ingkee.log.upload.model.UploadFileModel;
import com.quavatro.ingkee.log.upload.model.UploadUrlEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlFormEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlHeaderEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlResultEntity;
import com.quavatro.ingkee.log.upload.shake.IKShakeShake;
import com.quavatro.ingkee.log.upload.ui.IKLogUploadDialog;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import app.shared.modules.logupload.core.manager.ZipUploadListener;
import app.shared.modules.logupload.core.manager.ShowDialogTask;
import app.shared.modules.logupload.core.manager.TokenRequestFunc;
import app.shared.modules.logupload.core.manager.TokenErrorAction;
import app.shared.modules.logupload.core.manager.TokenResponseFunc;
import app.shared.modules.logupload.core.manager.UploadUrlFunc;
import app.shared.modules.logupload.core.manager.RequestUrlFunc;
import app.shared.modules.logupload.core.manager.UploadResultAction;
import app.shared.modules.logupload.core.manager.ProgressRunnable;
import app.shared.modules.logupload.core.manager.ResultRunnable;
import app.shared.modules.logupload.core.manager.DismissRunnable;
import app.shared.modules.logupload.core.manager.StatusRunnable;
import app.shared.modules.logupload.core.manager.UploadParamManager;
import app.shared.modules.logupload.core.utils.StoragePaths;
import app.shared.modules.logupload.core.utils.FileDigest;
import sdk.foundation.base.network.http.ResultHandler;
import sdk.foundation.base.network.http.RequestExecutor;
import app.shared.modules.network.upload.UploadObserver;
import app.shared.modules.json.JsonParser;
import app.request.HttpRequest.RequestConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IKLogUploadManager {
    public static final IKLogUploadManager INSTANCE = new IKLogUploadManager();
    public Context context;
    public ArrayList<File> fileList = new ArrayList<>();
    /**
     * Bound to the main looper, so every Runnable posted here touches the dialog on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public IKShakeShake shakeShake;
    public final int STATE_BUSY = 1;
    public final int STATE_IDLE = 0;
    public UploadCallback callback;
    public IKLogUploadDialog uploadDialog;
    /**
     * Collects each token-and-upload chain started by uploadLogFile; nothing in this class clears
     * it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /** Where the token request goes; null keeps the url of ReqUploadTokenParam's RequestConfig. */
    public static String tokenUrl;

    @RequestConfig(builder = UploadUrlBuilder.class, url = "https://upload.logs.example/api/upload/token", urlKey = "UPLOAD_TOKEN")
    class ReqUploadTokenParam extends ParamEntity {
        public List<ReqUploadUrlParamEntity> resource;

        public ReqUploadTokenParam() {
            super();
        }
    }

    /**
     * Keeps the raw response body as the result instead of mapping it to an entity; parserBody
     * ignores the parsed JSONObject and reports success whenever the body string is non-null.
     */
    class RspString extends RspInkeDefault<String> {
        public RspString(Class<String> resultClass) {
            super(resultClass);
        }

        @Override
        public boolean parserBody(String result, JSONObject jsonObject) {
            this.resultEntity = result;
            return result != null;
        }

        @Override
        public String getResultEntity() {
            return this.resultEntity;
        }
    }

    public interface UploadCallback {
        void onResult(String result);
    }

    public interface UploadListener {
        void onError(Exception exception);

        void onSuccess(File file);
    }

    public IKLogUploadManager() {
        super();
    }

    public static IKShakeShake getShakeShake(IKLogUploadManager manager) {
        return manager.shakeShake;
    }

    public static IKLogUploadDialog getUploadDialog(IKLogUploadManager manager) {
        return manager.uploadDialog;
    }

    public static void callScheduleDismiss(IKLogUploadManager manager) {
        manager.scheduleDismiss();
    }

    public static void callUploadLogFile(IKLogUploadManager manager, Context context, String task, File file, String uid) {
        manager.uploadLogFile(context, task, file, uid);
    }

    public static UploadCallback getCallback(IKLogUploadManager manager) {
        return manager.callback;
    }

    public static Context getContext(IKLogUploadManager manager) {
        return manager.context;
    }

    public static UploadCallback setCallback(IKLogUploadManager manager, UploadCallback callback) {
        manager.callback = callback;
        return callback;
    }

    public static void callNotifyStatus(IKLogUploadManager manager, int status) {
        manager.notifyStatus(status);
    }

    public static void callRequestUploadUrl(IKLogUploadManager manager, ReqUploadUrlModel uploadUrlModel, String tmpPath, UploadFileModel entityModel) {
        manager.requestUploadUrl(uploadUrlModel, tmpPath, entityModel);
    }

    public static UploadUrlResultEntity callParseUploadUrlResult(IKLogUploadManager manager, String bodyJson) {
        return manager.parseUploadUrlResult(bodyJson);
    }

    public static void callUpdateProgress(IKLogUploadManager manager, String task, float percent) {
        manager.updateProgress(task, percent);
    }

    public static void callShowResult(IKLogUploadManager manager, int returnCode, String fileName, String msg) {
        manager.showResult(returnCode, fileName, msg);
    }

    public static IKLogUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Turns the token response body into an UploadUrlResultEntity; a body that fails to parse
     * returns whatever was filled before the JSONException, with dm_error defaulting to 0 through
     * optInt.
     */
    public final UploadUrlResultEntity parseUploadUrlResult(String bodyJson) {
        UploadUrlResultEntity result = new UploadUrlResultEntity();
        try {
            JSONObject bodyJsonObj = new JSONObject(bodyJson);
            result.dm_error = bodyJsonObj.optInt("dm_error");
            result.error_msg = bodyJsonObj.optString("error_msg");
            // An absent or empty response array leaves result.response without entries.
            JSONArray responseArray = bodyJsonObj.optJSONArray("response");
            if(responseArray != null && responseArray.length() > 0) {
                for(int loop1 = 0; loop1 < responseArray.length(); ++loop1) {
                    JSONObject object = responseArray.optJSONObject(loop1);
                    UploadUrlEntity uploadUrlEntity = new UploadUrlEntity();
                    uploadUrlEntity.method = object.optString("method");
                    uploadUrlEntity.url = object.optString("url");
                    uploadUrlEntity.effect_url = object.optString("effect_url");
                    UploadUrlHeaderEntity headerModel = new UploadUrlHeaderEntity();
                    JSONObject headersObj = object.optJSONObject("headers");
                    if(headersObj != null) {
                        // only the first value of each header array is kept
                        Iterator<String> header_it = headersObj.keys();
                        while(header_it.hasNext()) {
                            String key = header_it.next().toString();
                            JSONArray array = headersObj.optJSONArray(key);
                            if(array != null && array.length() > 0) {
                                // Example: headers {"Content-Type":["text/plain","x"]} stores only
                                // Content-Type -> text/plain; keys whose value is not a non-empty
                                // array are skipped.
                                headerModel.map.put(key, array.optString(0));
                            }
                        }

                        // headers and formModel are assigned only when the object has those keys,
                        // otherwise the entity's fields are left untouched.
                        uploadUrlEntity.headers = headerModel;
                    }

                    UploadUrlFormEntity formModel = new UploadUrlFormEntity();
                    JSONObject formObj = object.optJSONObject("form");
                    if(formObj != null) {
                        Iterator<String> form_it = formObj.keys();
                        while(form_it.hasNext()) {
                            String key = form_it.next().toString();
                            JSONArray array = formObj.optJSONArray(key);
                            if(array != null && array.length() > 0) {
                                formModel.map.put(key, array.optString(0));
                            }
                        }

                        uploadUrlEntity.formModel = formModel;
                    }

                    result.response.add(uploadUrlEntity);
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A millisecond timestamp is appended, so "logs" becomes "logs/<millis>" and each call gets a
     * distinct task path; the application context is kept so no Activity is held by the
     * long-running upload.
     */
    public void upload(Context context, String path, String uid, ArrayList<String> paths, UploadCallback callback) {
        path = path + "/" + System.currentTimeMillis();
        this.callback = callback;
        this.uploadFiles(context.getApplicationContext(), path, uid, paths);
    }

    /**
     * A null paths list returns without zipping and without notifying the callback.
     */
    public final void uploadFiles(Context context, String path, String uid, ArrayList<String> paths) {
        if(paths == null) {
            return;
        }

        UploadParamManager.getInstance().setUid(uid);
        // The zip always goes to the same uploadTemp.zip under the storage path, so a later run
        // overwrites the previous archive.
        String tempFile = StoragePaths.getStoragePath(context) + File.separator + "uploadTemp.zip";
        File temp = new File(tempFile);
        if(!temp.exists()) {
            try {
                // A creation failure is only printed; zipFiles still opens the file through
                // FileOutputStream, which creates it.
                temp.createNewFile();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }

        ArrayList<File> list = new ArrayList<>();
        Iterator<String> p_it = paths.iterator();
        while(p_it.hasNext()) {
            String dirPath = p_it.next();
            File file = new File(dirPath);
            // Entries that do not exist or are plain files are skipped; only directories are
            // scanned.
            if(!file.exists() || !file.isDirectory()) {
                continue;
            }

            // collectFiles appends into the shared fileList and returns that same list, so it is
            // cleared per directory and its contents copied into list before the next directory
            // reuses it.
            this.fileList.clear();
            ArrayList<File> result = this.collectFiles(dirPath);
            if(result == null) {
                continue;
            }

            list.addAll(result);
        }

        // The ZIP is written synchronously on the calling thread, and deleteFiles is false, so the
        // archive stays on disk for the upload.
        this.zipFiles(temp, list, false, new ZipUploadListener(this, context, path, uid));
    }

    // Recursively gathers every regular file below basePath into fileList.
    public final ArrayList<File> collectFiles(String basePath) {
        // Returns null for an empty path or a path that is not an existing directory; otherwise
        // returns fileList, the same shared list, not a copy.
        if(TextUtils.isEmpty(basePath)) {
            return null;
        }

        File base = new File(basePath);
        if(!base.exists() || !base.isDirectory()) {
            return null;
        }

        File[] files = base.listFiles();
        if(files != null) {
            int i = 0;
            while(i < files.length) {
                File file = files[i];
                String path;
                if(file.isDirectory()) {
                    path = file.getAbsolutePath();
                    // The recursive call's return value is not needed because it adds to the same
                    // fileList.
                    this.collectFiles(path);
                }
                else if(file.isFile()) {
                    this.fileList.add(file);
                }

                ++i;
            }
        }

        return this.fileList;
    }

    /**
     * Each file becomes one zip entry named after its last path segment; on success the listener
     * receives outputFile before it is deleted when deleteFiles is true, and any IOException goes
     * to listener.onError instead.
     */
    public void zipFiles(File outputFile, Iterable<File> files, boolean deleteFiles, UploadListener listener) {
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputFile));
            Iterator<File> it = files.iterator();

            int i = 1;
            while(it.hasNext()) {
                File file = it.next();
                String fullPath = file.getAbsolutePath();
                int index = fullPath.lastIndexOf("/");
                // Example: /a/x.log and /b/x.log become entries 1_x.log and 2_x.log; a path
                // without a slash keeps its full text and does not advance the counter.
                if(index != -1) {
                    // a running number keeps entries with equal file names apart
                    fullPath = new StringBuilder().append(i).append("_").append(fullPath.substring(index + 1)).toString();
                    ++i;
                }

                out.putNextEntry(new ZipEntry(fullPath));
                FileInputStream in = new FileInputStream(file);
                copyStream(in, out);
                in.close();
                out.closeEntry();
            }

            out.finish();
            out.close();
            if(listener != null) {
                listener.onSuccess(outputFile);
            }

            if(deleteFiles) {
                IKLogUploadManager.deleteFile(outputFile);
            }
        }
        catch(IOException e) {
            if(listener != null) {
                listener.onError(e);
            }

            e.printStackTrace();
        }
    }

    /**
     * Copies in 2048-byte chunks until read returns -1; neither stream is closed here, so zipFiles
     * closes the input and leaves the zip stream open for the next entry.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[2048];
        while(true) {
            int count;
            if((count = in.read(buffer)) == -1) {
                return;
            }

            out.write(buffer, 0, count);
        }
    }

    /**
     * A failed delete is only logged under the tag Uploader, and any exception from File.delete is
     * swallowed.
     */
    public static void deleteFile(File file) {
        try {
            if(!file.delete()) {
                Log.w("Uploader", "delete file failed, file = " + file);
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * Shows the dialog, then describes the zip as one "log" entry with its length, task path and
     * digest, requests a token for it and runs the result through the token, error and upload-URL
     * functions in that order. The chain's subscription is kept in subscriptions.
     */
    public final void uploadLogFile(Context context, String path, File file, String uid) {
        this.handler.post(new ShowDialogTask(this));
        ReqUploadUrlModel uploadUrlModel = new ReqUploadUrlModel();
        UploadFileModel uploadFileModel = new UploadFileModel();
        uploadFileModel.filePath = file.getAbsolutePath();
        uploadFileModel.type = "log";
        uploadFileModel.length = file.length();
        uploadFileModel.task = path;
        uploadUrlModel.uid = uid;
        // Must run before toJsonArray, because the token request sends the base64 digest set here
        // as its md5 value.
        this.fillFileInfo(uploadFileModel, file);
        ArrayList<UploadFileModel> uploadFileList = new ArrayList<>();
        uploadFileList.add(uploadFileModel);
        uploadUrlModel.entityList = uploadFileList;
        Subscription subscription = this.requestUploadToken(context, this.toJsonArray(uploadUrlModel.entityList), null).flatMap(new TokenRequestFunc(this)).doOnError(new TokenErrorAction(this)).flatMap(new TokenResponseFunc(this)).flatMap(new UploadUrlFunc(this, uploadUrlModel, path)).subscribe(new DefaultSubscriber("UploadBusinessModel uploadCDNTask()"));
        this.subscriptions.add(subscription);
    }

    /**
     * Uploads entityModel with a RequestUrlFunc as the upload observer and hands each upload
     * response to UploadResultAction.
     */
    public final void requestUploadUrl(ReqUploadUrlModel uploadUrlModel, String tmpPath, UploadFileModel entityModel) {
        this.startUpload(new RequestUrlFunc(this, uploadUrlModel, tmpPath), entityModel).doOnNext(new UploadResultAction(this)).subscribe(new DefaultSubscriber("UploadBusinessModel handleGetUploadUrlResult()"));
    }

    /**
     * Converts a 0..1 fraction to a whole percent: 0.4237 gives 42, 0.999 truncates to 99, and 1.5
     * gives 150, clamped to 100; values below zero are not clamped.
     */
    public final void updateProgress(String task, float percent) {
        int count = ((int)(100f * percent));
        if(count > 100) {
            count = 100;
        }

        this.handler.post(new ProgressRunnable(this, count));
    }

    /**
     * fileName is not passed on; only returnCode and msg reach ResultRunnable.
     */
    public final void showResult(int returnCode, String fileName, String msg) {
        this.handler.post(new ResultRunnable(this, returnCode, msg));
    }

    /**
     * The dialog is dismissed 5000 ms after this call, on the main thread.
     */
    public final void scheduleDismiss() {
        this.handler.postDelayed(new DismissRunnable(this), 5000L);
    }

    public final void notifyStatus(int status) {
        this.handler.post(new StatusRunnable(this, status));
    }

    /**
     * Returns null rather than an empty array when the list is null or empty; each entry's md5 key
     * carries the Base64 form of the digest, not the hex form kept in realMd5.
     */
    public final JSONArray toJsonArray(List<UploadFileModel> uploadFileModelList) {
        JSONArray array = null;
        if(uploadFileModelList != null && uploadFileModelList.size() > 0) {
            array = new JSONArray();
            Iterator<UploadFileModel> iter = uploadFileModelList.iterator();
            while(iter.hasNext()) {
                UploadFileModel obj = iter.next();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", obj.type);
                    jsonObject.put("length", obj.length);
                    jsonObject.put("md5", obj.base64);
                    jsonObject.put("task", obj.task);
                    array.put(jsonObject);
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return array;
    }

    /**
     * The resource list is rebuilt by parsing the JSON array back into ReqUploadUrlParamEntity
     * objects, and requestUrl is set from tokenUrl before the request is handed to RequestExecutor
     * with RspString as the response parser.
     */
    public final rx.Observable<RspInkeDefault<String>> requestUploadToken(Context context, JSONArray rusorce, ResultHandler<RspInkeDefault<String>> listener) {
        ReqUploadTokenParam param = new ReqUploadTokenParam();
        param.requestUrl = tokenUrl;
        param.resource = JsonParser.parseList(rusorce.toString(), ReqUploadUrlParamEntity.class);
        return RequestExecutor.getInstance(context).request(param, new RspString(String.class), listener, (byte) 0);
    }

    /**
     * When FileDigest.digest returns null, neither realMd5 nor base64 is set; otherwise the same
     * digest bytes are stored as hex and as Base64 with flag 2, which in android.util.Base64 is
     * NO_WRAP, so the string has no line breaks.
     */
    public final void fillFileInfo(UploadFileModel uploadFileModel, File file) {
        byte[] tempArray = FileDigest.digest(file);
        if(tempArray != null) {
            uploadFileModel.realMd5 = FileDigest.toHexString(tempArray);
            String base64Str = null;
            try {
                base64Str = Base64.encodeToString(tempArray, 2);
            }
            catch(Throwable throwable) {
                throwable.printStackTrace();
                base64Str = "";
            }

            uploadFileModel.base64 = base64Str;
        }
    }

    /**
     * Requires entity.uploadUrlEntity to be set already, since only its fileLocalPath is filled in
     * here from the entity's filePath.
     */
    public final rx.Observable<RspUpLoad> startUpload(UploadObserver observer, UploadFileModel entity) {
        UploadUrlEntity uploadUrlEntity = entity.uploadUrlEntity;
        uploadUrlEntity.fileLocalPath = entity.filePath;
        return this.uploadEntity(uploadUrlEntity, observer);
    }

    /**
     * Builds the upload from the URL entity's url, method and local file; the headers map is
     * copied into a LinkedHashMap, which keeps its iteration order and keeps the request's map
     * apart from the entity's. formModel is not used here.
     */
    public final rx.Observable<RspUpLoad> uploadEntity(UploadUrlEntity uploadUrlEntity, UploadObserver observer) {
        ReqUploadParam param = new ReqUploadParam(uploadUrlEntity.url, new File(uploadUrlEntity.fileLocalPath));
        param.method = uploadUrlEntity.method;
        param.headers(new LinkedHashMap<>(uploadUrlEntity.headers.map));
        return RequestExecutor.upload(observer, param);
    }
}
