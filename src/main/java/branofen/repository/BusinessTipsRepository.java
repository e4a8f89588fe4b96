/*
 * Repository for business-tips entities. The base constructor subscribes the rich-chat source's
 * type where it can and sets the source's connection, and the source is then registered with this
 * router.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.BusinessTipsInPubMessageEntity;

import branofen.datasource.RichChatDataSource;

public class BusinessTipsRepository<E extends BusinessTipsInPubMessageEntity> extends BranoFenRepository<E> {

    public final RichChatDataSource source;

    public BusinessTipsRepository(RichChatDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }
}
