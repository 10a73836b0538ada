/*
 * Querydsl query type for Event. Each public path names one persisted Event property, so queries
 * can filter and sort on it with type checking. The static event instance is the usual entry
 * point. The constructors build further aliases from a variable name, an existing path or path
 * metadata.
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

import pt.efacec.smartlighting.common.core.lov.EventLOV;
import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/** 
 * Query Bean for Java Bean Event.
 */
public class QEvent extends EntityPathBase<Event> {

    private static final long serialVersionUID = -1284490985L;

    /**
     * Default alias with the variable name "event"; build another QEvent with a different name
     * when one query needs Event twice.
     */
    public static final QEvent event = new QEvent("event");

    /**
     * Path for the properties inherited from AbstractEntity, bound to this alias.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this); 

    /**
     * The string passed to each factory must equal the Event field name, or queries built from the
     * path name a property that does not exist.
     */
    public final StringPath clientName = createString("clientName");

    public final DateTimePath<java.util.Date> deliveryDate = createDateTime("deliveryDate", java.util.Date.class);

    public final StringPath dtcId = createString("dtcId");

    public final StringPath dtcName = createString("dtcName");
    
    public final StringPath dtcServiceId = createString("dtcServiceId");

    public final StringPath id = createString("id");

    public final StringPath profileName = createString("profileName");

    public final StringPath serviceName = createString("serviceName");

    public final DateTimePath<java.util.Date> time = createDateTime("time", java.util.Date.class);

    public final EnumPath<EventLOV> type = createEnum("type", EventLOV.class);

    public final StringPath value = createString("value");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QEvent(String variable) {
        super(Event.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the type and metadata of an existing path, so the result can stand for an Event
     * subtype.
     */
    public QEvent(Path<? extends Event> path) {
        super(path.getType(), path.getMetadata());
    }

    public QEvent(PathMetadata<?> metadata) {
        super(Event.class, metadata);
    }

}
