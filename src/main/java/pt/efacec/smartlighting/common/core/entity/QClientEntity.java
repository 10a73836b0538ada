/*
 * Querydsl path type for ClientEntity that exposes its id, name and version as typed expressions
 * bound to a common alias.
 */
package pt.efacec.smartlighting.common.core.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QClientEntity is a Querydsl query type for ClientEntity
 */
public class QClientEntity extends EntityPathBase<ClientEntity> {

    private static final long serialVersionUID = -968695183L;

    /**
     * Shared default alias named clientEntity. Using a second ClientEntity in the same query needs
     * a new instance.
     */
    public static final QClientEntity clientEntity = new QClientEntity("clientEntity");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QClientEntity(String variable) {
        // forVariable makes this a root path, so queries refer to it by the given variable name.
        super(ClientEntity.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QClientEntity(Path<? extends ClientEntity> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QClientEntity(PathMetadata<?> metadata) {
        super(ClientEntity.class, metadata);
    }

}
