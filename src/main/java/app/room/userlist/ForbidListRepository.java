/*
 * Requests the list of forbidden users for the given anchor when it is constructed, and sends the
 * outcome through the MessageRouter it extends. ForbidListCallback calls the static onResult and
 * onError methods, so the request result reaches the router's intercept and dispatch methods.
 */
package app.room.userlist;

import app.sytato.router2.MessageRouter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;
import com.obronix.common.roomcomponent.repository.GetUnForbidListsDataSource;

/**
 * 已禁言用户列表
 */
public class ForbidListRepository<T extends ForbidUserLists> extends MessageRouter {
    public ForbidListRepository(String anchorId, GetUnForbidListsDataSource getUnForbidListsDataSource, Class clazz) {
        super(clazz);
        // Constructing the repository sends the request and subscribes once, so each instance
        // produces a single result or error.
        getUnForbidListsDataSource.getUnForbidLists(new GetUnForbidListsDataSource.GetForbidUserListsParams<>(anchorId))
                .subscribe(new ForbidListCallback(this));
    }

    // 供回调类转发请求成功的结果
    public static void onResult(ForbidListRepository repository, String json) {
        // A successful result arrives here as the JSON of ForbidUserLists, and intercept handles
        // it.
        repository.intercept(json);
    }

    // 供回调类转发请求失败的错误
    public static void onError(ForbidListRepository repository, NvwaError error) {
        repository.dispatch(error);
    }
}
