package sytato.repository;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;

import app.sytato.action.request.ActionRequest;
import app.sytato.action.result.ActionResult;

import java.lang.reflect.Type;

import rx.Observable;

/**
 * Each method wraps its result in an Observable; an implementation may return null for operations
 * it does not serve, so callers must pick the local or remote repository by the operation they need.
 */
public interface SytaToRepository {

    /**
     * 获取初始化数据
     */
    Observable<ActionResult.StreamResult.StreamDetailResult> parseInitData(ActionRequest.StateAction data);

    /**
     * 发送请求
     */
    Observable<ActionResult.PlayResult.PlayDataResult> sendRequest(NWSytaToRequest request, Type type, int fromType);

    /**
     * 订阅连麦邀请
     */
    Observable<ActionResult.RequestResult> subscribeInvite(ActionRequest.CloseAction data);

    /**
     * 订阅主播动作
     */
    Observable<ActionResult.RequestResult> subscribeAnchor(ActionRequest.ResetAction data);

    /**
     * 停止连麦会话
     */
    Observable<ActionResult.CancelResult.DetailedCancelResult> stopSession(ActionRequest.StopAction stopAction);

    /**
     * 更新状态
     */
    Observable<ActionResult.CloseResult.CloseSuccessResult> updateState(ActionRequest.TypedRequestAction data);

    /**
     * 移除状态
     */
    Observable<ActionResult.StopResult.StopSuccessResult> removeState(ActionRequest.StreamUrlAction data);

}
