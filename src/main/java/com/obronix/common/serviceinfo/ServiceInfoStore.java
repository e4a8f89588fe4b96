/*
 * Caches one service info model per disk cache, keeping a parsed copy in memory and its JSON on
 * disk. Reads parse the disk JSON into memory lazily. update skips a response whose md5 matches
 * the cached one; otherwise it merges the new server list over the old one by key and writes both
 * copies. Lookups scan the server list in order for the first matching key.
 */
package com.obronix.common.serviceinfo;

import com.obronix.common.serviceinfo.model.ServerUrlModel;
import com.obronix.common.serviceinfo.model.ServiceInfoData;
import com.obronix.common.serviceinfo.model.ServiceInfoModel;

import shared.platform.lib.base.utils.StringUtils;
import shared.platform.lib.base.utils.collection.CollectionUtils;
import shared.platform.lib.base.utils.io.DiskCacheFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

public class ServiceInfoStore {

    public final DiskCacheFactory.DiskCache mDiskCache;
    /**
     * Null means not loaded yet; getCachedModel fills it from disk on demand.
     */
    public ServiceInfoModel memCache = null;

    public ServiceInfoStore(DiskCacheFactory.DiskCache diskCache) {
        super();
        this.mDiskCache = diskCache;
    }

    /**
     * Returns the first element the predicate accepts, or null when none does or the collection is
     * empty.
     */
    public static <T> T find(Collection<T> list, Func1<T, Boolean> b) {
        for (T item: list) {
            if(b.call(item)){
                return item;
            }
        }
        return null;
    }

    private boolean isValid(ServiceInfoModel module) {
        if (module == null) {
            return false;
        }
        if (module.data == null) {
            return false;
        }
        if (CollectionUtils.isEmpty(module.data.servers)) {
            return false;
        }
        return true;
    }

    /**
     * For a key present in both lists the new entry wins. Old entries whose key is missing from
     * the new list are appended after the new ones, so an update never drops a key, it only
     * replaces it. The md5 comes from the new value. Example: old [a→u1, b→u2] and new [a→u3,
     * c→u4] give [a→u3, c→u4, b→u2].
     */
    private ServiceInfoModel merge(ServiceInfoModel oldValue, ServiceInfoModel newValue) {
        if (oldValue == null || oldValue.data == null) {
            return newValue;
        }
        if (newValue == null || newValue.data == null){
            return oldValue;
        }

        ServiceInfoModel res = new ServiceInfoModel();
        res.data = new ServiceInfoData();
        res.data.md5 = newValue.data.md5;
        res.data.servers = new ArrayList<>(newValue.data.servers);
        if (!CollectionUtils.isEmpty(oldValue.data.servers)) {//将旧数据中，新数据没有的添加进来
            for (ServerUrlModel oldServer: oldValue.data.servers) {
                boolean isInNewServers = find(res.data.servers, new Func1<ServerUrlModel, Boolean>() {
                    @Override
                    public Boolean call(ServerUrlModel item) {

                        return StringUtils.isSame(item.key, oldServer.key);
                    }
                }) != null;
                if(!isInNewServers) {
                    res.data.servers.add(oldServer);
                }
            }
        }
        return res;
    }

    /**
     * Memory and disk are written together, so a later read from disk after a clear of memory
     * gives the same model.
     */
    private synchronized void updateCache(ServiceInfoModel data) {
        memCache = data;
        mDiskCache.write(Parser.toJson(data));
    }

    public synchronized void clear() {
        memCache = null;
        mDiskCache.clear();
    }

    /**
     * If the disk JSON is missing or cannot be parsed, memCache stays null and the next call tries
     * to parse again.
     */
    public synchronized ServiceInfoModel getCachedModel() {
        if (memCache == null) {
            memCache = Parser.parse(mDiskCache.read());
        }
        return memCache;
    }

    /**
     * Returns an empty string when nothing is cached; the manager sends that value as the md5 of
     * its next request.
     */
    public String getMd5() {

        ServiceInfoModel module = getCachedModel();
        if (module != null && module.data != null) {
            return module.data.md5;
        } else {
            return "";
        }
    }

    public String getUrl(final String key) {

        ServiceInfoModel module = getCachedModel();
        String url = "";
        if(module != null && module.data!=null) {
            List<ServerUrlModel> servers = module.data.servers;
            if(!CollectionUtils.isEmpty(servers)) {
                ServerUrlModel model = find(servers, new Func1<ServerUrlModel, Boolean>() {
                    @Override
                    public Boolean call(ServerUrlModel item) {
                        return StringUtils.isSame(item.key, key);
                    }
                });
                Contract.warnIf(model == null
                        , "没有发现和key: %s 相关的ServiceInfo url配置"
                        , key);

                if(model != null){
                    url = model.url;
                }
            }
        }
        return url;
    }

    /**
     * Expects a non-null module, which the manager's filter ensures. A matching md5 means the
     * cached data is current, so nothing is written.
     */
    public synchronized void update(ServiceInfoModel module) {
        ServiceInfoModel oldValue = getCachedModel();
        boolean isSame = oldValue != null && oldValue.data != null && module.data != null
                && StringUtils.isSame(oldValue.data.md5, module.data.md5);
        if (isSame){
            return;
        }
        updateCache(merge(oldValue, module));
    }
}
