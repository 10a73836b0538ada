/*
 * Querydsl path for District with id, name and version properties under one query alias; the
 * static district instance serves as the default.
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
 * QDistrict is a Querydsl query type for District
 */
public class QDistrict extends EntityPathBase<District> {

    private static final long serialVersionUID = 1898610673L;

    public static final QDistrict district = new QDistrict("district");

    /**
     * Gives access to properties defined on the common base query type, rooted at this same path.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QDistrict(String variable) {
        super(District.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QDistrict(Path<? extends District> path) {
        // Keeps the incoming path's runtime type, which may be a subtype of District.
        super((Class)path.getType(), path.getMetadata());
    }

    public QDistrict(PathMetadata<?> metadata) {
        super(District.class, metadata);
    }

}
