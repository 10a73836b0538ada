/*
 * Describes ServiceStopwatchReport rows as typed Querydsl paths carrying a dtc id and name, a
 * service name, a state flag and a minute count, tied to a report access through reportAccessId.
 * Because that link is a string path, selecting the rows of one report is a string equality on
 * reportAccessId rather than a join through an entity property.
 */
package pt.efacec.smartlighting.common.core.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QServiceStopwatchReport is a Querydsl query type for ServiceStopwatchReport
 */
public class QServiceStopwatchReport extends EntityPathBase<ServiceStopwatchReport> {

    private static final long serialVersionUID = -1504860849L;

    public static final QServiceStopwatchReport serviceStopwatchReport = new QServiceStopwatchReport("serviceStopwatchReport");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath dtcId = createString("dtcId");

    public final StringPath dtcName = createString("dtcName");

    public final StringPath id = createString("id");

    /**
     * Long-typed numeric path, so totals such as minutes.sum() can be grouped by dtcId or
     * serviceName.
     */
    public final NumberPath<Long> minutes = createNumber("minutes", Long.class);

    public final StringPath reportAccessId = createString("reportAccessId");

    public final StringPath serviceName = createString("serviceName");

    /**
     * Boolean path that can be used as a where() condition on its own.
     */
    public final BooleanPath state = createBoolean("state");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QServiceStopwatchReport(String variable) {
        super(ServiceStopwatchReport.class, PathMetadataFactory.forVariable(variable));
    }

    public QServiceStopwatchReport(Path<? extends ServiceStopwatchReport> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    public QServiceStopwatchReport(PathMetadata<?> metadata) {
        super(ServiceStopwatchReport.class, metadata);
    }

}
