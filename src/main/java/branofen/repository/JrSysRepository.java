/*
 * Repository for JR system entities whose source is connected by the base constructor and then
 * registered with this router.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.JRSysInBranoFenEntity;

import branofen.datasource.JRSysDataSource;

public class JrSysRepository<E extends JRSysInBranoFenEntity> extends BranoFenRepository<E> {

    public final JRSysDataSource source;

    public JrSysRepository(JRSysDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }
}
