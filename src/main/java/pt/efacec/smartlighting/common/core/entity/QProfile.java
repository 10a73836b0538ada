/*
 * Querydsl query type for Profile, with typed paths for its six persisted properties. Queries are
 * built from these paths, from the static "profile" instance, or from a differently named instance
 * when Profile must appear twice. Transient members of Profile have no paths here, so related sets
 * cannot be navigated in a query.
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
 * QProfile is a Querydsl query type for Profile
 */
public class QProfile extends EntityPathBase<Profile> {

    private static final long serialVersionUID = -1114618385L;

    public static final QProfile profile = new QProfile("profile");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath description = createString("description");

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    /**
     * The links are plain string paths, not association paths. Joining to an operational area or a
     * timetable means comparing these ids with the other entity's id path.
     */
    public final StringPath operationalAreaId = createString("operationalAreaId");

    public final StringPath timetableId = createString("timetableId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QProfile(String variable) {
        super(Profile.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * The raw Class cast fits the wildcard from getType to the superclass constructor, and the
     * suppression silences that unchecked warning.
     */
    @SuppressWarnings("all")
    public QProfile(Path<? extends Profile> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QProfile(PathMetadata<?> metadata) {
        super(Profile.class, metadata);
    }

}
