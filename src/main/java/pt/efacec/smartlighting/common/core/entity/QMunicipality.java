/*
 * Querydsl path for Municipality that carries id, name, version and the owning districtId as typed
 * properties under one alias.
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
 * QMunicipality is a Querydsl query type for Municipality
 */
public class QMunicipality extends EntityPathBase<Municipality> {

    private static final long serialVersionUID = -237852833L;

    /**
     * Static default alias named municipality.
     */
    public static final QMunicipality municipality = new QMunicipality("municipality");

    /**
     * Exposes base-type properties against this same alias.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    /**
     * A string path, so the municipalities of one district are found with
     * municipality.districtId.eq(id) instead of a join.
     */
    public final StringPath districtId = createString("districtId");

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QMunicipality(String variable) {
        super(Municipality.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QMunicipality(Path<? extends Municipality> path) {
        // Carries over the given path's type and metadata, keeping its alias.
        super((Class)path.getType(), path.getMetadata());
    }

    public QMunicipality(PathMetadata<?> metadata) {
        super(Municipality.class, metadata);
    }

}
