/*
 * Integer-keyed integer parameter access, implemented by drone and skill specs.
 */
package com.gmail.b.n.alexandru.polydrones.specs.models;

public interface KeyValueAble {
    void put(int keyID, int value);

    int get(int keyID);
}
