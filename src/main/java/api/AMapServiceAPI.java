/*
 * Empty marker interface that bounds the service API type a manager builds.
 */
package api;

public interface AMapServiceAPI {
}
