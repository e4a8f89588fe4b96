/*
 * Requests the admin list for the given anchor when it is constructed, and sends the outcome
 * through the MessageRouter it extends. AdminListCallback calls the static onResult and onError
 * methods, so the request result reaches the router's intercept and dispatch methods.
 */
package app.room.userlist;

import app.sytato.router2.MessageRouter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;
import com.obronix.common.roomcomponent.repository.ManagerListsDataSource;

/**
 * 场控列表
 */
public class AdminListRepository<T extends AdministratorLists> extends MessageRouter {

    public AdminListRepository(String anchorId, final ManagerListsDataSource
            managerListsDataSource, Class clazz) {
        super(clazz);

        // The request is made from inside the constructor, so every new repository sends exactly
        // one request and no further call is needed to start it.
        ManagerListsDataSource.GetManagerListsParams params = new ManagerListsDataSource.GetManagerListsParams<>(anchorId);
        managerListsDataSource.getManagerLists(params)
                .subscribe(new AdminListCallback(this));
    }

    // 供回调类转发请求成功的结果
    public static void onResult(AdminListRepository repository, String json) {
        // A successful result arrives here as the JSON of AdministratorLists, and intercept
        // handles it.
        repository.intercept(json);
    }

    // 供回调类转发请求失败的错误
    public static void onError(AdminListRepository repository, NvwaError error) {
        repository.dispatch(error);
    }
}
