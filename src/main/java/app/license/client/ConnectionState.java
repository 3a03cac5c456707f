/*
 * Binding state: DISCONNECT until bind, CONNECTING while binding, CONNECTED once a service object
 * exists.
 */
package app.license.client;

public enum ConnectionState {

    DISCONNECT,

    CONNECTING,

    CONNECTED;
    
}
