/*
 * Single-method contract for sending a text message to some trace output.
 */
package pt.efacec.smartlighting.common.tclouds;

public interface ITracer {

    public void trace(String message);
}
