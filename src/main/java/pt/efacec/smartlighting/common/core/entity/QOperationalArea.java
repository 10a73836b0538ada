/*
 * Describes OperationalArea's id, name and version as typed paths that Querydsl turns into query
 * expressions; each path is created as a child of this root, so the alias given to the constructor
 * prefixes every property in the rendered query.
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
 * QOperationalArea is a Querydsl query type for OperationalArea
 */
public class QOperationalArea extends EntityPathBase<OperationalArea> {

    private static final long serialVersionUID = -1351238212L;

    /**
     * Shared default alias; a query that needs two operational areas at once, such as a self-join,
     * must build a second instance with another variable name.
     */
    public static final QOperationalArea operationalArea = new QOperationalArea("operationalArea");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QOperationalArea(String variable) {
        super(OperationalArea.class, PathMetadataFactory.forVariable(variable));
    }

    public QOperationalArea(Path<? extends OperationalArea> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    public QOperationalArea(PathMetadata<?> metadata) {
        super(OperationalArea.class, metadata);
    }

}
