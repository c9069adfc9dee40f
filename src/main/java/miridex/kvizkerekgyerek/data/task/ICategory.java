/*
 * Marker interface with no members, implemented by Category.
 */
package miridex.kvizkerekgyerek.data.task;

public interface ICategory {
}
