/*
 * Push-stream callback that adds a slot-change notice to StreamEventListener; it is passed into
 * the bindRoom and bindRoomForFlutter overloads.
 */
package com.obronix.common.sytato.api.listener;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

public interface SytaToPushStreamListener extends StreamEventListener {

  /**
   * 当推流切换的时候
   *
   * @param position 切换到哪个位置去推流
   */
  void onPushSlotChange(int position);
}
