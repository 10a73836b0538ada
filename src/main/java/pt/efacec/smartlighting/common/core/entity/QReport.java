/*
 * Lets Querydsl queries refer to Report's id, lastAccess and version through typed paths;
 * lastAccess is a date-time path, so it can be compared or ordered chronologically, for example to
 * select reports not accessed since a given date.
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
 * QReport is a Querydsl query type for Report
 */
public class QReport extends EntityPathBase<Report> {

    private static final long serialVersionUID = -807707049L;

    public static final QReport report = new QReport("report");

    /**
     * Gives access to properties declared on the shared base entity through this same root, so
     * they can be used alongside this class's own fields.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final DateTimePath<java.util.Date> lastAccess = createDateTime("lastAccess", java.util.Date.class);

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QReport(String variable) {
        super(Report.class, PathMetadataFactory.forVariable(variable));
    }

    public QReport(Path<? extends Report> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    public QReport(PathMetadata<?> metadata) {
        super(Report.class, metadata);
    }

}
