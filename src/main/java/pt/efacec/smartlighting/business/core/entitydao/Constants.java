/*
 * Flag value stored in the deleted column of rows that are not soft-deleted.
 */
package pt.efacec.smartlighting.business.core.entitydao;

public class Constants {

    public static final String NOT_DELETED = "0";

}
