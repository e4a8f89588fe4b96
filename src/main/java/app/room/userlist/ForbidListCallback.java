/*
 * Handles the forbidden-user-list request result. If the request succeeds and has a result entity,
 * the result is turned into JSON and passed to the repository's intercept; any other outcome is
 * turned into an NvwaError and passed to the repository's dispatch.
 */
package app.room.userlist;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;

import rx.functions.Action1;

/**
 * 已禁言用户列表请求结果回调
 */
public class ForbidListCallback implements Action1<RspNvwaDefault> {
    public final ForbidListRepository repository;

    public ForbidListCallback(ForbidListRepository repository) {

        this.repository = repository;
    }

    @Override
    public void call(RspNvwaDefault rspNvwaDefault) {
        // A response flagged as successful but with no result entity also goes down the error
        // path, with the response's own error code and message.
        if (rspNvwaDefault.isSuccess && rspNvwaDefault.getResultEntity() != null) {
            ForbidListRepository.onResult(repository, ((ForbidUserLists) rspNvwaDefault.getResultEntity()).toJson());
        } else {
            ForbidListRepository.onError(repository, new NvwaError(rspNvwaDefault.getErrorCode(), rspNvwaDefault.errorMessage));
        }
    }
}
