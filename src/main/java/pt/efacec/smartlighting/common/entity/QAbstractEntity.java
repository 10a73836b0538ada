/*
 * Querydsl path type for AbstractEntity, used as the root of type-safe queries. The static
 * abstractEntity instance is the default variable. The constructors build one from a variable
 * name, from another path's type and metadata, or from given metadata.
 */
package pt.efacec.smartlighting.common.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;

/**
 * QAbstractEntity is a Querydsl query type for AbstractEntity
 */
public class QAbstractEntity extends EntityPathBase<AbstractEntity<? extends java.io.Serializable>> {

    private static final long serialVersionUID = -1151716373L;

    public static final QAbstractEntity abstractEntity = new QAbstractEntity("abstractEntity");

    @SuppressWarnings("all")
    public QAbstractEntity(String variable) {
        // The raw Class cast is needed because a class literal cannot carry AbstractEntity's
        // generic parameter.
        super((Class)AbstractEntity.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QAbstractEntity(Path<? extends AbstractEntity> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    @SuppressWarnings("all")
    public QAbstractEntity(PathMetadata<?> metadata) {
        super((Class)AbstractEntity.class, metadata);
    }

}
