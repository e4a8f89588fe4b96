/*
 * Handles the admin-list request result. If the request succeeds and has a result entity, the
 * result is turned into JSON and passed to the repository's intercept; any other outcome is turned
 * into an NvwaError and passed to the repository's dispatch.
 */
package app.room.userlist;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;

import rx.functions.Action1;

/**
 * 场控列表请求结果回调
 */
public class AdminListCallback implements Action1<RspNvwaDefault> {

    public final AdminListRepository repository;

    public AdminListCallback(AdminListRepository repository) {
        this.repository = repository;
    }

    @Override
    public void call(RspNvwaDefault rspNvwaDefault) {
        // A response flagged as successful but with no result entity also goes down the error
        // path, with the response's own error code and message.
        if (rspNvwaDefault.isSuccess && rspNvwaDefault.getResultEntity() != null) {
            AdminListRepository.onResult(repository, ((AdministratorLists) rspNvwaDefault.getResultEntity()).toJson());
        } else {
            AdminListRepository.onError(repository, new NvwaError(rspNvwaDefault.getErrorCode(), rspNvwaDefault.errorMessage));
        }
    }
}
