/*
 * Lets Querydsl queries address Timetable's id, name, operationalAreaId and version through typed
 * paths; operationalAreaId is a string, so the timetables of one operational area are found with
 * operationalAreaId.eq(operationalArea.id) or with eq on a known id value.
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
 * QTimetable is a Querydsl query type for Timetable
 */
public class QTimetable extends EntityPathBase<Timetable> {

    private static final long serialVersionUID = -1584996066L;

    public static final QTimetable timetable = new QTimetable("timetable");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    public final StringPath operationalAreaId = createString("operationalAreaId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QTimetable(String variable) {
        // Creates a root path whose alias is the given variable; each property path is then
        // rendered as that alias followed by its property name, such as timetable.name.
        super(Timetable.class, PathMetadataFactory.forVariable(variable));
    }

    public QTimetable(Path<? extends Timetable> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    public QTimetable(PathMetadata<?> metadata) {
        super(Timetable.class, metadata);
    }

}
