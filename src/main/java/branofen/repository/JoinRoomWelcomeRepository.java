/*
 * Repository for join-room welcome entities; the caller chooses between registering and
 * subscribing. The source is static, so each new instance replaces the source that every instance
 * sees.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.JoinRoomWelcomInBranoFenEntity;

import branofen.datasource.WelcomeDataSource;

public class JoinRoomWelcomeRepository<E extends JoinRoomWelcomInBranoFenEntity> extends BranoFenRepository<E> {

    public static WelcomeDataSource source;

    public JoinRoomWelcomeRepository(WelcomeDataSource source, Class<E> modelClass, boolean isRegister){
        super(source, modelClass, isRegister);
        JoinRoomWelcomeRepository.source = source;
        registerConnectionDataSource(source);
    }
}
