/*
 * Exposes SpecialDay's properties as typed Querydsl paths: day is a date-time path for range or
 * equality checks, while dtcId and profileId are string references that a query matches against
 * other entities' ids. Property strings must equal the entity field names, since a mismatch only
 * surfaces when the query runs.
 */
package pt.efacec.smartlighting.common.core.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QSpecialDay is a Querydsl query type for SpecialDay
 */
public class QSpecialDay extends EntityPathBase<SpecialDay> {

    private static final long serialVersionUID = -313285690L;

    /**
     * Default root instance with the alias specialDay; ordinary queries reuse it, and a new
     * instance with another name is needed when two special days appear in one query.
     */
    public static final QSpecialDay specialDay = new QSpecialDay("specialDay");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final DateTimePath<java.util.Date> day = createDateTime("day", java.util.Date.class);

    public final StringPath dtcId = createString("dtcId");

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    public final StringPath profileId = createString("profileId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QSpecialDay(String variable) {
        super(SpecialDay.class, PathMetadataFactory.forVariable(variable));
    }

    public QSpecialDay(Path<? extends SpecialDay> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    public QSpecialDay(PathMetadata<?> metadata) {
        super(SpecialDay.class, metadata);
    }

}
