package sytato.repository;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;

import app.sytato.action.request.ActionRequest;
import app.sytato.action.result.ActionResult;

import java.lang.reflect.Type;

import n.f_2;

/**
 * Each method wraps its result in f_2; an implementation may return null for operations it does
 * not serve, so callers must pick the local or remote repository by the operation they need.
 */
public interface SytaToRepository {

    /**
     * 获取初始化数据
     */
    f_2<ActionResult.StreamResult.StreamDetailResult> parseInitData(ActionRequest.StateAction data);

    /**
     * 发送请求
     */
    f_2<ActionResult.PlayResult.PlayDataResult> sendRequest(NWSytaToRequest request, Type type, int fromType);

    /**
     * 订阅连麦邀请
     */
    f_2<ActionResult.RequestResult> subscribeInvite(ActionRequest.CloseAction data);

    /**
     * 订阅主播动作
     */
    f_2<ActionResult.RequestResult> subscribeAnchor(ActionRequest.ResetAction data);

    /**
     * 停止连麦会话
     */
    f_2<ActionResult.CancelResult.DetailedCancelResult> stopSession(ActionRequest.StopAction stopAction);

    /**
     * 更新状态
     */
    f_2<ActionResult.CloseResult.CloseSuccessResult> updateState(ActionRequest.TypedRequestAction data);

    /**
     * 移除状态
     */
    f_2<ActionResult.StopResult.StopSuccessResult> removeState(ActionRequest.StreamUrlAction data);

}
