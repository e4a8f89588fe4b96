/*
 * Repository that receives public chat messages and can also send them. The static source is
 * overwritten each time an instance is constructed.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.PublicMessageEntity;

import branofen.datasource.PublicChatDataSource;

public class PublicMessageRepository<E extends PublicMessageEntity> extends BranoFenRepository<E> {

    public static PublicChatDataSource source;

    public PublicMessageRepository(PublicChatDataSource source, Class<E> modelClass){
        super(source, modelClass);
        PublicMessageRepository.source = source;
        registerConnectionDataSource(source);
    }

    /**
     * Sends through the source of the most recently constructed repository, whichever instance is
     * called.
     */
    public void publishMessage(PublicMessageEntity entity) {
        source.sendMessage(entity);
    }

}
