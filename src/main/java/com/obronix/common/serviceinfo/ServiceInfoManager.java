/*
 * Keeps the service URL tables for the current environment and resolves keys to full URLs. It
 * holds two ServiceInfoStore instances, one for the Nvwa configuration and one for the regular
 * one. getUrl asks the Nvwa store first and falls back to the regular store. Each getUrl and
 * refresh call first re-reads the environment flag from ServiceInfoStorage, and setEnv rebuilds
 * both stores when that flag changes. refresh sends each store's cached md5 to the main endpoint,
 * also queries the backup URL, and writes each successful response into the matching store.
 */
package com.obronix.common.serviceinfo;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import android.text.TextUtils;

import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.serviceinfo.model.ServiceInfoModel;

import shared.platform.lib.base.utils.io.DiskCacheFactory;
import shared.platform.lib.base.utils.io.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ServiceInfoManager{

    /**
     * setEnv replaces these references as a whole; volatile makes the new reference visible to
     * threads reading without the manager's lock.
     */
    public volatile ServiceInfoStore mServiceInfoStore;
    public volatile ServiceInfoStore mNvwaServiceStore;

    /**
     * Null until the first makeSureEnvExists call; setEnv compares against it so the stores are
     * rebuilt only on a real change.
     */
    public Environment mEnv = null;
    public ServiceInfoStateCallback mServiceInfoStateCallback;
    public static final ServiceInfoManager instance = new ServiceInfoManager();

    public final static String TAG = "ServiceInfoManager";

    public enum Environment {

        TestEnv {
            @Override
            public String getLocalCacheKey() {
                return "service-info-cache-test-env-s";
            }

            @Override
            public String getNvwaLocalCacheKey() {
                return getLocalCacheKey() + "-nvwa";
            }

            // A URL saved in ServiceInfoStorage overrides the built-in backup address; a null or
            // empty saved value falls back to the default.
            @Override
            public String getBackupUpdateUrl() {
                if(!TextUtils.isEmpty(ServiceInfoStorage.getTestUrl())) {
                    return ServiceInfoStorage.getTestUrl();
                }else {
                    return "http://testapi.host.example/api/v2/base/serviceinfo/info";
                }

            }

            @Override
            public String getBuiltInServiceInfoConfig() {
                return readAsserts("test_host.json");
            }

            @Override
            public String getNvwaBuiltInServiceInfoConfig() {
                return readAsserts("test_host_nvwa.json");
            }
        },

        PublicEnv {
            @Override
            public String getLocalCacheKey() {
                return "service-info-cache-public-env-s";
            }

            @Override
            public String getNvwaLocalCacheKey() {
                return getLocalCacheKey() + "-nvwa";
            }

            @Override
            public String getBackupUpdateUrl() {
                if(!TextUtils.isEmpty(ServiceInfoStorage.getPublicUrl())) {
                    return ServiceInfoStorage.getPublicUrl();
                }else {
                    return "https://service.host.example/api/v1/base/serviceinfo/info";
                }
            }

            @Override
            public String getBuiltInServiceInfoConfig() {
                return readAsserts("public_host.json");
            }

            @Override
            public String getNvwaBuiltInServiceInfoConfig() {
                return readAsserts("public_host_nvwa.json");
            }
        };

        /**
         * Reads a whole asset file as text in 1024-char chunks and closes the reader in every
         * case. On an IOException it prints the trace and returns an empty string. It needs the
         * application context to be set beforehand.
         */
        public static String readAsserts(String filename) {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = null;
            try {
                InputStream is = NvwaGlobalContext.getAppContext().getAssets().open(filename);
                br = new BufferedReader(new InputStreamReader(is));

                char[] buff = new char[1024];
                while (true) {
                    int len = br.read(buff);
                    if (len != -1) {
                        sb.append(buff, 0, len);
                    } else {
                        break;
                    }
                }
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(br);
            }
            return "";
        }

        public abstract String getBackupUpdateUrl();

        public abstract String getLocalCacheKey();

        public abstract String getNvwaLocalCacheKey();

        public abstract String getBuiltInServiceInfoConfig();

        public abstract String getNvwaBuiltInServiceInfoConfig();

    }

    /**
     * 是否验证契约
     */
    public final static boolean VALIDATE_CONTRACT = false;

    public static ServiceInfoManager getInstance() {
        return instance;
    }

    /**
     * For a null response this returns the literal text "response == null" instead of null.
     */
    public static <T> String getRawResult(RspInkeDefault<T> response) {
        return response == null ? "response == null" : response.getRawResult();
    }

    /**
     * Runs at the start of getUrl and refresh, so a change of the stored environment flag takes
     * effect on the next call.
     */
    private synchronized void makeSureEnvExists(){

        if (ServiceInfoStorage.getPublicEnv() == ServiceInfoStorage.TEST_ENV){
            setEnv(Environment.TestEnv);
        }else {
            setEnv(Environment.PublicEnv);
        }
    }

    // 同时请求主地址和备用地址，成功的结果写入对应的缓存
    private void reqServiceInfo(String md5, boolean isNvwa) {
        Observable<RspInkeDefault<ServiceInfoModel>> reqServiceInfo =
                WebService.reqServiceInfo(isNvwa, md5);

        String mBackupUpdateUrl = mEnv.getBackupUpdateUrl();

        // mergeDelayError keeps a failure in one request from cancelling the other, so the backup
        // result can still arrive when the main request fails. The filter drops null, unsuccessful
        // and entity-less responses, so update never gets a null model. Both successful results
        // are applied, and the store skips any result whose md5 matches the cached one.
        Observable.mergeDelayError(reqServiceInfo, WebService.reqServiceInfoFromBackupHost(mBackupUpdateUrl))
                .filter(variable -> variable != null && variable.isSuccess() && variable.getResultEntity() != null)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(variable -> {
                    // Updates run on the main thread, and a failing update is caught here so that
                    // it does not end the subscription.
                    try {
                        if (isNvwa) {

                            mNvwaServiceStore.update(variable.getResultEntity());
                        } else {
                            mServiceInfoStore.update(variable.getResultEntity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }, () -> {

                });
    }

    /**
     * Example: in the public environment a stored value "/live/list", which has no "http" prefix,
     * becomes getPublicHost() + "/live/list". An absolute URL is returned unchanged, and a missing
     * key returns the empty string from the store.
     */
    public synchronized String getUrl(String key) {
        makeSureEnvExists();
        String url = mNvwaServiceStore.getUrl(key);
        if(TextUtils.isEmpty(url)) {
            url =  mServiceInfoStore.getUrl(key);
        }

        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                if (ServiceInfoStorage.getPublicEnv() == ServiceInfoStorage.TEST_ENV){
                    url = ServiceInfoStorage.getTestHost() + url;
                }else {
                    url = ServiceInfoStorage.getPublicHost() + url;
                }
            }
        }
        return url;
    }

    /**
     * Sends each store's cached md5, which is empty when nothing is cached, with its request; the
     * responses arrive asynchronously after this returns.
     */
    public synchronized void refresh() {
        makeSureEnvExists();
        if (mEnv == null){
            throw new IllegalStateException("还没有设置环境");
        }
        reqServiceInfo(mServiceInfoStore.getMd5(), false);
        reqServiceInfo(mNvwaServiceStore.getMd5(), true);

    }

    /**
     * When the environment changes, the regular store's memory and disk copies are cleared, then
     * both stores are rebuilt on the new environment's cache keys and built-in asset JSON.
     */
    public synchronized void setEnv(Environment env) {
        if (mEnv != env) {
            mEnv = env;
            if (mServiceInfoStore != null){
                mServiceInfoStore.clear();
            }
            mServiceInfoStore = new ServiceInfoStore(DiskCacheFactory.create(mEnv.getLocalCacheKey(), mEnv.getBuiltInServiceInfoConfig()));
            mNvwaServiceStore = new ServiceInfoStore(DiskCacheFactory.create(mEnv.getNvwaLocalCacheKey(), mEnv.getNvwaBuiltInServiceInfoConfig()));
        }
    }

    public void setEnvCallback(ServiceInfoStateCallback callback) {
        mServiceInfoStateCallback = callback;
    }

}
