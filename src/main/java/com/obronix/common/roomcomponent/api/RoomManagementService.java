/*
 * Contract for managing a live room. It covers fetching the room's full info, reading its
 * forbidden-user and administrator lists, and registering listeners for kick-out, forbid and
 * administrator connection events. It also issues paired actions: forbid or unforbid talk, kick
 * out or undo it, and set or cancel an administrator. Each request method takes a Class<T> naming
 * the concrete result type, bounded by a shared base entity, so the caller decides what the reply
 * is mapped into. Each pair of actions takes the same parameter entity type.
 */
package com.obronix.common.roomcomponent.api;

import com.obronix.common.roomcomponent.api.entity.AdministratorLists;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsResultEntity;
import com.obronix.common.roomcomponent.api.listener.AdministratorsListener;
import com.obronix.common.roomcomponent.api.listener.ForbidConnListener;
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener;
import com.obronix.common.roomcomponent.api.listener.ForbidUserListsListener;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.roomcomponent.api.listener.KickOutConnListener;
import com.obronix.common.roomcomponent.api.listener.KickOutResultListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsConnListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsResultListener;

/**
 * The two list getters take a Class<T> but non-generic listeners, so their T is fixed only by the
 * class passed in. The three register methods take a type argument E chosen with the listener.
 */
public interface RoomManagementService {


    <T extends LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam param, Class<T> liGetRoomAllInfo, GetAllRoomInfoListener<T> listener);


    <E> void registerKickOutConnListener(KickOutConnListener<E> listener);

    <E> void registerForbidTalkConnListener(ForbidConnListener<E> listener);

    <E> void registerAdministratorsConnListener(SetUpAdministratorsConnListener<E> listener);

    <T extends ForbidUserLists> void getForbidUsers(String roomId, Class<T> clazz, ForbidUserListsListener listener);

    <T extends AdministratorLists> void getAdministrators(String roomId, Class<T> clazz, AdministratorsListener getAdministrators);

    <T extends ForbidTalkResultEntity> void forbidTalk(ConnMessageEntity.ForbidParamEntity templateEntity, Class<T> clazz, ForbidTalkResultListener<T> listener);

    <T extends ForbidTalkResultEntity> void unForbidTalk(ConnMessageEntity.ForbidParamEntity unforbidParamEntity, Class<T> clazz, ForbidTalkResultListener<T> listener);

    <T extends KickOutResultEntity> void kickOut(ConnMessageEntity.KickOutParamEntity kickOutParamEntity, Class<T> clazz, KickOutResultListener<T> listener);

    <T extends KickOutResultEntity> void unKickOut(ConnMessageEntity.KickOutParamEntity kickOutParamEntity, Class<T> clazz, KickOutResultListener<T> listener);

    <T extends SetUpAdministratorsResultEntity> void setUpAdministrator(ConnMessageEntity.SetUpAdministratorParamEntity setUpAdministratorEntity, Class<T> clazz, SetUpAdministratorsResultListener<T> listener);

    <T extends SetUpAdministratorsResultEntity> void cancelAdministrator(ConnMessageEntity.SetUpAdministratorParamEntity setUpAdministratorEntity, Class<T> clazz, SetUpAdministratorsResultListener<T> listener);

}
