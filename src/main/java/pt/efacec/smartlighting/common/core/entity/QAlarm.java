/*
 * Typed Querydsl path for the Alarm entity, used to write filters and orderings against its
 * properties. Every field is bound to the same root variable. For example,
 * alarm.errorDate.between(a, b) and alarm.nature.eq(n) refer to one Alarm row in the query.
 */
package pt.efacec.smartlighting.common.core.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QAlarm is a Querydsl query type for Alarm
 */
public class QAlarm extends EntityPathBase<Alarm> {

    private static final long serialVersionUID = -1288486706L;

    /**
     * Default alias named alarm. Self-joins need another instance made with a different variable
     * name.
     */
    public static final QAlarm alarm = new QAlarm("alarm");

    /**
     * Built on this path, so properties declared on the shared base query type resolve under the
     * same alias.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath description = createString("description");

    public final StringPath dtcId = createString("dtcId");

    public final StringPath dtcName = createString("dtcName");

    public final DateTimePath<java.util.Date> errorDate = createDateTime("errorDate", java.util.Date.class);

    public final StringPath id = createString("id");

    /**
     * This enum path compares against AlarmNatureLOV constants, not strings.
     */
    public final EnumPath<pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV> nature = createEnum("nature", pt.efacec.smartlighting.common.core.lov.AlarmNatureLOV.class);

    public final StringPath serviceId = createString("serviceId");

    public final StringPath serviceName = createString("serviceName");

    public final EnumPath<pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV> type = createEnum("type", pt.efacec.smartlighting.common.core.lov.AlarmTypeLOV.class);

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QAlarm(String variable) {
        super(Alarm.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QAlarm(Path<? extends Alarm> path) {
        // The raw Class cast bridges the wildcard type reported by the path, and the warning
        // suppression covers it.
        super((Class)path.getType(), path.getMetadata());
    }

    public QAlarm(PathMetadata<?> metadata) {
        super(Alarm.class, metadata);
    }

}
