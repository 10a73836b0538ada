/*
 * Gives Period's properties as typed paths for Querydsl queries: start and end are date-time paths
 * that support before, after and between comparisons. timetableId is a plain string path, so a
 * period is linked to its timetable by comparing it with the timetable's id path, not by
 * navigating a property.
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
 * QPeriod is a Querydsl query type for Period
 */
public class QPeriod extends EntityPathBase<Period> {

    private static final long serialVersionUID = -864911644L;

    public static final QPeriod period = new QPeriod("period");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final DateTimePath<java.util.Date> end = createDateTime("end", java.util.Date.class);

    public final StringPath id = createString("id");

    public final DateTimePath<java.util.Date> start = createDateTime("start", java.util.Date.class);

    /**
     * The string passed to createString must match the entity field name exactly, or the query
     * fails when it runs rather than when it compiles.
     */
    public final StringPath timetableId = createString("timetableId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QPeriod(String variable) {
        super(Period.class, PathMetadataFactory.forVariable(variable));
    }

    public QPeriod(Path<? extends Period> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    public QPeriod(PathMetadata<?> metadata) {
        super(Period.class, metadata);
    }

}
