/*
 * Querydsl path for AuditAction that lets queries filter audit records with typed expressions over
 * their date, type, context and user fields. The static instance serves as the default alias. The
 * constructors root the same property set at a named variable, at an existing path, or at given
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

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QAuditAction is a Querydsl query type for AuditAction
 */
public class QAuditAction extends EntityPathBase<AuditAction> {

    private static final long serialVersionUID = -195122514L;

    public static final QAuditAction auditAction = new QAuditAction("auditAction");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final EnumPath<pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV> context = createEnum("context", pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV.class);

    /**
     * Supports range predicates. For example,
     * auditAction.date.goe(start).and(auditAction.date.lt(end)) selects records in a half-open
     * interval.
     */
    public final DateTimePath<java.util.Date> date = createDateTime("date", java.util.Date.class);

    public final StringPath id = createString("id");

    /**
     * login and userId are both plain string paths, and filtering by one does not constrain the
     * other.
     */
    public final StringPath login = createString("login");

    public final StringPath text = createString("text");

    public final EnumPath<pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV> type = createEnum("type", pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV.class);

    public final StringPath userId = createString("userId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QAuditAction(String variable) {
        super(AuditAction.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QAuditAction(Path<? extends AuditAction> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QAuditAction(PathMetadata<?> metadata) {
        // Roots the paths at supplied metadata, for example a property of another path, instead of
        // a top-level variable.
        super(AuditAction.class, metadata);
    }

}
