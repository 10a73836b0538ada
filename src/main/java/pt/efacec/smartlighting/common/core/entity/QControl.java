/*
 * Typed query paths over Control, covering mode, time, target state, offset and ordering fields.
 * Queries can filter on periodId or specialDayServiceId and sort the results. All fields hang off
 * one root alias, and base-type properties are reached through _super.
 */
package pt.efacec.smartlighting.common.core.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QControl is a Querydsl query type for Control
 */
public class QControl extends EntityPathBase<Control> {

    private static final long serialVersionUID = 587825306L;

    public static final QControl control = new QControl("control");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final EnumPath<pt.efacec.smartlighting.common.core.lov.ModeLOV> mode = createEnum("mode", pt.efacec.smartlighting.common.core.lov.ModeLOV.class);

    /**
     * offset and order are Long number paths, so they support arithmetic and comparisons, and
     * sorting with control.order.asc().
     */
    public final NumberPath<Long> offset = createNumber("offset", Long.class);

    public final NumberPath<Long> order = createNumber("order", Long.class);

    public final StringPath periodId = createString("periodId");

    public final StringPath specialDayServiceId = createString("specialDayServiceId");

    /**
     * Boolean path, so control.targetState.isTrue() matches rows whose target state is true.
     */
    public final BooleanPath targetState = createBoolean("targetState");

    public final DateTimePath<java.util.Date> time = createDateTime("time", java.util.Date.class);

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QControl(String variable) {
        super(Control.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QControl(Path<? extends Control> path) {
        // Reuses an existing path's class and metadata, so that path's alias is kept.
        super((Class)path.getType(), path.getMetadata());
    }

    public QControl(PathMetadata<?> metadata) {
        super(Control.class, metadata);
    }

}
